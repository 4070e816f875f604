// Stand-in for Minecraft 1.20.1's ProfilerFiller: nothing is profiled.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
