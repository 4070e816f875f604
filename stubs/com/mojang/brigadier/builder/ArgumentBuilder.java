// Stand-in for Brigadier's ArgumentBuilder: a command node with its children, requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected abstract T getThis();

    /** Whether the word fits this node; an argument node stores what it parsed. */
    protected abstract boolean matches(String word, Map<String, Object> args);

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() { return command; }

    public ArgumentBuilder<S, ?> child(String word, S source, Map<String, Object> args) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> c : children) {
            // Takes the first child, in the order added, that passes its requirement and fits;
            // real Brigadier tries a matching literal ahead of any argument node.
            if (c.requirement.test(source) && c.matches(word, args)) return c;
        }
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
