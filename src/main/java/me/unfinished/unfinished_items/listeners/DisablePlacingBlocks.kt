/*
 * Cancels any block placement whose item in hand carries a custom item ID, so custom block items
 * can never be placed.
 */
package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockPlaceEvent

class DisablePlacingBlocks : Listener {

    @EventHandler
    fun onPlaceBlock(event: BlockPlaceEvent) {
        if (event.itemInHand.persistentDataContainer.has(UnfinishedItems.Keys.ITEM_ID)) event.isCancelled = true
    }

}
