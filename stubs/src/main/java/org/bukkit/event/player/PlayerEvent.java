// Stand-in for the Paper API, not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    public final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }
}
