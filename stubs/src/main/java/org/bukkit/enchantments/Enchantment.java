// Stand-in for the Paper API, not the real one.
package org.bukkit.enchantments;

public enum Enchantment {
    SHARPNESS
}
