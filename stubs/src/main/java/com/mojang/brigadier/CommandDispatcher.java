// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, CommandNode<S>> roots = new HashMap<>();

    public void register(String name, CommandNode<S> node) {
        roots.put(name, node);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(new StringReader(line), source, arguments);
        if (node.command == null) throw new CommandSyntaxException(() -> "Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** Suggestions for the word after the line's last space. */
    public List<String> complete(String line, S source) throws CommandSyntaxException {
        int start = line.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(new StringReader(line.substring(0, Math.max(start - 1, 0))), source, arguments);
        List<String> suggestions = new ArrayList<>();
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) {
                if (child.name.startsWith(line.substring(start))) suggestions.add(child.name);
            } else {
                suggestions.addAll(child.type.listSuggestions(new CommandContext<>(source, arguments),
                        new SuggestionsBuilder()).join().list());
            }
        }
        return suggestions;
    }

    private CommandNode<S> parse(StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = roots.get(reader.readUnquotedString());
        if (node == null || !node.requirement.test(source)) throw new CommandSyntaxException(() -> "Unknown or incomplete command");
        while (reader.canRead()) {
            reader.skip();
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = new CommandSyntaxException(() -> "Incorrect argument for command");
            for (CommandNode<S> child : node.children) {
                if (!child.requirement.test(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.type == null ? reader.readUnquotedString() : child.type.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException(() -> "Expected whitespace");
                    if (child.type == null && !child.name.equals(value)) continue;
                    if (child.type != null) arguments.put(child.name, value);
                    // This stub takes the first child that parses and never tries another if a
                    // later word fails. Brigadier instead keeps trying the other children that
                    // parse and picks the best result.
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error;
            node = next;
        }
        return node;
    }
}
