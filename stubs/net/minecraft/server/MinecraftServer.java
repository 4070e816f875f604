// Stand-in for Minecraft 1.20.1's MinecraftServer: one overworld, its difficulty, gamerules, commands and players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class MinecraftServer {
    private final ServerLevel overworld;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean locked;
    private final GameRules gameRules = new GameRules();
    public Commands commands;
    public final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    /** Command feedback, in order. */
    public final List<String> messages = new ArrayList<>();

    public MinecraftServer(Set<List<Integer>> blocks) {
        overworld = new ServerLevel(this, blocks);
    }

    public ServerLevel m_129783_() { return overworld; }

    public void m_129827_(Difficulty difficulty, boolean force) {
        // Nothing is sent to players here, and no hardcore override to HARD applies.
        if (force || !locked) this.difficulty = difficulty;
    }

    public void m_129958_(boolean locked) { this.locked = locked; }

    public GameRules m_129900_() { return gameRules; }

    public Commands m_129892_() { return commands; }

    public Difficulty difficulty() { return difficulty; }

    public boolean locked() { return locked; }
}
