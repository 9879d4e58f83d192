// Stand-in for the Paper API, not the real one.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.Collection;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher;

    public Commands(CommandDispatcher<CommandSourceStack> dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    /**
     * The description is ignored, and unlike Paper no namespaced label is added and no set of
     * registered labels is returned.
     */
    public void register(LiteralCommandNode<CommandSourceStack> node, String description, Collection<String> aliases) {
        dispatcher.register(node.name, node);
        for (String alias : aliases) dispatcher.register(alias, node);
    }
}
