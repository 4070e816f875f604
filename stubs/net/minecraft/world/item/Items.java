// Stand-in for Minecraft 1.20.1's Items: AIR, PAPER and the vanilla items the built-in kits and icons name.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    /**
     * Only the items declared here exist, in declaration order; Minecraft registers every vanilla
     * item.
     */
    public static final List<Item> ALL = new ArrayList<>();
    public static final Item f_41852_ = item("air", 64, 0, null);
    public static final Item f_42516_ = item("paper", 64, 0, null);

    static {
        item("chest", 64, 0, null);
        item("bread", 64, 0, null);
        item("golden_apple", 64, 0, null);
        item("iron_sword", 1, 250, null);
        item("shield", 1, 336, EquipmentSlot.OFFHAND);
        item("iron_helmet", 1, 165, EquipmentSlot.HEAD);
        item("iron_chestplate", 1, 240, EquipmentSlot.CHEST);
        item("iron_leggings", 1, 225, EquipmentSlot.LEGS);
        item("iron_boots", 1, 195, EquipmentSlot.FEET);
    }

    private static Item item(String id, int maxStack, int maxDamage, EquipmentSlot slot) {
        Item item = new Item(id, maxStack, maxDamage, slot);
        ALL.add(item);
        return item;
    }
}
