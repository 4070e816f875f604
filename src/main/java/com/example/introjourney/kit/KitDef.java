package com.example.introjourney.kit;

import com.example.introjourney.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * One datapack-defined intro kit. A kit is a set of items plus optional
 * {@code /commands} granted to a player, optionally limited to certain tiers
 * and optionally requiring another mod to be installed (items are resolved by
 * registry id, so referencing a missing mod's item simply skips that entry —
 * but {@code requiresMod} additionally drops the kit from the enabled list).
 *
 * <p>Commands run with a permission-2 source built from the player, with
 * output suppressed.
 */
public record KitDef(String id, String name, String description, String icon, int order,
                     Set<String> tiers, String requiresMod, List<KitDef.KitItem> items,
                     List<String> commands, List<String> extraLines) {

    public record KitItem(ItemStack stack, EquipmentSlot slot) {
    }

    public boolean allowedFor(String tierId) {
        // An empty tier set means the kit is allowed at every tier.
        return tiers.isEmpty() || tiers.contains(tierId);
    }

    public boolean modPresent() {
        // A null or empty requiresMod means there is no requirement.
        return requiresMod == null || requiresMod.isEmpty() || ModList.get().isLoaded(requiresMod);
    }

    /** Display lines: one per item (with count if above one), then the extra lines. */
    public List<Component> summary() {
        List<Component> out = new ArrayList<>();
        for (KitItem ki : items) {
            ItemStack s = ki.stack();
            // Stacks above one get a count prefix, for example "3× " before the name.
            out.add(s.m_41613_() > 1
                    ? Component.m_237113_(s.m_41613_() + "× ").m_7220_(s.m_41786_())
                    : s.m_41786_().m_6881_());
        }
        for (String line : extraLines) {
            out.add(Component.m_237115_(line));
        }
        return out;
    }

    /** Grants items (into their slot if one is given and empty) and runs the commands if allowed. */
    public void grant(ServerPlayer player) {
        for (KitItem ki : items) {
            ItemStack s = ki.stack().m_41777_();
            // When no slot is given or the slot is occupied, the stack goes through m_36054_, and
            // m_36176_ only if that returns false.
            if (ki.slot() != null && player.m_6844_(ki.slot()).m_41619_()) {
                player.m_8061_(ki.slot(), s);
            } else if (!player.m_150109_().m_36054_(s)) {
                player.m_36176_(s, false);
            }
        }
        // Commands run only when the config allows them, the kit has any, and m_20194_ is
        // non-null.
        if (Config.ALLOW_KIT_COMMANDS.get() && !commands.isEmpty() && player.m_20194_() != null) {
            // One source is built and reused for every command, which runs in list order.
            CommandSourceStack src = player.m_20203_().m_81325_(2).m_81324_();
            for (String cmd : commands) {
                player.m_20194_().m_129892_().m_230957_(src, cmd);
            }
        }
    }
}
