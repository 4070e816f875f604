package com.example.introjourney.server;

import com.example.introjourney.Config;
import com.example.introjourney.PlayerIntroData;
import com.example.introjourney.WorldDifficultyData;
import com.example.introjourney.kit.KitDef;
import com.example.introjourney.kit.KitManager;
import com.example.introjourney.network.ModNetwork;
import com.example.introjourney.tier.TierDef;
import com.example.introjourney.tier.TierManager;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Drives the per-player intro. Flow:
 * <ul>
 *   <li>On join (until completed), the player is anchored and sent a {@link ModNetwork.StartIntro}.</li>
 *   <li>On {@link ModNetwork.SubmitChoices}, the tier is persisted (world-wide), the kit granted, the
 *       player released, and a {@link ModNetwork.IntroEnd} sent.</li>
 * </ul>
 */
public class IntroServerEvents {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String HELD_TAG = "introjourney_held";

    /**
     * Maps a mid-intro player to their anchor position. It is in memory only, so HELD_TAG in
     * persistent data carries the frozen state across restarts.
     */
    private static final Map<UUID, Vec3> ACTIVE = new HashMap<>();

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // If a previous session ended mid-intro (crash, force quit), don't leave the player frozen.
        if (!ACTIVE.containsKey(p.m_20148_())) release(p);
        begin(p, false);
    }

    /** Begin (or force) the intro for a player. {@code force=true} always runs it (used when an op runs {@code /introjourney replay}). */
    public static void begin(ServerPlayer p, boolean force) {
        MinecraftServer server = p.m_20194_();
        if (server == null) return;

        // Pre-set: apply the configured default tier (once, when the world isn't configured yet), also
        // for a player who gets no intro. The intro still runs.
        applyPresetTier(server);
        // The preset tier is applied before this early return, so it takes effect even when no
        // intro runs.
        if (!force && (!Config.INTRO_ENABLED.get() || PlayerIntroData.isComplete(p))) return;

        hold(p);
        sendStart(p, !Config.CINEMATIC_ENABLED.get());
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // The player is removed from ACTIVE first, so the target and tick handlers stop treating
        // them as mid-intro.
        ACTIVE.remove(p.m_20148_());
        release(p);
    }

    // Keep anyone mid-intro from wandering far from the anchor.
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.side != LogicalSide.SERVER) return;
        if (!(e.player instanceof ServerPlayer p)) return;

        Vec3 anchor = ACTIVE.get(p.m_20148_());
        if (anchor == null) return;
        // Past the threshold from the anchor, the player is moved back and their motion is zeroed.
        if (p.m_20182_().m_82557_(anchor) > 16.0) {
            p.f_8906_.m_9774_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_, p.m_146908_(), p.m_146909_());
            p.m_20256_(Vec3.f_82478_);
        }
    }

    // Prevent mobs from targeting players while the intro runs.
    @SubscribeEvent
    public void onTarget(LivingChangeTargetEvent e) {
        if (e.getNewTarget() instanceof ServerPlayer p && ACTIVE.containsKey(p.m_20148_())) {
            e.setNewTarget(null);
        }
    }

    /** Apply a client's selections, then release the player. */
    public static void handleSubmit(ServerPlayer p, ModNetwork.SubmitChoices msg) {
        // Only players currently held may submit, and a repeat submit after completion is ignored.
        if (!ACTIVE.containsKey(p.m_20148_())) return;  // reject stale / spoofed packets

        MinecraftServer server = p.m_20194_();
        if (server == null) return;

        WorldDifficultyData wd = WorldDifficultyData.get(server);
        List<TierDef> tiers = TierManager.INSTANCE.selectable();

        // First joiner picks the world tier; later joiners follow it.
        TierDef chosen = null;
        // The sent tier id is only checked while the world tier is unset and tiers exist;
        // otherwise it is ignored.
        if (!wd.isSet() && !tiers.isEmpty()) {
            chosen = tiers.stream().filter(t -> t.id().equals(msg.tierId())).findFirst().orElse(null);
            if (chosen == null) { // unknown tier id — re-prompt
                // The re-prompt skips the cinematic and keeps the player held in ACTIVE.
                sendStart(p, true);
                return;
            }
        }

        // This is empty when no world tier is set and no tiers are selectable.
        String effectiveTier = wd.isSet() ? wd.tierId() : (chosen != null ? chosen.id() : "");

        // A predefined kit ignores the player's choice; otherwise the chosen, allowed kit is required.
        KitDef kit = fixedKit(effectiveTier);
        List<KitDef> available = KitManager.INSTANCE.available(effectiveTier);
        // With no fixed kit and no available kits, the player completes with no kit.
        if (kit == null && !available.isEmpty()) {
            kit = available.stream().filter(k -> k.id().equals(msg.kitId())).findFirst().orElse(null);
            if (kit == null) { // unknown kit id — re-prompt
                sendStart(p, true);
                return;
            }
        }

        // Nothing is persisted until both tier and kit have passed validation, so a rejected kit
        // leaves the world tier unset.
        if (chosen != null) WorldDifficultyData.choose(server, chosen);
        if (kit != null) kit.grant(p);

        // Completion is stored and the hold lifted before IntroEnd is sent, so the client only
        // ends once the server state is final.
        PlayerIntroData.setComplete(p);
        ACTIVE.remove(p.m_20148_());
        release(p);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ModNetwork.IntroEnd());
    }

    /** The configured predefined kit if the given tier may use it, else null. */
    private static KitDef fixedKit(String tierId) {
        String id = Config.PREDEFINED_KIT.get();
        // An empty config value disables the predefined kit.
        if (id.isEmpty()) return null;
        KitDef k = KitManager.INSTANCE.get(id);
        return (k != null && KitManager.INSTANCE.usable(k, tierId)) ? k : null;
    }

    /** If a predefined tier is configured and the world isn't configured yet, apply it. World-wide + persisted. */
    private static void applyPresetTier(MinecraftServer server) {
        String id = Config.PREDEFINED_TIER.get();
        if (id.isEmpty() || WorldDifficultyData.get(server).isSet()) return;
        TierDef t = TierManager.INSTANCE.get(id);
        if (t == null) {
            LOGGER.warn("predefinedTier '{}' does not match any loaded tier", id);
            return;
        }
        WorldDifficultyData.choose(server, t);
    }

    private static void sendStart(ServerPlayer p, boolean skipCinematic) {
        MinecraftServer server = p.m_20194_();
        WorldDifficultyData wd = WorldDifficultyData.get(server);
        List<TierDef> tiers = TierManager.INSTANCE.selectable();
        // The same condition as in handleSubmit, so the client is asked for a tier exactly when
        // the server will validate one.
        boolean needsDifficulty = !wd.isSet() && !tiers.isEmpty();

        boolean summary = Config.SHOW_RULE_SUMMARY.get();

        List<ModNetwork.TierInfo> tierInfos = tiers.stream()
                .map(t -> new ModNetwork.TierInfo(t.id(), t.name(), t.description(), t.icon(), t.summary(summary)))
                .toList();
        // Every enabled kit is sent without tier filtering; KitInfo.allowedFor lets the client
        // filter, and handleSubmit still checks the choice.
        List<ModNetwork.KitInfo> kitInfos = KitManager.INSTANCE.enabled().stream()
                .map(k -> new ModNetwork.KitInfo(k.id(), k.name(), k.description(), k.icon(), List.copyOf(k.tiers()), k.summary(),
                        k.items().stream().map(i -> new ModNetwork.PreviewItem(i.stack().m_41777_(),
                                i.slot() == null ? "" : i.slot().m_20751_())).toList()))
                .toList();

        ModNetwork.StartIntro msg = new ModNetwork.StartIntro(needsDifficulty, skipCinematic,
                Config.SKIP_HOLD_TICKS.get(),
                wd.isSet() ? wd.tierId() : "",
                Config.PREDEFINED_KIT.get(),
                tierInfos, kitInfos);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), msg);
    }

    // Freeze / un-freeze a player for the duration of the intro.
    private static void hold(ServerPlayer p) {
        // The anchor is the position at hold time. Calling hold again replaces it.
        ACTIVE.put(p.m_20148_(), p.m_20182_());
        p.m_20331_(true);
        p.m_20242_(true);
        p.m_20256_(Vec3.f_82478_);
        // The tag lets release undo the hold even after ACTIVE was lost.
        p.getPersistentData().m_128379_(HELD_TAG, true);
    }

    private static void release(ServerPlayer p) {
        // Untagged players are left as they are, so release never clears flags this class did not
        // set.
        if (p.getPersistentData().m_128471_(HELD_TAG)) {
            p.m_20331_(false);
            p.m_20242_(false);
            p.getPersistentData().m_128473_(HELD_TAG);
        }
    }
}
