// Stand-in for Minecraft 1.20.1's Entity: position, rotation, flags and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private float yRot, xRot;
    public float yHeadRot;
    public boolean noGravity, invulnerable, invisible;
    public Vec3 deltaMovement = Vec3.f_82478_;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /**
     * Only stores the three coordinates; Minecraft's version also moves the bounding box.
     */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_5616_(float yHeadRot) { this.yHeadRot = yHeadRot; }

    /**
     * A fixed height per type here; Minecraft derives eye height from the entity's current pose
     * and size.
     */
    public float m_20192_() { return (float) type.eyeHeight; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public Level m_9236_() { return level; }

    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, m_20194_(), 0, false); }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    public EntityType<?> m_6095_() { return type; }

    public CompoundTag getPersistentData() { return persistentData; }
}
