// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.List;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Brigadier's takes redirect and fork settings here, not children.
     */
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, List<CommandNode<S>> children) {
        super(literal, null, command, requirement, children);
    }
}
