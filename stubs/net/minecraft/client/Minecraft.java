// Stand-in for Minecraft 1.20.1's Minecraft client: player, level, camera entity, open screen and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public final ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /** The integrated server this client plays on. */
    public final MinecraftServer server;
    public Entity camera;
    public Screen screen;
    private final Window window = new Window();

    public Minecraft(MinecraftServer server, ClientLevel level) {
        this.server = server;
        this.f_91073_ = level;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public void m_91118_(Entity camera) { this.camera = camera; }

    public void m_91152_(Screen next) {
        if (screen != null) screen.m_7861_();
        screen = next;
        // Every screen gets a fixed 480 by 270 size, not the window's scaled size.
        if (next != null) next.init(f_91062_, GUI_WIDTH, GUI_HEIGHT);
    }

    /**
     * This stub skips Minecraft's single-player and open-to-LAN checks.
     */
    public boolean m_91104_() { return screen != null && screen.m_7043_(); }

    public Window m_91268_() { return window; }
}
