// Stand-in for Minecraft 1.20.1's ClipContext: the segment to trace.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, ClipContext.Block blockMode, ClipContext.Fluid fluidMode, Entity entity) {
    public enum Block { COLLIDER }

    public enum Fluid { NONE }
}
