// Stand-in for Minecraft 1.20.1's Tag: the type of what a CompoundTag holds.
package net.minecraft.nbt;

public interface Tag {
}
