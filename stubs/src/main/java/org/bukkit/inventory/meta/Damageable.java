// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    public boolean hasDamage() {
        return damage > 0;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    /** Null when the material's own is used. */
    public Integer getMaxDamage() {
        return maxDamage;
    }

    public void setMaxDamage(Integer maxDamage) {
        this.maxDamage = maxDamage;
    }
}
