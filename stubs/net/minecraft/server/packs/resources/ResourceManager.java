// Stand-in for Minecraft 1.20.1's ResourceManager: the pack folders in order, later ones winning.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;

public record ResourceManager(List<Path> packs) {
}
