/*
 * Checks the listeners that stop custom items from being used as ordinary items. Placing a custom
 * block is cancelled. Right-click use is denied except for some materials. An anvil cannot rename
 * a custom item, and a smithing table gives no result for one. Each test fires the event by hand
 * and reads its cancelled state, its result or its use flags.
 */
package me.unfinished.unfinished_items

import org.bukkit.Material
import org.bukkit.event.Event
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.inventory.PrepareAnvilEvent
import org.bukkit.event.inventory.PrepareSmithingEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.SmithingInventory
import net.kyori.adventure.text.Component
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProtectionTest : ServerTest() {
    /**
     * Returns whether a listener cancelled the placement.
     */
    private fun place(item: ItemStack) = BlockPlaceEvent(item).also { server.pluginManager.callEvent(it) }.isCancelled

    @Test
    fun `a custom block cannot be placed`() {
        assertTrue(place(custom("example_1")))
        assertFalse(place(ItemStack(Material.COBBLESTONE, 1)))
    }

    private fun rightClick(item: ItemStack, hand: EquipmentSlot = EquipmentSlot.HAND): PlayerInteractEvent {
        // single() needs exactly one joined player, so each test that right-clicks joins Steve
        // first.
        val steve = server.getOnlinePlayers().single()
        val event = PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, item, hand)
        server.pluginManager.callEvent(event)
        return event
    }

    @Test
    fun `right-click use of custom items is denied but for tools, weapons and shields`() {
        server.join("Steve")
        writeFile("items/longbow.yml", "material: bow\ndisplay:\n  name: Longbow")
        console("ui reload")
        assertEquals(Event.Result.DENY, rightClick(custom("example_2")).useItemInHand)
        // DEFAULT means the listener left the bow's normal use alone. A custom item on example_2's
        // material is denied.
        assertEquals(Event.Result.DEFAULT, rightClick(custom("longbow")).useItemInHand)
        assertEquals(Event.Result.DEFAULT, rightClick(ItemStack(Material.DIAMOND_SWORD, 1)).useItemInHand)
    }

    @Test
    fun `an anvil keeps the item file's name`() {
        val renamed = custom("example_2").apply { itemMeta = itemMeta.apply { displayName(Component.text("Mine")) } }
        val event = PrepareAnvilEvent(renamed)
        server.pluginManager.callEvent(event)
        // The anvil result takes the name from the item file, not the name set on the input.
        assertEquals("Cobblestone Blade", plain(event.result.itemMeta.displayName()!!))
    }

    @Test
    fun `a smithing table gives no result for a custom item`() {
        val result = ItemStack(Material.DIAMOND_SWORD, 1)
        fun smith(equipment: ItemStack) = PrepareSmithingEvent(SmithingInventory(null, equipment, null))
            .apply { this.result = result; server.pluginManager.callEvent(this) }.result
        assertNull(smith(custom("example_2")))
        assertEquals(result, smith(ItemStack(Material.DIAMOND_SWORD, 1)))
    }

    @Test
    fun `right-clicking custom armor with no armor slot puts it on the head`() {
        val steve = server.join("Steve")
        val helmet = ItemStack(Material.DIAMOND_HELMET, 1)
        steve.equipment.setHelmet(helmet)
        steve.equipment.setItemInOffHand(custom("example_3"))
        val event = rightClick(steve.equipment.itemInOffHand, EquipmentSlot.OFF_HAND)
        assertEquals("Angel Feather", plain(steve.equipment.helmet.itemMeta.displayName()!!))
        assertEquals(helmet, steve.equipment.itemInOffHand)
        // The custom armor goes onto the head, the old helmet comes back into the off hand, and
        // both the item and block uses are denied, so nothing else happens on that click.
        assertEquals(Event.Result.DENY, event.useItemInHand)
        assertEquals(Event.Result.DENY, event.useInteractedBlock)
    }
}
