/*
 * Defines a Forge network channel and three messages for an intro flow. The server sends
 * StartIntro with tier and kit descriptions, the client answers with SubmitChoices naming a tier
 * and a kit, and the server closes the flow with IntroEnd. Each message record pairs static encode
 * and decode methods that must write and read fields in the same order. TierInfo and KitInfo
 * serialise themselves as nested list elements. Handlers defer their work to the main thread, and
 * the client-bound handlers run only on the client dist.
 */
package com.example.introjourney.network;

import com.example.introjourney.client.ClientIntro;
import com.example.introjourney.server.IntroServerEvents;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Packet definitions. Payloads are simple records marshalled by hand so the data shapes stay explicit
 * and trivially serialisable.
 */
public final class ModNetwork {

    /**
     * Both version predicates test for exact equality, so a client and a server holding different
     * values refuse each other's channel.
     */
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("introjourney", "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /** Register all packets once during common setup. */
    public static void register() {
        // Ids follow registration order: StartIntro is 0, SubmitChoices is 1 and IntroEnd is 2.
        // Both sides must register in the same order, so reordering or inserting a message breaks
        // compatibility.
        int id = 0;
        CHANNEL.registerMessage(id++, StartIntro.class, StartIntro::encode, StartIntro::decode, StartIntro::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, SubmitChoices.class, SubmitChoices::encode, SubmitChoices::decode, SubmitChoices::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, IntroEnd.class, IntroEnd::encode, IntroEnd::decode, IntroEnd::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** A tier as presented in the intro UI: metadata plus rule summary lines. */
    public record TierInfo(String id, String name, String description, String icon, List<Component> lines) {
        void write(FriendlyByteBuf b) {
            // The four strings go out in declaration order, followed by the line list, and read
            // must consume them in exactly this order.
            b.m_130070_(id); b.m_130070_(name); b.m_130070_(description); b.m_130070_(icon);
            b.m_236828_(lines, FriendlyByteBuf::m_130083_);
        }

        static TierInfo read(FriendlyByteBuf b) {
            // Java evaluates constructor arguments left to right, so the four string reads fill
            // id, name, description and icon in the order they were written.
            return new TierInfo(b.m_130277_(), b.m_130277_(), b.m_130277_(), b.m_130277_(), b.m_236845_(FriendlyByteBuf::m_130238_));
        }
    }

    /** One item the preview figure wears: the stack plus its equipment slot name (empty = slot from the item type). */
    public record PreviewItem(ItemStack stack, String slot) { }

    /** A kit as presented in the intro UI. {@code preview} dresses the gear screen's player preview. */
    public record KitInfo(String id, String name, String description, String icon, List<String> tiers,
                          List<Component> lines, List<PreviewItem> preview) {
        void write(FriendlyByteBuf b) {
            b.m_130070_(id); b.m_130070_(name); b.m_130070_(description); b.m_130070_(icon);
            b.m_236828_(tiers, FriendlyByteBuf::m_130070_);
            b.m_236828_(lines, FriendlyByteBuf::m_130083_);
            // Each preview entry is written as its stack and then its slot name, matching the
            // per-element lambda in read.
            b.m_236828_(preview, (buf, pi) -> { buf.m_130055_(pi.stack()); buf.m_130070_(pi.slot()); });
        }

        static KitInfo read(FriendlyByteBuf b) {
            String id = b.m_130277_(), name = b.m_130277_(), desc = b.m_130277_(), icon = b.m_130277_();
            List<String> tiers = b.m_236845_(FriendlyByteBuf::m_130277_);
            List<Component> lines = b.m_236845_(FriendlyByteBuf::m_130238_);
            // Both writers use the empty string for an item with no explicit slot, so the client
            // gets "" rather than null.
            List<PreviewItem> preview = b.m_236845_(buf -> new PreviewItem(buf.m_130267_(), buf.m_130277_()));
            return new KitInfo(id, name, desc, icon, tiers, lines, preview);
        }

        public boolean allowedFor(String tierId) {
            // An empty tier list means no restriction. With tiers ["easy"], allowedFor("hard")
            // returns false, while an empty list returns true for any id.
            return tiers.isEmpty() || tiers.contains(tierId);
        }
    }

    // ---- Server -> Client: open the intro. ----

    public record StartIntro(boolean needsDifficulty, boolean skipCinematic, int skipHoldTicks,
            String worldTierId, String fixedKitId, List<TierInfo> tiers, List<KitInfo> kits) {

        static void encode(StartIntro m, FriendlyByteBuf b) {
            b.writeBoolean(m.needsDifficulty);
            b.writeBoolean(m.skipCinematic);
            b.m_130130_(m.skipHoldTicks);
            b.m_130070_(m.worldTierId);
            b.m_130070_(m.fixedKitId);
            b.m_236828_(m.tiers, (buf, t) -> t.write(buf));
            b.m_236828_(m.kits, (buf, k) -> k.write(buf));
        }

        /**
         * The reads mirror encode field for field, so a field added to one method must take the
         * same position in the other.
         */
        static StartIntro decode(FriendlyByteBuf b) {
            boolean needsDiff = b.readBoolean();
            boolean skip = b.readBoolean();
            int hold = b.m_130242_();
            String worldTier = b.m_130277_();
            String fixedKit = b.m_130277_();
            List<TierInfo> tiers = b.m_236845_(TierInfo::read);
            List<KitInfo> kits = b.m_236845_(KitInfo::read);
            return new StartIntro(needsDiff, skip, hold, worldTier, fixedKit, tiers, kits);
        }

        static void handle(StartIntro m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            // enqueueWork moves the call onto the main thread, and DistExecutor runs it only on
            // the client dist, so a dedicated server never touches ClientIntro.
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientIntro.start(m)));
            c.setPacketHandled(true);
        }
    }

    // ---- Client -> Server: player's chosen tier + kit. ----

    public record SubmitChoices(String tierId, String kitId) {

        static void encode(SubmitChoices m, FriendlyByteBuf b) {
            b.m_130070_(m.tierId);
            b.m_130070_(m.kitId);
        }

        static SubmitChoices decode(FriendlyByteBuf b) {
            // Both strings are read with the argument 256, while encode writes them without any
            // such value.
            return new SubmitChoices(b.m_130136_(256), b.m_130136_(256));
        }

        static void handle(SubmitChoices m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            // The sender is fetched before the work is queued. A null sender skips handling, and
            // handleSubmit itself ignores players who are not currently mid-intro.
            ServerPlayer sender = c.getSender();
            c.enqueueWork(() -> {
                if (sender != null) IntroServerEvents.handleSubmit(sender, m);
            });
            c.setPacketHandled(true);
        }
    }

    // ---- Server -> Client: server finished applying; end the intro. ----

    public record IntroEnd() {

        /**
         * The message has no payload: encode writes nothing and decode reads nothing, so the
         * message id alone signals the end.
         */
        static void encode(IntroEnd m, FriendlyByteBuf b) {
        }

        static IntroEnd decode(FriendlyByteBuf b) {
            return new IntroEnd();
        }

        static void handle(IntroEnd m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> ClientIntro::end));
            c.setPacketHandled(true);
        }
    }

    /**
     * The class holds only static members and is never instantiated.
     */
    private ModNetwork() {
    }
}
