package com.example.introjourney.client;

import com.example.introjourney.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * The selection screens' preview figure, a copy of the local player wearing the shown kit.
 * `current` lets the name-tag handler hide only this entity's tag.
 */
public final class PlayerPreview {

    /**
     * Shared by all instances, and the last ensure call sets it.
     */
    public static RemotePlayer current;
    private RemotePlayer entity;

    /**
     * Creates the figure lazily once a level and a player exist, and points current at it on each
     * call.
     */
    private boolean ensure() {
        Minecraft mc = Minecraft.m_91087_();
        if (entity == null && mc.f_91073_ != null && mc.f_91074_ != null) {
            entity = new RemotePlayer(mc.f_91073_, mc.f_91074_.m_36316_());
        }
        current = entity;
        return entity != null;
    }

    public void setKit(List<ModNetwork.PreviewItem> items) {
        if (!ensure()) return;
        // Clear every slot, then equip each item into its slot if that slot is still free.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            entity.m_8061_(slot, ItemStack.f_41583_);
        }
        for (ModNetwork.PreviewItem pi : items) {
            // Works on a copy of exactly one item, so the packet's stack is never changed.
            ItemStack stack = pi.stack().m_41777_();
            stack.m_41764_(1);
            EquipmentSlot slot = null;
            if (!pi.slot().isEmpty()) { // an explicit slot name wins over the item type
                try {
                    // An unknown name throws; the slot then falls back to the item type.
                    slot = EquipmentSlot.m_20747_(pi.slot());
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (slot == null) {
                slot = Mob.m_147233_(stack); // slot from the item type
                if (slot == EquipmentSlot.MAINHAND && !stack.m_41763_() && stack.m_41741_() != 1) {
                    continue; // skip stackable, non-damageable items in the main hand
                }
            }
            // When several items map to one slot, the first one is kept.
            if (entity.m_6844_(slot).m_41619_()) {
                entity.m_8061_(slot, stack);
            }
        }
    }

    public void render(GuiGraphics g, int x, int y, int scale, int mouseX, int mouseY) {
        if (!ensure()) return;
        // The look target is measured from the figure's head, 1.65 × scale above the feet.
        InventoryScreen.m_274545_(g, x, y, scale, x - mouseX, y - scale * 1.65f - mouseY, entity);
    }

    public void dispose() {
        // current is cleared only if it still refers to this instance's figure.
        if (current == entity) {
            current = null;
        }
        entity = null;
    }
}
