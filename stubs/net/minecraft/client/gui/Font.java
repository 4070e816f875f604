// Stand-in for Minecraft 1.20.1's Font: word-wraps at a fixed glyph width of 6 px.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        int max = Math.max(1, width / 6);
        List<FormattedCharSequence> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A word wider than the line stays whole on its own line, where Minecraft's splitter
            // breaks it.
            if (line.length() > 0 && line.length() + 1 + word.length() > max) {
                out.add(new FormattedCharSequence(line.toString()));
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) out.add(new FormattedCharSequence(line.toString()));
        return out;
    }
}
