// Stand-in for Minecraft 1.20.1's ServerLevel: a Level with saved data.
package net.minecraft.server.level;

import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /**
     * Kept in memory in this stub; Minecraft's storage reads and writes files.
     */
    private final DimensionDataStorage storage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, Set<List<Integer>> blocks) {
        super(false, server, blocks);
    }

    public DimensionDataStorage m_8895_() { return storage; }
}
