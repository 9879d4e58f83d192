package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.CustomRecipes
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

//regives the discovered custom recipes whenever a player joins the server
class ReloadDiscoveredRecipes : Listener {
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        // Runs on every join; the joining player is not passed in.
        CustomRecipes.regiveDiscoveredRecipes()
    }
}
