// Stand-in for Minecraft 1.20.1's CameraType.
package net.minecraft.client;

/**
 * Only one value here; the game also has two third-person views.
 */
public enum CameraType { FIRST_PERSON }
