// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.Locale;
import org.bukkit.inventory.EquipmentSlot;

public enum Material {
    AIR(64, true), COBBLESTONE(64, true), STICK, DIAMOND, FEATHER, DIAMOND_SWORD(1),
    DIAMOND_HELMET(EquipmentSlot.HEAD), SHIELD(EquipmentSlot.OFF_HAND), SHEARS(1), BOW(1), CROSSBOW(1), TRIDENT(1),
    WOODEN_AXE(1), STONE_AXE(1), COPPER_AXE(1), IRON_AXE(1), GOLDEN_AXE(1), DIAMOND_AXE(1), NETHERITE_AXE(1),
    WOODEN_SHOVEL(1), STONE_SHOVEL(1), COPPER_SHOVEL(1), IRON_SHOVEL(1), GOLDEN_SHOVEL(1), DIAMOND_SHOVEL(1),
    NETHERITE_SHOVEL(1), WOODEN_HOE(1), STONE_HOE(1), COPPER_HOE(1), IRON_HOE(1), GOLDEN_HOE(1), DIAMOND_HOE(1),
    NETHERITE_HOE(1);

    public final int maxStackSize;
    public final boolean isBlock;
    public final EquipmentSlot equipmentSlot;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this(maxStackSize, false);
    }

    Material(int maxStackSize, boolean isBlock) {
        this(maxStackSize, isBlock, EquipmentSlot.HAND);
    }

    Material(EquipmentSlot equipmentSlot) {
        this(1, false, equipmentSlot);
    }

    Material(int maxStackSize, boolean isBlock, EquipmentSlot equipmentSlot) {
        this.maxStackSize = maxStackSize;
        this.isBlock = isBlock;
        this.equipmentSlot = equipmentSlot;
    }

    /** Case and a minecraft: prefix are ignored; null when unknown. */
    public static Material matchMaterial(String name) {
        try {
            // Paper also turns whitespace into underscores and drops other non-word characters;
            // here such names give null.
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
