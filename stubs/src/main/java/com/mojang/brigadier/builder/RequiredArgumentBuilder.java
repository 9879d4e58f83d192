// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public CommandNode<S> build() {
        // Brigadier builds an ArgumentCommandNode here, not a plain CommandNode.
        return new CommandNode<>(name, type, command, requirement, children);
    }
}
