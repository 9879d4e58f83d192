// Stand-in for the Paper API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class PrepareSmithingEvent extends Event {
    public final SmithingInventory inventory;
    public ItemStack result;

    public PrepareSmithingEvent(SmithingInventory inventory) {
        this.inventory = inventory;
    }
}
