// Stand-in for Minecraft 1.20.1's Difficulty.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public String m_19036_() { return name().toLowerCase(); }

    public Component m_19033_() { return Component.m_237115_("options.difficulty." + m_19036_()); }
}
