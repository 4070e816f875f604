// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, one word each.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> args = new HashMap<>();
        // One space-separated word per node; real Brigadier reads with a StringReader, so an
        // argument can span words.
        for (String word : line.trim().split(" +")) {
            node = node.child(word, source, args);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + line);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
