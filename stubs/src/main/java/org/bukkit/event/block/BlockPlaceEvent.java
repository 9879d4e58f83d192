// Stand-in for the Paper API, not the real one.
package org.bukkit.event.block;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
    public final ItemStack itemInHand;
    public boolean isCancelled;

    public BlockPlaceEvent(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }
}
