// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

/**
 * Paper's enum also has BODY and reads group through getGroup().
 */
public enum EquipmentSlot {
    HAND(EquipmentSlotGroup.MAINHAND), OFF_HAND(EquipmentSlotGroup.OFFHAND), FEET(EquipmentSlotGroup.FEET),
    LEGS(EquipmentSlotGroup.LEGS), CHEST(EquipmentSlotGroup.CHEST), HEAD(EquipmentSlotGroup.HEAD);

    public final EquipmentSlotGroup group;
    public final boolean isArmor;

    EquipmentSlot(EquipmentSlotGroup group) {
        this.group = group;
        this.isArmor = group != EquipmentSlotGroup.MAINHAND && group != EquipmentSlotGroup.OFFHAND;
    }
}
