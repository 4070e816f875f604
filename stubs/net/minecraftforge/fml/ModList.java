// Stand-in for Forge's ModList: minecraft, forge and the loaded mod.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    public static final Set<String> loaded = new HashSet<>(List.of("minecraft", "forge"));

    public static ModList get() { return new ModList(); }

    public boolean isLoaded(String modid) { return loaded.contains(modid); }
}
