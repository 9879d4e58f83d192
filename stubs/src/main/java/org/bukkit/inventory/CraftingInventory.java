// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

public class CraftingInventory {
    private final ItemStack[] matrix;
    private ItemStack result;

    public CraftingInventory(ItemStack[] matrix, ItemStack result) {
        this.matrix = matrix;
        this.result = result;
    }

    public ItemStack[] getMatrix() {
        // Live array, unlike Paper's copy.
        return matrix;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
