// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

public record SmithingInventory(ItemStack inputTemplate, ItemStack inputEquipment, ItemStack inputMineral) {
}
