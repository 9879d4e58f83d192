/*
 * Resets the anvil result of a custom item to its registered display name, undoing any rename
 * typed in the anvil.
 */
package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.PrepareAnvilEvent
import org.bukkit.persistence.PersistentDataType

class PreventCustomItemRename : Listener {

    // Nukes modifications to CustomItems (prevents renames in anvils)
    @EventHandler
    fun onPrepareAnvil(event: PrepareAnvilEvent) {
        // Continues when the result is null or has an ITEM_ID. With a null result, every safe call
        // below does nothing and the result stays null.
        if (event.result != null && event.result?.persistentDataContainer?.has(UnfinishedItems.Keys.ITEM_ID) != true) return

        val itemId = event.result?.persistentDataContainer?.get(UnfinishedItems.Keys.ITEM_ID, PersistentDataType.STRING)
        val newResult = event.result
        val newResultMeta = newResult?.itemMeta
        newResultMeta?.displayName(UnfinishedItems.CustomItems.getItems()[itemId]?.displayName)
        newResult?.itemMeta = newResultMeta
        event.result = newResult
    }

}
