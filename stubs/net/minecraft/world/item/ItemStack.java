// Stand-in for Minecraft 1.20.1's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    public final Item item;
    private int count;
    public CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        // The copy shares this tag object, whereas Minecraft's copy gets its own copy of the tag.
        copy.tag = tag;
        return copy;
    }

    public void m_41764_(int count) { this.count = count; }

    public int m_41613_() { return count; }

    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }

    public int m_41741_() { return item.maxStack; }

    public boolean m_41763_() { return item.maxDamage > 0; }

    public Component m_41786_() {
        return Component.m_237115_("item." + item.id.m_135827_() + "." + item.id.m_135815_());
    }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    @Override
    public String toString() {
        return count + " " + item.id + (tag == null ? "" : tag.toString());
    }
}
