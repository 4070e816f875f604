// Stand-in for Minecraft 1.20.1's DimensionDataStorage: live SavedData, and the tags saved from it.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> live = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) live.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n)) : create.get());
    }

    /** Saves what changed and lets go of the live data, as a stopping server does. */
    public void save() {
        live.forEach((name, data) -> {
            if (data.dirty) saved.put(name, data.m_7176_(new CompoundTag()));
        });
        live.clear();
    }
}
