/*
 * Clears the smithing table's result whenever any of its three input slots holds an item carrying
 * the plugin's item id key, so tagged custom items can't go through smithing.
 */
package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.PrepareSmithingEvent

//prevents custom items from being used in the smithing table
class PreventSmithingCustomItems : Listener {
    @EventHandler
    fun onSmithing(event: PrepareSmithingEvent) {
        val items = listOf(
            event.inventory.inputEquipment,
            event.inventory.inputMineral,
            event.inventory.inputTemplate
        )

        for(item in items) {
            // Empty slots come back as null and are skipped; one tagged item is enough to clear
            // the result.
            if(item != null && item.persistentDataContainer.has(UnfinishedItems.Keys.ITEM_ID)) {
                event.result = null
                return
            }
        }
    }
}
