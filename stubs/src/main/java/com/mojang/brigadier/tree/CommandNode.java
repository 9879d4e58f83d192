// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.List;
import java.util.function.Predicate;

/**
 * Brigadier's CommandNode is abstract and keeps children in a map by name; this one is concrete,
 * with a fixed list.
 */
public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Command<S> command;
    public final Predicate<S> requirement;
    public final List<CommandNode<S>> children;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.children = List.copyOf(children);
    }
}
