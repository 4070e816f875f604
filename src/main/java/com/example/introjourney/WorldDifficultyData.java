/*
 * Keeps one tier id per world as saved data and applies that tier to the server when it is first
 * chosen. get looks the data up under NAME, using load for stored data and the no-argument
 * constructor otherwise. choose records the tier only while none is set. It then sets the vanilla
 * difficulty, calls m_129958_ with true if the tier asks for it, and applies the tier's gamerules.
 * clear empties the id so choose works again.
 */
package com.example.introjourney;

import com.example.introjourney.tier.TierDef;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

/**
 * Saved per world: which difficulty tier was chosen.
 */
public class WorldDifficultyData extends SavedData {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String NAME = "introjourney_difficulty";

    /**
     * The empty string means no tier has been chosen; isSet depends on this.
     */
    private String tierId = "";

    public static WorldDifficultyData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(WorldDifficultyData::load, WorldDifficultyData::new, NAME);
    }

    private static WorldDifficultyData load(CompoundTag tag) {
        WorldDifficultyData d = new WorldDifficultyData();
        d.tierId = tag.m_128461_("tier");
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("tier", tierId);
        return tag;
    }

    public boolean isSet() { return !tierId.isEmpty(); }

    public String tierId() { return tierId; }

    public static void choose(MinecraftServer server, TierDef tier) {
        WorldDifficultyData data = get(server);
        // The first choice wins: once a tier is stored, later calls change nothing until clear
        // runs.
        if (data.isSet()) return;
        data.tierId = tier.id();
        data.m_77762_();

        server.m_129827_(tier.vanilla(), true);
        if (tier.lockVanilla()) server.m_129958_(true);
        applyGameRules(server, tier.gamerules());
    }

    /** Forgets the chosen tier and unlocks the vanilla difficulty. */
    public static void clear(MinecraftServer server) {
        WorldDifficultyData data = get(server);
        data.tierId = "";
        data.m_77762_();
        server.m_129958_(false);
    }

    private static void applyGameRules(MinecraftServer server, Map<String, JsonPrimitive> rules) {
        // An empty rule map returns before the key lookup table is built.
        if (rules.isEmpty()) return;

        // Collect the gamerule keys by their registered name to resolve JSON names.
        Map<String, GameRules.Key<?>> keys = new HashMap<>();
        GameRules.m_46164_(new GameRules.GameRuleTypeVisitor() {
            @Override
            public <T extends GameRules.Value<T>> void m_6889_(GameRules.Key<T> key, GameRules.Type<T> type) {
                keys.put(key.m_46328_(), key);
            }
        });

        GameRules gameRules = server.m_129900_();
        rules.forEach((name, value) -> {
            GameRules.Key<?> key = keys.get(name);
            if (key == null) {
                // Inside the lambda, return skips only this entry; the remaining rules are still
                // applied.
                LOGGER.warn("Tier references unknown gamerule '{}'", name);
                return;
            }
            Object rule = gameRules.m_46170_(key);
            // Each rule needs a JSON value of the matching kind. A boolean rule given the string
            // "true" goes to the warning, while 3.7 for an integer rule passes isNumber and is
            // applied as 3.
            if (rule instanceof GameRules.BooleanValue b && value.isBoolean()) {
                b.m_46246_(value.getAsBoolean(), server);
            } else if (rule instanceof GameRules.IntegerValue i && value.isNumber()) {
                i.m_151489_(value.getAsInt(), server);
            } else {
                LOGGER.warn("Gamerule '{}' has the wrong value type in tier JSON", name);
            }
        });
    }
}
