// Stand-in for the Paper API, not the real one.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);

    default void sendMessage(String message) {
        sendMessage(Component.text(message));
    }

    boolean hasPermission(String permission);
}
