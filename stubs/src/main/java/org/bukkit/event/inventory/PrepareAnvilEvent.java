// Stand-in for the Paper API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PrepareAnvilEvent extends Event {
    public ItemStack result;

    public PrepareAnvilEvent(ItemStack result) {
        this.result = result;
    }
}
