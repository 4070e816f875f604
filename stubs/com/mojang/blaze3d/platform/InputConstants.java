// Stand-in for Minecraft 1.20.1's InputConstants: the keys the Host holds down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    public static final Set<Integer> held = new HashSet<>();

    public static boolean m_84830_(long window, int key) {
        return held.contains(key);
    }
}
