/*
 * Loads tier definitions from data-pack JSON on each resource reload and serves them to the rest
 * of the mod. The reload hook passes the parsed files to apply, which builds one TierDef per file
 * through parse and then swaps in the finished map. get looks a tier up by its id string, and
 * selectable lists the tiers the config leaves enabled, in display order.
 */
package com.example.introjourney.tier;

import com.example.introjourney.Config;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Difficulty;

import org.slf4j.Logger;

/** Loads every {@code data/<namespace>/introjourney_tiers/*.json} file into {@link TierDef}s. */
public class TierManager extends SimpleJsonResourceReloadListener {

    public static final TierManager INSTANCE = new TierManager();
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Empty until the first reload, so get returns null before then or for an unknown id.
     */
    private Map<String, TierDef> tiers = Map.of();

    private TierManager() {
        super(new Gson(), "introjourney_tiers");
    }

    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
        Map<String, TierDef> out = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            try {
                // Each file is parsed on its own, so one bad file is logged and skipped while the
                // rest still load. The key is the full resource location string, which also
                // becomes the tier's id.
                out.put(id.toString(), parse(id, GsonHelper.m_13918_(json, "tier")));
            } catch (Exception ex) {
                LOGGER.error("Failed to load tier {}", id, ex);
            }
        });
        // Replaced in one assignment after the map is complete, so readers never see a half-built
        // set.
        tiers = out;
        LOGGER.info("Loaded {} intro tiers", tiers.size());
    }

    private static TierDef parse(ResourceLocation id, JsonObject tier) {
        // A missing rules object falls back to an empty one, leaving every multiplier at 1.0 and
        // no attributes or gamerules.
        JsonObject rules = tier.has("rules") ? GsonHelper.m_13930_(tier, "rules") : new JsonObject();

        Difficulty vanilla = Difficulty.NORMAL;
        String vName = GsonHelper.m_13851_(tier, "vanilla_difficulty", "normal");
        // A name matching no difficulty keeps NORMAL rather than failing the tier.
        for (Difficulty d : Difficulty.values()) if (d.m_19036_().equals(vName)) vanilla = d;

        Map<ResourceLocation, Double> attrs = new LinkedHashMap<>();
        if (rules.has("mob_attributes")) {
            GsonHelper.m_13930_(rules, "mob_attributes").entrySet()
                    .forEach(e -> attrs.put(new ResourceLocation(e.getKey()), e.getValue().getAsDouble()));
        }

        Map<String, JsonPrimitive> gamerules = new LinkedHashMap<>();
        if (rules.has("gamerules")) {
            GsonHelper.m_13930_(rules, "gamerules").entrySet()
                    .forEach(e -> gamerules.put(e.getKey(), e.getValue().getAsJsonPrimitive()));
        }

        List<String> extra = new ArrayList<>();
        if (tier.has("extra_lines")) {
            GsonHelper.m_13933_(tier, "extra_lines").forEach(e -> extra.add(e.getAsString()));
        }

        // The name falls back to the id's path, and locking the vanilla difficulty defaults to
        // true.
        return new TierDef(
                id.toString(),
                GsonHelper.m_13851_(tier, "name", id.m_135815_()),
                GsonHelper.m_13851_(tier, "description", ""),
                GsonHelper.m_13851_(tier, "icon", "minecraft:paper"),
                GsonHelper.m_13824_(tier, "order", 0),
                vanilla,
                GsonHelper.m_13855_(tier, "lock_vanilla_difficulty", true),
                dbl(rules, "mob_damage_multiplier"),
                dbl(rules, "player_damage_multiplier"),
                dbl(rules, "hunger_multiplier"),
                attrs,
                gamerules,
                extra);
    }

    /** Reads a multiplier, defaulting to 1.0 when the key is absent. */
    private static double dbl(JsonObject json, String key) {
        // A non-numeric value throws here, which apply catches, so the whole tier is dropped.
        return json.has(key) ? json.get(key).getAsDouble() : 1.0;
    }

    public TierDef get(String id) {
        return tiers.get(id);
    }

    /** Tiers not disabled in the config, sorted by order, then id. */
    public List<TierDef> selectable() {
        // The config is read on each call. For example, tiers with order 0 and ids a:x and a:y,
        // plus a tier with order 1, come out as a:x, a:y, then the order-1 tier.
        return tiers.values().stream()
                .filter(t -> !Config.DISABLED_TIERS.get().contains(t.id()))
                .sorted(Comparator.comparingInt(TierDef::order).thenComparing(TierDef::id))
                .toList();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller filler) {
        apply(files, manager, filler);
    }
}
