/*
 * Denies right-click use of held custom items that are flagged non-armor and are not blocks, such
 * as eating, drinking or throwing. The listed tools, weapons and shields still work normally.
 */
package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.Material
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.persistence.PersistentDataType

class PreventConsumingCustomItems : Listener {

    @EventHandler
    fun onPlayerInteract(event: PlayerInteractEvent) {
        if (!event.action.isRightClick) return
        val heldItem = event.item ?: return

        heldItem.persistentDataContainer.get(UnfinishedItems.Keys.ITEM_ID, PersistentDataType.STRING) ?: return
        // Items lacking the IS_ARMOR flag return here and stay usable.
        val isArmor = heldItem.persistentDataContainer.get(UnfinishedItems.Keys.IS_ARMOR, PersistentDataType.BOOLEAN) ?: return

        if (isArmor) return

        // Block items are handled by DisablePlacingBlocks.
        if (heldItem.type.isBlock) return

        when (heldItem.type) {
            Material.SHIELD, Material.SHEARS, Material.BOW, Material.CROSSBOW,
            Material.TRIDENT, Material.WOODEN_AXE, Material.STONE_AXE, Material.COPPER_AXE,
            Material.IRON_AXE, Material.GOLDEN_AXE, Material.DIAMOND_AXE, Material.NETHERITE_AXE,
            Material.WOODEN_SHOVEL, Material.STONE_SHOVEL, Material.COPPER_SHOVEL,
            Material.IRON_SHOVEL, Material.GOLDEN_SHOVEL, Material.DIAMOND_SHOVEL, Material.NETHERITE_SHOVEL,
            Material.WOODEN_HOE, Material.STONE_HOE, Material.COPPER_HOE,
            Material.IRON_HOE, Material.GOLDEN_HOE, Material.DIAMOND_HOE, Material.NETHERITE_HOE -> return
            else -> {}
        }

        // Only item use is denied; useInteractedBlock is left as it was.
        event.useItemInHand = Event.Result.DENY
    }

}
