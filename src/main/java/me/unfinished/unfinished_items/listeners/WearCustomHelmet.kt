/*
 * Lets a right click with an item whose IS_ARMOR flag is true put that item in the helmet slot,
 * with the previous helmet going back into the hand that clicked.
 */
package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType

class WearCustomHelmet : Listener {
    //puts custom armor items on the head when right clicking with them
    @EventHandler
    fun onPlayerRightClick(event: PlayerInteractEvent) {
        if (!event.action.isRightClick) return

        val heldItem = event.item ?: return

        //skip items that already have a vanilla armor slot
        if (heldItem.type.equipmentSlot == EquipmentSlot.HEAD) return
        // Vanilla armor pieces keep their normal equip behaviour.
        if (heldItem.type.equipmentSlot == EquipmentSlot.CHEST) return
        if (heldItem.type.equipmentSlot == EquipmentSlot.LEGS) return
        if (heldItem.type.equipmentSlot == EquipmentSlot.FEET) return

        // Items without the flag stop here; a stored false stops at the next check.
        val isArmor = heldItem.persistentDataContainer.get(UnfinishedItems.Keys.IS_ARMOR, PersistentDataType.BOOLEAN) ?: return

        if (!isArmor) return

        // Denying both keeps the click from also using the block or the item.
        event.setUseInteractedBlock(Event.Result.DENY)
        event.setUseItemInHand(Event.Result.DENY)

        val equipment = event.player.equipment

        // The old helmet is copied before the slot is overwritten, then placed in the hand named
        // by the event.
        val oldHelmet = ItemStack(equipment.helmet)
        equipment.helmet = ItemStack(heldItem)

        if (event.hand == EquipmentSlot.OFF_HAND) equipment.setItemInOffHand(oldHelmet)
        else equipment.setItemInMainHand(oldHelmet)
    }
}
