/*
 * Grants timed flight from custom items. getMaxFlightTime sums the flight values of correctly worn
 * or held items, and updateAllowFlight runs a tick after inventory, join, respawn and game mode
 * events to set allowFlight from that sum. Taking off puts the player on cooldown and starts a
 * per-player Util.Timer with an action bar countdown; toggling off mid-air pauses it and toggling
 * on resumes it. Landing clears the cooldown and discards the timer, so each landing restores full
 * flight time; -1 means unlimited flight with no timer.
 */
package me.unfinished.unfinished_items.listeners

import java.util.UUID

import me.unfinished.unfinished_items.Translator
import me.unfinished.unfinished_items.UnfinishedItems
import me.unfinished.unfinished_items.Util

import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerGameModeChangeEvent
import org.bukkit.event.player.PlayerItemHeldEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerRespawnEvent
import org.bukkit.event.player.PlayerToggleFlightEvent
import org.bukkit.persistence.PersistentDataType

class Flight : Listener {

    /**
     * Running timer per player, added at take-off and removed on landing or by the timer's first
     * callback.
     */
    val flightTimers = mutableMapOf<UUID, Util.Timer>()
    /**
     * Players who started a timed flight since last touching the ground; they cannot take off
     * again until grounded.
     */
    val playersOnFlightCooldown = mutableListOf<UUID>()

    @EventHandler
    fun onToggleFlight(event: PlayerToggleFlightEvent) {
        val player = event.player

        if (setOf(GameMode.CREATIVE, GameMode.SPECTATOR).contains(player.gameMode)) return

        // Stopping mid-air pauses rather than ends the timer, keeping the remaining time for the
        // next toggle.
        if (!event.isFlying) {
            flightTimers[player.uniqueId]?.isPaused = true
            return
        }

        val maxFlightTime = getMaxFlightTime(player)

        // Unlimited flight starts no timer and sets no cooldown.
        if (maxFlightTime == -1) {
            return
        }

        if (flightTimers[player.uniqueId]?.isPaused == true) {
            flightTimers[player.uniqueId]?.isPaused = false
            return
        }


        // At this point 0 means no flight items, and a cooldown means this airborne stretch
        // already used its timer.
        if (player.uniqueId in playersOnFlightCooldown || maxFlightTime <= 0) {
            event.isCancelled = true
            return
        }

        playersOnFlightCooldown.add(player.uniqueId)

        // Start a flight timer
        val newFlightTimer = Util.Timer(
            UnfinishedItems.instance,
            maxFlightTime,
            {
                flightTimers.remove(player.uniqueId)
                player.isFlying = false
                player.allowFlight = false
            },
            {
                if(flightTimers[player.uniqueId] == null) {
                    // Timer was stopped preemptively so do not send these finish messages
                    return@Timer
                }

                sendFlightTimeActionBar(player, flightTimers[player.uniqueId]?.ticksLeft!!, flightTimers[player.uniqueId]?.initialTicks!!)
            },
            {
                if(flightTimers[player.uniqueId] == null) {
                    // Timer was stopped preemptively so do not send these finish messages
                    return@Timer
                }
                player.sendActionBar(Util.formatText(""))
            }
        )

        newFlightTimer.start()

        flightTimers[player.uniqueId] = newFlightTimer
    }

    fun sendFlightTimeActionBar(player: Player, ticksLeft: Int, initialTicks: Int, forceColor: String? = null) {
        val color = forceColor
            ?: when { // default
                // E.g. with initialTicks 200: 50 or fewer ticks is red, 51 to 100 yellow, above
                // 100 green; forceColor overrides this.
                ticksLeft <= initialTicks/4 -> "<red>"
                ticksLeft <= initialTicks/2 -> "<yellow>"
                else                        -> "<green>"
            }
        // Ticks become seconds at 20 per second, e.g. 150 ticks gives " 7.50" after padding.
        val formattedTicksLeft = String.format("%.2f", ticksLeft.toFloat() / 20).padStart(5, ' ') // so that the gui doesn't shift around as much
        player.sendActionBar(Util.formatText(Translator.get("flight_time") + ": ${color}${formattedTicksLeft}"))
    }

    @EventHandler
    fun onPlayerMove(event: PlayerMoveEvent) {
        val player = event.player
        // Airborne moves return here, so the cooldown and timer last through the whole flight.
        if (!player.isOnGround) return
        
        playersOnFlightCooldown.remove(event.player.uniqueId)
        updateAllowFlight(event.player)

        val flightTimer = flightTimers[event.player.uniqueId] ?: return
        flightTimer.stop()
        flightTimers.remove(event.player.uniqueId)
        
    }

    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        updateAllowFlight(event.player)
    }

    @EventHandler
    fun onPlayerRespawn(event: PlayerRespawnEvent) {
        updateAllowFlight(event.player)
    }

    @EventHandler
    fun onPlayerGameModeChange(event: PlayerGameModeChangeEvent) {
        updateAllowFlight(event.player)
    }

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        updateAllowFlight(event.whoClicked as Player)
    }

    @EventHandler
    fun onEntityPickupItem(event: EntityPickupItemEvent) {
        if (event.entity !is Player) return

        updateAllowFlight(event.entity as Player)
    }

    @EventHandler
    fun onPlayerDropItem(event: PlayerDropItemEvent) {
        updateAllowFlight(event.player)
    }

    @EventHandler
    fun onPlayerItemHeld(event: PlayerItemHeldEvent) {
        updateAllowFlight(event.player)
    }

    private fun updateAllowFlight(player: Player) {
        // Runs on the next tick so the equipment it reads reflects the click, pickup, drop or slot
        // change that fired the event.
        Bukkit.getScheduler().runTask(UnfinishedItems.instance, Runnable {
            // Creative and spectator flight is left to the game mode.
            if (setOf(GameMode.CREATIVE, GameMode.SPECTATOR).contains(player.gameMode)) return@Runnable

            val maxFlightTime = getMaxFlightTime(player)

            // 0 means no flight items, so flight is removed; a positive or -1 value grants it
            // unless the player already used a timed flight while airborne.
            if (maxFlightTime <= 0 && maxFlightTime != -1) {
                player.allowFlight = false
            } else if (player.uniqueId !in playersOnFlightCooldown) {
                player.allowFlight = true
            }

            with(flightTimers[player.uniqueId]) {
                if (this != null) {
                    // If the new maximum no longer exceeds the time left, the timer is stopped,
                    // e.g. removing an item drops the max from 200 to 100 with 150 left. A value
                    // of -1 also stops a timer with ticks left.
                    if (maxFlightTime <= this.ticksLeft) {
                        this.stop()
                    }
                } else {
                    if (maxFlightTime == -1) return@with

                    // Without a running timer, limited flight cannot continue, so any flight in
                    // progress ends.
                    player.isFlying = false
                }
            }
        })
    }

}

/**
 * Sums FLIGHT_TIME over both hands and the four armor slots, or returns -1 as soon as an item has
 * -1. The return inside forEachIndexed exits the whole function because the lambda is inline.
 */
fun getMaxFlightTime(player: Player): Int {
    val equipmentItems = arrayOf(
        player.equipment.itemInMainHand,
        player.equipment.itemInOffHand,
        player.equipment.helmet,
        player.equipment.chestplate,
        player.equipment.leggings,
        player.equipment.boots
    )

    // only use armor/hands for the flight time calculation
    val handItems = arrayOf(
        player.equipment.itemInMainHand,
        player.equipment.itemInOffHand
    )

    var totalFlightTime = 0

    equipmentItems.forEachIndexed { index, item ->
        val pdc = item.persistentDataContainer
        val isArmor = pdc.get(UnfinishedItems.Keys.IS_ARMOR, PersistentDataType.BOOLEAN)
        // An item counts only where its IS_ARMOR flag fits the slot; an item without the flag
        // compares null to a Boolean and is always skipped. E.g. boots flagged armor with 100 plus
        // a hand item flagged false with 60 give 160.
        if ((index >= handItems.size) != isArmor) return@forEachIndexed // index >= handItems.size = (true in an armor slot, false in a hand)

        val itemFlightTime = pdc.get(UnfinishedItems.Keys.FLIGHT_TIME, PersistentDataType.INTEGER) ?: return@forEachIndexed // no flight time, ignore item

        if (itemFlightTime == -1) return -1 // flight time of -1 is infinity, return -1

        totalFlightTime += itemFlightTime
    }

    return totalFlightTime
}
