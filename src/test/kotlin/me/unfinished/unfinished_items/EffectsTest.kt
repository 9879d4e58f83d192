/*
 * Checks the potion effects and flight time that custom items give while held or worn. Time is
 * driven by server ticks, and Bukkit and Paper events are fired by hand. The helpers toggleFlight,
 * land and wear imitate what a client would cause: a flight toggle that a listener may cancel,
 * touching the ground with a move event, and changing the helmet followed by a held-item event.
 * land and wear then advance one tick so the plug-in can react. The tests read the result through
 * amplifiers, allowFlight, isFlying, the action bar and the plug-in's flight timer map.
 */
package me.unfinished.unfinished_items

import io.papermc.paper.event.entity.EntityEquipmentChangedEvent
import io.papermc.paper.event.entity.EntityEquipmentChangedEvent.EquipmentChange
import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerGameModeChangeEvent
import org.bukkit.event.player.PlayerItemHeldEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerToggleFlightEvent
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.inventory.ItemStack
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EffectsTest : ServerTest() {
    /**
     * An air stack with amount 0 is used as the empty side of an equipment change.
     */
    private val air = ItemStack(Material.AIR, 0)

    /**
     * Null when the player has no effect of that type. The amplifier is one below the shown level,
     * so example_2's "Strength: 2" reads as 1.
     */
    private fun Player.amplifier(type: PotionEffectType) = getPotionEffect(type)?.amplifier

    @Test
    fun `held and worn custom items give their effects every 5 ticks, and they lapse`() {
        val steve = server.join("Steve")
        steve.equipment.setItemInMainHand(custom("example_2"))
        steve.equipment.setHelmet(custom("example_3"))
        ticks(5)
        // After 5 ticks, example_2 in the hand gives Strength (amplifier 1) and example_3 on the
        // head gives Slow Falling (0).
        assertEquals(1, steve.amplifier(PotionEffectType.STRENGTH))
        assertEquals(0, steve.amplifier(PotionEffectType.SLOW_FALLING))
        steve.equipment.setItemInMainHand(custom("example_3"))
        steve.equipment.setHelmet(custom("example_2"))
        ticks(6)
        // After the swap, neither item is in the slot that gives its effect, so after 6 more ticks
        // both earlier effects have run out instead of being renewed.
        assertNull(steve.amplifier(PotionEffectType.STRENGTH))
        assertNull(steve.amplifier(PotionEffectType.SLOW_FALLING))
    }

    @Test
    fun `equipping and unequipping adds and removes effects at once`() {
        val steve = server.join("Steve")
        fun change(slot: EquipmentSlot, old: ItemStack, new: ItemStack) =
            server.pluginManager.callEvent(EntityEquipmentChangedEvent(steve, mapOf(slot to EquipmentChange(old, new))))
        // Equipment change events apply effects at once, with no tick in between.
        change(EquipmentSlot.HAND, air, custom("example_2"))
        assertEquals(1, steve.amplifier(PotionEffectType.STRENGTH))
        change(EquipmentSlot.HAND, custom("example_2"), air)
        assertNull(steve.amplifier(PotionEffectType.STRENGTH))
        change(EquipmentSlot.HAND, air, custom("example_2"))
        change(EquipmentSlot.HAND, custom("example_2"), custom("example_3"))
        // Replacing example_2 in the hand with example_3 removes the Strength that example_2 gave.
        assertNull(steve.amplifier(PotionEffectType.STRENGTH))
        change(EquipmentSlot.OFF_HAND, air, custom("example_3"))
        // example_3 gives Slow Falling from the head slot only, not from either hand.
        assertNull(steve.amplifier(PotionEffectType.SLOW_FALLING))
        change(EquipmentSlot.HEAD, air, custom("example_3"))
        assertEquals(0, steve.amplifier(PotionEffectType.SLOW_FALLING))
    }

    private fun Player.toggleFlight(flying: Boolean): Boolean {
        val event = PlayerToggleFlightEvent(this, flying)
        server.pluginManager.callEvent(event)
        // isFlying changes only when no listener cancelled the toggle. The player is marked
        // airborne either way, as after a jump.
        if (!event.isCancelled) isFlying = flying
        isOnGround = false
        return !event.isCancelled
    }

    private fun Player.land() {
        isOnGround = true
        server.pluginManager.callEvent(PlayerMoveEvent(this))
        ticks(1)
    }

    private fun Player.wear(item: ItemStack) {
        equipment.setHelmet(item)
        server.pluginManager.callEvent(PlayerItemHeldEvent(this))
        ticks(1)
    }

    @Test
    fun `a flight item lets the player fly on a timer shown in the action bar`() {
        val steve = server.join("Steve")
        ticks(1)
        assertFalse(steve.allowFlight)
        assertFalse(steve.toggleFlight(true))
        steve.land()
        steve.wear(custom("example_3"))
        assertTrue(steve.allowFlight)
        assertTrue(steve.toggleFlight(true))
        ticks(100)
        // After 100 flying ticks of example_3's 10 seconds, the bar shows about five seconds left,
        // in this exact text.
        assertEquals("Flight Time:  5.05", plain(steve.actionBar))
        steve.toggleFlight(false)
        ticks(50)
        // Flight was off for 50 ticks, yet about 100 ticks remain afterwards, so the timer runs
        // only while the player is flying.
        assertTrue(steve.toggleFlight(true))
        ticks(99)
        assertTrue(steve.isFlying)
        ticks(3)
        assertFalse(steve.isFlying)
        // Once the time is used up, the player drops out of flight and cannot fly again until
        // landing.
        assertFalse(steve.allowFlight)
        assertFalse(steve.toggleFlight(true))
        steve.land()
        assertTrue(steve.allowFlight)
        assertTrue(steve.toggleFlight(true))
        ticks(10)
        steve.land()
        // Landing while flying clears the player's timer entry and blanks the action bar.
        assertNull(UnfinishedItems.flight.flightTimers[steve.uniqueId])
        assertEquals("", plain(steve.actionBar))
    }

    @Test
    fun `unlimited flight and creative mode start no timer, and creative flight stays`() {
        // A flight_time of -1 is unlimited flight, so 500 ticks later the player still flies.
        writeFile("items/cloud.yml", "material: feather\ndisplay:\n  name: Cloud\nis_armor: true\nflight_time: -1")
        console("ui reload")
        val steve = server.join("Steve")
        steve.wear(custom("cloud"))
        assertTrue(steve.allowFlight)
        assertTrue(steve.toggleFlight(true))
        ticks(500)
        assertTrue(steve.isFlying)
        steve.land()
        steve.wear(custom("example_3"))
        steve.gameMode = GameMode.CREATIVE
        assertTrue(steve.toggleFlight(true))
        // In creative mode, toggling flight with example_3 worn starts no timer.
        assertNull(UnfinishedItems.flight.flightTimers[steve.uniqueId])
        val alex = server.join("Alex").apply { gameMode = GameMode.CREATIVE; allowFlight = true }
        server.pluginManager.callEvent(PlayerGameModeChangeEvent(alex))
        ticks(1)
        // A game mode change must not remove the flight that creative mode allowed, even without a
        // flight item.
        assertTrue(alex.allowFlight)
    }
}
