// Stand-in for the Paper API, not the real one: a player's hands and armor, read from and written to
// the inventory's slots (main hand: held slot 0); an empty one reads as an AIR stack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {
    private final Inventory inventory;

    public EntityEquipment(Inventory inventory) {
        this.inventory = inventory;
    }

    private ItemStack get(int slot) {
        ItemStack item = inventory.getItem(slot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public ItemStack getItemInMainHand() {
        return get(0);
    }

    public ItemStack getItemInOffHand() {
        return get(40);
    }

    public ItemStack getBoots() {
        return get(36);
    }

    public ItemStack getLeggings() {
        return get(37);
    }

    public ItemStack getChestplate() {
        return get(38);
    }

    public ItemStack getHelmet() {
        return get(39);
    }

    public void setItemInMainHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    public void setItemInOffHand(ItemStack item) {
        inventory.setItem(40, item);
    }

    public void setHelmet(ItemStack item) {
        inventory.setItem(39, item);
    }
}
