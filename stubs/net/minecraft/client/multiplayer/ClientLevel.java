// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of the same blocks.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Set;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Set<List<Integer>> blocks) {
        super(true, null, blocks);
    }
}
