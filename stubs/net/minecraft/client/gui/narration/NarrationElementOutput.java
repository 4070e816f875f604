// Stand-in for Minecraft 1.20.1's NarrationElementOutput: nothing is narrated.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
