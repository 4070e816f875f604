// Stand-in for Minecraft 1.20.1's Util: the game clock, which the Host moves 50 ms a frame or tick.
package net.minecraft;

public final class Util {
    public static long clock;

    public static long m_137550_() { return clock; }

    public static long m_137569_() { return clock * 1_000_000L; }
}
