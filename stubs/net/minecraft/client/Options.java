// Stand-in for Minecraft 1.20.1's Options: only the camera type.
package net.minecraft.client;

public class Options {
    public CameraType cameraType = CameraType.FIRST_PERSON;

    public void m_92157_(CameraType type) { cameraType = type; }
}
