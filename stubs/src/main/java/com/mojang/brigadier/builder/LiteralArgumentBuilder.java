// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    /**
     * Public here, unlike Brigadier's protected constructor.
     */
    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, command, requirement, children);
    }
}
