// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    /** Null when the slot is empty. */
    public ItemStack getItem(int slot) {
        ItemStack item = slots[slot];
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null ? null : new ItemStack(item);
    }
}
