// Stand-in for Brigadier's RequiredArgumentBuilder: a node matched by parsing the word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override
    protected boolean matches(String word, Map<String, Object> args) {
        try {
            args.put(name, type.parse(word));
            return true;
        } catch (CommandSyntaxException e) {
            // The parse error is dropped here; Brigadier keeps it and reports it when no other
            // branch matches.
            return false;
        }
    }
}
