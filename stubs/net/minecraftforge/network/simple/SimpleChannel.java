// Stand-in for Forge's SimpleChannel: each message goes to bytes with its index and is read back on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            NetworkDirection direction) {
        void handle(FriendlyByteBuf buf, ServerPlayer sender, ServerPlayer keepFor) {
            M msg = decoder.apply(buf);
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            // A message for a player the client isn't playing is stored on that player and never
            // handled.
            if (keepFor != null) keepFor.received.add(msg);
            else handler.accept(msg, () -> ctx);
        }
    }

    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        byIndex.put(index, new Message<>(index, type, encoder, decoder, handler, direction.orElse(null)));
    }

    /** To that player's client; kept in the player's list when the Host's client plays someone else. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        boolean played = client != null && client.m_20148_().equals(target.player().m_20148_());
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, played ? null : target.player());
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        deliver(message, NetworkDirection.PLAY_TO_SERVER, mc.server.players.get(mc.f_91074_.m_36316_().getName()), null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, ServerPlayer keepFor) {
        Message<M> out = (Message<M>) byIndex.values().stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName()));
        if (out.direction() != null && out.direction() != direction)
            throw new IllegalStateException(message.getClass().getSimpleName() + " may not be sent " + direction);
        // The message is encoded and decoded in this process, so the handler runs inside the send
        // call rather than later on the receiving side's network thread as in Forge.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.index());
        out.encoder().accept(message, buf);
        byIndex.get(buf.m_130242_()).handle(buf, sender, keepFor);
    }
}
