// Stand-in for Forge's ForgeGui: nothing of it is used.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
