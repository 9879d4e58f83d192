// Stand-in for the Paper API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends Event {
    public final Inventory inventory;

    public InventoryOpenEvent(Inventory inventory) {
        this.inventory = inventory;
    }
}
