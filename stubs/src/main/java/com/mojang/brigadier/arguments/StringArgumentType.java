// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public final class StringArgumentType {
    public static ArgumentType<String> word() {
        return StringReader::readUnquotedString;
    }
}
