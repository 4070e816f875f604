// Stand-in for Minecraft 1.20.1's Item: id, max stack size, durability and the slot it is worn in.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    public final ResourceLocation id;
    final int maxStack;
    final int maxDamage;
    public final EquipmentSlot slot;

    public Item(String id, int maxStack, int maxDamage, EquipmentSlot slot) {
        this.id = new ResourceLocation(id);
        this.maxStack = maxStack;
        this.maxDamage = maxDamage;
        this.slot = slot;
    }
}
