package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.UnfinishedItem
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.inventory.InventoryOpenEvent
import org.bukkit.event.player.PlayerJoinEvent

class UpdateCustomItems : Listener {
    //for when the player picks up an item on the floor
    @EventHandler
    fun onItemPickup(event: EntityPickupItemEvent) {
        // Only players are handled, since the extra stacks have to be given to someone.
        if(event.entity !is Player) return
        val player = event.entity as Player
        val item = event.item.itemStack
        // An update can yield several stacks. The first replaces the picked-up stack and the rest
        // go straight to the player.
        val updatedItems = UnfinishedItem.update(item)
        event.item.itemStack = updatedItems[0]

        player.give(updatedItems.drop(1))
    }

    //for when the player opens an inventory
    @EventHandler
    fun onInventoryOpen(event: InventoryOpenEvent) {
        UnfinishedItem.updateInventory(event.inventory)
    }

    //when the player joins the server
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        UnfinishedItem.updateInventory(event.player.inventory)
    }
}
