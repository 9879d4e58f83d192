// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /**
     * Brigadier stops at any character outside 0-9, A-Z, a-z and _-.+, not just at a space.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /**
     * Brigadier also takes single quotes and backslash escapes; this does not.
     */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        int start = ++cursor;
        while (canRead() && peek() != '"') cursor++;
        if (!canRead()) throw new CommandSyntaxException(() -> "Unclosed quoted string");
        return string.substring(start, cursor++);
    }

    public int readInt() throws CommandSyntaxException {
        String number = readUnquotedString();
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(() -> "Invalid integer '" + number + "'");
        }
    }
}
