// Stand-in for Minecraft 1.20.1's SimpleJsonResourceReloadListener: reads data/<ns>/<folder>/**.json of every pack.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String folder;

    protected SimpleJsonResourceReloadListener(Gson gson, String folder) {
        this.gson = gson;
        this.folder = folder;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /**
     * Reads and applies in one synchronous call here, where Minecraft prepares the files and
     * applies them in separate stages.
     */
    public void reload(ResourceManager manager) throws IOException {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        for (Path pack : manager.packs()) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            for (Path ns : list(Files.list(data))) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                for (Path file : list(Files.walk(dir))) {
                    String path = dir.relativize(file).toString().replace('\\', '/');
                    if (!path.endsWith(".json")) continue;
                    ResourceLocation id = new ResourceLocation(ns.getFileName().toString().replace("/", ""),
                            path.substring(0, path.length() - 5));
                    try {
                        files.put(id, gson.fromJson(Files.readString(file), JsonElement.class));
                    } catch (JsonParseException e) {
                        LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
                    }
                }
            }
        }
        m_5787_(files, manager, new ProfilerFiller() { });
    }

    private static List<Path> list(Stream<Path> paths) {
        try (paths) {
            return paths.sorted().toList();
        }
    }
}
