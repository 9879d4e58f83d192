// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier;

@FunctionalInterface
public interface Message {
    String getString();
}
