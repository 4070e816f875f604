/*
 * Loads intro kits from datapack JSON under the introjourney_kits folder, parses each file into a
 * KitDef, and keeps them in a map keyed by file id that is swapped out whole on every reload. The
 * query methods then filter that map by the disabled-kits config, whether the required mod is
 * loaded, and tier, and sort by order and then by id.
 */
package com.example.introjourney.kit;

import com.example.introjourney.Config;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Datapack-driven registry of every intro kit, loaded from JSON files under
 * {@code data/<namespace>/introjourney_kits/}.
 */
public class KitManager extends SimpleJsonResourceReloadListener {

    public static final KitManager INSTANCE = new KitManager();
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Ties on order fall back to the id, so two kits with order 0, "a:x" and "b:y", always list as
     * a:x then b:y.
     */
    private static final Comparator<KitDef> ORDER =
            Comparator.comparingInt(KitDef::order).thenComparing(KitDef::id);

    /**
     * Empty until the first reload runs; get returns null for unknown ids.
     */
    private Map<String, KitDef> kits = Map.of();

    private KitManager() {
        // The folder name given to the superclass.
        super(new Gson(), "introjourney_kits");
    }

    /**
     * Any exception from one file, such as a non-object root or a missing "item" string, drops
     * only that kit. The rest still load.
     */
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        Map<String, KitDef> out = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            try {
                out.put(id.toString(), parse(id, GsonHelper.m_13918_(json, "kit")));
            } catch (Exception ex) {
                LOGGER.error("Failed to load kit {}", id, ex);
            }
        });
        // The new map replaces the old one in a single assignment, so readers see either the
        // previous set or the complete new one.
        this.kits = out;
        LOGGER.info("Loaded {} intro kits", kits.size());
    }

    private static KitDef parse(ResourceLocation id, JsonObject o) {
        List<KitDef.KitItem> items = new ArrayList<>();
        for (JsonElement el : GsonHelper.m_13832_(o, "items", new JsonArray())) {
            JsonObject io = GsonHelper.m_13918_(el, "item entry");
            // The map key and KitDef.id are both the full file id, so the disabled-kits config
            // must list ids in that form.
            ResourceLocation itemId = ResourceLocation.m_135820_(GsonHelper.m_13906_(io, "item"));
            Item item = itemId == null ? null : ForgeRegistries.ITEMS.getValue(itemId);
            if (item == null || item == Items.f_41852_) {
                LOGGER.warn("Kit {} references unknown item '{}', skipping entry", id, io.get("item"));
                continue;
            }
            // Missing "count" means 1.
            ItemStack stack = new ItemStack(item, GsonHelper.m_13824_(io, "count", 1));
            if (io.has("nbt")) {
                try {
                    stack.m_41751_(TagParser.m_129359_(GsonHelper.m_13906_(io, "nbt")));
                } catch (CommandSyntaxException ex) {
                    // The stack is kept without its tag rather than skipping the entry.
                    LOGGER.warn("Kit {} has invalid nbt on {}", id, itemId);
                }
            }
            // A null slot, whether absent or invalid, makes grant put the item in the inventory
            // instead.
            EquipmentSlot slot = null;
            if (io.has("slot")) {
                try {
                    slot = EquipmentSlot.m_20747_(GsonHelper.m_13906_(io, "slot"));
                } catch (IllegalArgumentException ex) {
                    LOGGER.warn("Kit {} has invalid slot on {}", id, itemId);
                }
            }
            items.add(new KitDef.KitItem(stack, slot));
        }

        Set<String> tiers = new LinkedHashSet<>();
        if (o.has("tiers")) {
            GsonHelper.m_13933_(o, "tiers").forEach(e -> {
                String t = e.getAsString();
                // Bare tier names are given the kit's namespace, so "easy" in mypack:starter
                // becomes "mypack:easy". The set removes duplicates.
                tiers.add(t.contains(":") ? t : id.m_135827_() + ":" + t);
            });
        }

        List<String> commands = new ArrayList<>();
        if (o.has("commands")) {
            GsonHelper.m_13933_(o, "commands").forEach(e -> commands.add(e.getAsString()));
        }
        List<String> extra = new ArrayList<>();
        if (o.has("extra_lines")) {
            GsonHelper.m_13933_(o, "extra_lines").forEach(e -> extra.add(e.getAsString()));
        }

        // Defaults: name is the file path, icon is a chest, order is 0, and an empty requires_mod
        // always counts as present.
        return new KitDef(id.toString(),
                GsonHelper.m_13851_(o, "name", id.m_135815_()),
                GsonHelper.m_13851_(o, "description", ""),
                GsonHelper.m_13851_(o, "icon", "minecraft:chest"),
                GsonHelper.m_13824_(o, "order", 0),
                tiers,
                GsonHelper.m_13851_(o, "requires_mod", ""),
                items,
                commands,
                extra);
    }

    public KitDef get(String id) {
        return kits.get(id);
    }

    /** All kits that are enabled and whose mod is present, in display order. */
    public List<KitDef> enabled() {
        // The config is read on each call, so a config change takes effect without a reload.
        return kits.values().stream()
                .filter(k -> !Config.DISABLED_KITS.get().contains(k.id()))
                .filter(KitDef::modPresent)
                .sorted(ORDER)
                .toList();
    }

    /**
     * Runs the same checks as available() for a single kit, without building or sorting a list.
     */
    public boolean usable(KitDef k, String tierId) {
        return !Config.DISABLED_KITS.get().contains(k.id())
                && k.modPresent()
                && k.allowedFor(tierId);
    }

    /** Enabled kits available at {@code tierId}, in display order. */
    public List<KitDef> available(String tierId) {
        return enabled().stream().filter(k -> k.allowedFor(tierId)).toList();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller filler) {
        // The reload framework calls this hook, and all the loading work lives in apply.
        apply(files, manager, filler);
    }
}
