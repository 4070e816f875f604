// Stand-in for Minecraft 1.20.1's Inventory: 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));

    /** Merges into stacks of the same item, then fills empty slots; false when not all of it fits. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack s : items) {
            if (!s.m_41619_() && s.item == stack.item && Objects.equals(String.valueOf(s.tag), String.valueOf(stack.tag))) {
                int moved = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41764_(s.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        // Unlike the game, this is true only when all of the stack fits, and it is true for an
        // empty stack.
        return stack.m_41619_();
    }
}
