// Stand-in for Minecraft 1.20.1's InventoryScreen: records the entity figure and whether its name tag shows.
package net.minecraft.client.gui.screens.inventory;

import java.util.StringJoiner;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public class InventoryScreen {
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        RenderNameTagEvent tag = new RenderNameTagEvent(entity);
        MinecraftForge.EVENT_BUS.post(tag);
        StringJoiner gear = new StringJoiner(", ", "[", "]");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!entity.m_6844_(slot).m_41619_()) gear.add(slot.m_20751_() + "=" + entity.m_6844_(slot).item.id);
        }
        String name = entity instanceof Player p ? p.m_36316_().getName() : entity.m_6095_().id.toString();
        // Nothing is drawn; the figure becomes one line in the graphics record.
        g.drawn.add("figure " + name + " at " + x + "," + y + " wearing " + gear
                + (tag.getResult() == Event.Result.DENY ? ", no name tag" : ", name tag shown"));
    }
}
