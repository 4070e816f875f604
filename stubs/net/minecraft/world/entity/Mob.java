// Stand-in for Minecraft 1.20.1's Mob: a mob the Host spawns (a cow as it is).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.item.slot != null ? stack.item.slot : EquipmentSlot.MAINHAND;
    }
}
