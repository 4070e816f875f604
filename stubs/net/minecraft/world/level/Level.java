// Stand-in for Minecraft 1.20.1's Level: the Host's solid unit blocks, and the items dropped in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final boolean f_46443_;
    private final MinecraftServer server;
    private final Set<List<Integer>> blocks;
    public final List<ItemStack> drops = new ArrayList<>();

    public Level(boolean clientSide, MinecraftServer server, Set<List<Integer>> blocks) {
        this.f_46443_ = clientSide;
        this.server = server;
        this.blocks = blocks;
    }

    public MinecraftServer m_7654_() { return server; }

    /**
     * Treats each listed block as a full cube; Minecraft uses real collision shapes and also
     * counts collidable entities.
     */
    public boolean m_45772_(AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++)
            for (int y = (int) Math.floor(box.minY()); y < box.maxY(); y++)
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++)
                    if (blocks.contains(List.of(x, y, z))) return false;
        return true;
    }

    /** Walks the segment in 0.05-block steps; BLOCK at the first solid block it enters. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 d = ctx.to().m_82546_(ctx.from());
        // Samples points instead of Minecraft's exact voxel walk, so clipping a block corner by
        // under 0.05 can miss it.
        int steps = (int) Math.ceil(Math.sqrt(ctx.to().m_82557_(ctx.from())) * 20);
        for (int k = 0; k <= steps; k++) {
            Vec3 p = ctx.from().m_82549_(d.m_82490_(steps == 0 ? 0 : (double) k / steps));
            if (blocks.contains(List.of((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_))))
                return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }
}
