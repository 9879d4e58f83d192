// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

/**
 * In Paper, Recipe is an interface; key and group live on implementing classes.
 */
public abstract class Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String group = "";

    protected Recipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = new ItemStack(result);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return new ItemStack(result);
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
