/*
 * Keeps potion effects tied to worn or held custom items. Whenever an equipment slot changes, the
 * effects listed on the item leaving the slot are removed, and those listed on the item entering
 * it are applied with unlimited duration. Effect names and levels are stored as two parallel lists
 * in the item's persistent data.
 */
package me.unfinished.unfinished_items.listeners

import io.papermc.paper.event.entity.EntityEquipmentChangedEvent
import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.NamespacedKey
import org.bukkit.Registry
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect

class ApplyEffects : Listener {

    @EventHandler
    fun onEquip(event: EntityEquipmentChangedEvent) {
        for (entry in event.equipmentChanges.entries) {
            val newItemPDC = entry.value.newItem().persistentDataContainer
            val oldItemPDC = entry.value.oldItem().persistentDataContainer

            // Effects are removed by type, so any active effect of that type goes. This runs
            // before the armor check below, so effects from an item leaving any slot are always
            // cleared.
            if (oldItemPDC.has(UnfinishedItems.Keys.POTION_EFFECT_LEVELS)) {
                val potionEffectsPDC = oldItemPDC.get(UnfinishedItems.Keys.POTION_EFFECTS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.STRING))!!

                for (i in potionEffectsPDC.indices) {
                    event.entity.removePotionEffect(Registry.POTION_EFFECT_TYPE.get(NamespacedKey.minecraft(potionEffectsPDC[i]))!!)
                }
            }

            // armor items only take effect when worn in an armor slot
            if (!entry.key.isArmor && newItemPDC.get(UnfinishedItems.Keys.IS_ARMOR, PersistentDataType.BOOLEAN) == true) continue

            if (newItemPDC.has(UnfinishedItems.Keys.POTION_EFFECTS)) {
                val potionEffectsPDC = newItemPDC.get(UnfinishedItems.Keys.POTION_EFFECTS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.STRING))!!
                val potionEffectLevels = newItemPDC.get(UnfinishedItems.Keys.POTION_EFFECT_LEVELS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.INTEGER))
                for (i in potionEffectsPDC.indices) {
                    // Each name resolves as a minecraft key, e.g. "speed" to minecraft:speed. The
                    // level at the same index becomes the amplifier; ambient and particles are off
                    // and the icon is shown.
                    event.entity.addPotionEffect(PotionEffect(Registry.POTION_EFFECT_TYPE.get(NamespacedKey.minecraft(potionEffectsPDC[i]))!!, Int.MAX_VALUE, potionEffectLevels!![i], false, false, true))
                }
            }
        }
    }

}
