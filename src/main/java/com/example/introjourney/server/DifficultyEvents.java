package com.example.introjourney.server;

import com.example.introjourney.Config;
import com.example.introjourney.WorldDifficultyData;
import com.example.introjourney.tier.TierDef;
import com.example.introjourney.tier.TierManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies the selected tier's combat, mob-stat and hunger multipliers.
 * Attribute modifiers are only re-applied when they actually differ.
 */
public class DifficultyEvents {

    /**
     * Holds each player's exhaustion from the previous tick. Entries are dropped on logout and
     * whenever hunger scaling is off, so an old value never becomes a false delta.
     */
    private final Map<UUID, Float> lastExhaustion = new HashMap<>();

    /** Tier in effect for this game right now; null when the world isn't configured. */
    private static TierDef active(MinecraftServer server) {
        if (server == null) return null;
        WorldDifficultyData data = WorldDifficultyData.get(server);
        return data.isSet() ? TierManager.INSTANCE.get(data.tierId()) : null;
    }

    // True when this mod should touch the mob at all: it isn't blacklisted, and it's hostile or passives are enabled.
    private static boolean scaled(Mob mob) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // The blacklist matches the full registry key string, namespace included.
        if (key != null && Config.MOB_BLACKLIST.get().contains(key.toString())) return false;
        return mob instanceof Enemy || Config.AFFECT_PASSIVE_MOBS.get();
    }

    // Scaled mob -> player: mob damage multiplier.
    // Player -> scaled mob: player damage multiplier.
    @SubscribeEvent
    public void onHurt(LivingHurtEvent e) {
        LivingEntity target = e.getEntity();
        // Damage is only adjusted on the server.
        if (target.m_9236_().f_46443_) return;
        TierDef tier = active(target.m_9236_().m_7654_());
        if (tier == null) return;

        Entity attacker = e.getSource().m_7639_();
        float amount = e.getAmount();
        // Only one direction applies per hit. Player-vs-player and mob-vs-mob damage keep the
        // incoming amount.
        if (target instanceof Player && attacker instanceof Mob attackingMob && scaled(attackingMob)) {
            amount *= (float) tier.mobDamage();
        } else if (target instanceof Mob targetMob && scaled(targetMob) && attacker instanceof Player) {
            amount *= (float) tier.playerDamage();
        }
        e.setAmount(amount);
    }

    // Scale mob attributes. On join, apply a MULTIPLY_BASE modifier with a deterministic UUID per attribute,
    // so re-joining replaces rather than stacks it.
    @SubscribeEvent
    public void onMobJoin(EntityJoinLevelEvent e) {
        if (e.getLevel().f_46443_) return;
        if (!(e.getEntity() instanceof Mob mob) || !scaled(mob)) return;
        TierDef tier = active(e.getLevel().m_7654_());
        if (tier == null) return;

        for (Map.Entry<ResourceLocation, Double> entry : tier.mobAttributes().entrySet()) {
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(entry.getKey());
            if (attr == null) continue;
            AttributeInstance instance = mob.m_21051_(attr);
            if (instance == null) continue;

            // The UUID is derived from the attribute key alone, so every run and every rejoin
            // yields the same one and finds the earlier modifier.
            UUID uuid = UUID.nameUUIDFromBytes(("introjourney:" + entry.getKey()).getBytes(StandardCharsets.UTF_8));
            // A scale of 0.75 gives -0.25. A scale of 1.0 still adds a 0 modifier.
            double amount = entry.getValue() - 1.0; // scale 1.5 -> +0.5 on the base
            AttributeModifier existing = instance.m_22111_(uuid);
            // A tolerance is used so a stored double that differs only by rounding does not cause
            // a remove-and-add.
            if (existing != null && Math.abs(existing.m_22218_() - amount) < 1.0E-6) continue; // already right

            // The instance keeps one modifier per UUID, so the old one goes before the new one is
            // added.
            if (existing != null) instance.m_22120_(uuid);
            instance.m_22125_(new AttributeModifier(uuid, "introjourney_tier", amount,
                    AttributeModifier.Operation.MULTIPLY_BASE));

            // Start at full health after the change.
            if (attr == Attributes.f_22276_) mob.m_21153_(mob.m_21233_());
        }
    }

    // Scale gained hunger. Detect positive exhaustion deltas and scale the extra drain.
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.side != LogicalSide.SERVER) return;
        if (!(e.player instanceof ServerPlayer p)) return;
        TierDef tier = active(p.m_20194_());
        // A multiplier of 1.0 needs no work. Dropping the entry makes the next scaled tick start
        // from a fresh baseline.
        if (tier == null || tier.hunger() == 1.0) {
            lastExhaustion.remove(p.m_20148_());
            return;
        }

        FoodData food = p.m_36324_();
        float current = food.m_150380_();
        Float last = lastExhaustion.get(p.m_20148_());
        // The first tick with no entry only records a baseline. Only increases are scaled; a drop
        // in exhaustion is stored as the new baseline.
        if (last != null && current > last) {
            float delta = current - last;
            // With hunger 1.5 and a delta of 0.4, extra is 0.2 and the tick totals 0.6. With
            // hunger 0.5, extra is -0.2, and the result is clamped at 0.
            float extra = (float) (delta * (tier.hunger() - 1.0));
            food.m_150378_(Math.max(0f, current + extra));
            // The value is re-read after setting so the baseline includes the extra. Otherwise
            // next tick would see the extra as new drain and scale it again.
            current = food.m_150380_();
        }
        lastExhaustion.put(p.m_20148_(), current);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        lastExhaustion.remove(e.getEntity().m_20148_());
    }
}
