// Stand-in for Minecraft 1.20.1's Input: the movement keys of one frame.
package net.minecraft.client.player;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108572_, f_108573_;
}
