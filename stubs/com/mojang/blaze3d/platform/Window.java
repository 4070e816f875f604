// Stand-in for Minecraft 1.20.1's Window: only its handle.
package com.mojang.blaze3d.platform;

public class Window {
    public long m_85439_() { return 1L; }
}
