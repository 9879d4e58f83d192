// Stand-in for the Paper API, not the real one.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ArgumentTypes {
    /** A player name, or @a for every online player. */
    public static ArgumentType<PlayerSelectorArgumentResolver> players() {
        return reader -> {
            // Only @a or a name is understood here; Paper also takes @p, @r, @s and bracketed
            // arguments.
            String selector = reader.readUnquotedString();
            return source -> {
                List<Player> players = Bukkit.getServer().getOnlinePlayers().stream()
                        .filter(player -> selector.equals("@a") || player.getName().equalsIgnoreCase(selector))
                        .toList();
                if (players.isEmpty()) throw new CommandSyntaxException(() -> "No player was found");
                return players;
            };
        };
    }
}
