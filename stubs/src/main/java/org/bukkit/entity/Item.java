// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {
    public ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }
}
