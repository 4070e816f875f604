package com.example.introjourney;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.Host;

/** Boots the stand-in Host on a game folder written by the test. */
final class TestHost {

    /** Writes the config file and a datapack of (path under data/t/, content) pairs, then boots. */
    static Host boot(Path dir, String config, String... files) throws Exception {
        Path pack = Files.createDirectories(dir.resolve("pack"));
        Files.createDirectories(dir.resolve("config"));
        // The config is rewritten on each boot, so a second boot in one test replaces the first.
        Files.writeString(dir.resolve("config/introjourney-common.toml"), config);
        // Files come in path and content pairs. An odd count throws on files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            Path f = pack.resolve("data/t/" + files[i]);
            Files.createDirectories(f.getParent());
            Files.writeString(f, files[i + 1]);
        }
        return new Host(dir, List.of(pack));
    }

    /** Holds Space through the cinematic, then clicks the tier and the kit (null: no such screen). */
    static void choose(Host host, String tier, String kit) {
        // 40 held frames reach the default hold of 40. They do not skip when skipHoldTicks is 0.
        host.frames(40, true);
        if (tier != null) {
            host.click(tier);
            host.click("Confirm");
        }
        if (kit != null) {
            host.click(kit);
            host.click("Confirm");
        }
    }

    static List<String> buttons(Host host) {
        return host.client.screen.widgets.stream().map(w -> w.m_6035_().getString()).toList();
    }

    private TestHost() {}
}
