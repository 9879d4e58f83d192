// Stand-in for the Paper API, not the real one.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface CommandSourceStack {
    CommandSender getSender();
}
