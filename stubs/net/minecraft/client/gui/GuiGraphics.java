// Stand-in for Minecraft 1.20.1's GuiGraphics: draws no pixels, records the texts and items and counts the fills.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    public int fills;

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { fills++; }

    public void m_280653_(Font font, Component text, int cx, int y, int argb) {
        String s = text.getString();
        // Centers as if every glyph were 6 px wide.
        text(s, cx - s.length() * 3, y, argb);
    }

    public void m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        // The shadow flag is ignored.
        text(text.getString(), x, y, argb);
    }

    public void m_280649_(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        text(text.text(), x, y, argb);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        drawn.add("item " + stack.item.id + " at " + x + "," + y);
    }

    private void text(String s, int x, int y, int argb) {
        drawn.add(String.format("text \"%s\" at %d,%d color %08X", s, x, y, argb));
    }
}
