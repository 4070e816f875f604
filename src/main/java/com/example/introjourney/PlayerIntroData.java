package com.example.introjourney;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Keeps the intro-completed flag in the player's persistent NBT (survives death). */
public final class PlayerIntroData {

    /**
     * This key is stored in player saves; renaming it makes existing players see the intro again.
     */
    private static final String KEY = "introjourney_complete";

    public static boolean isComplete(ServerPlayer p) {
        return p.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128471_(KEY);
    }

    public static void setComplete(ServerPlayer p) {
        CompoundTag root = p.getPersistentData();
        CompoundTag persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        persisted.m_128379_(KEY, true);
        // Storing the compound back under PERSISTED_NBT_TAG keeps the change in root even if the
        // compound read above was not yet part of it.
        root.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    /** Removes the flag so the intro runs again for this player. */
    public static void clear(ServerPlayer p) {
        CompoundTag root = p.getPersistentData();
        CompoundTag persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        persisted.m_128473_(KEY);
        root.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    private PlayerIntroData() {}
}
