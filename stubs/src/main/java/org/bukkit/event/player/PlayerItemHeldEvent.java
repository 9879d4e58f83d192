// Stand-in for the Paper API, not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {
    public PlayerItemHeldEvent(Player player) {
        super(player);
    }
}
