// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min) {
        return reader -> {
            int value = reader.readInt();
            // Unlike Brigadier, the cursor is not reset before throwing.
            if (value < min) throw new CommandSyntaxException(() -> "Integer must not be less than " + min + ", found " + value);
            return value;
        };
    }
}
