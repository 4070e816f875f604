// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its name.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    protected boolean matches(String word, Map<String, Object> args) {
        return literal.equals(word);
    }
}
