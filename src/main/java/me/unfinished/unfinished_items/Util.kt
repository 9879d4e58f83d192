/*
 * Shared helpers for the plugin. They turn MiniMessage strings into non-italic components, resolve
 * an id to a vanilla or custom ItemStack, and word file parse errors. Timer counts down on the
 * global region scheduler and keeps one ScheduledTask; start creates it, and completion, cancel
 * and stop clear it so start can schedule again.
 */
package me.unfinished.unfinished_items

import io.papermc.paper.threadedregions.scheduler.ScheduledTask
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.plugin.java.JavaPlugin

object Util {
    /**
     * Italic is set to false rather than left unset, so the component overrides any italic it
     * would inherit.
     */
    fun formatText(text: String): Component {
        return MiniMessage.miniMessage()
            .deserialize(text)
            .decoration(TextDecoration.ITALIC, false)
    }

    fun formatText(text: List<String>): List<Component> {
        return text.map { entry: String ->
            MiniMessage.miniMessage()
                .deserialize(entry)
                .decoration(TextDecoration.ITALIC, false)
        }
    }

    fun getCustomItemOrMinecraftItem(id: String, amount: Int): ItemStack? {
        // Vanilla materials are checked first, so an id that names both a material and a custom
        // item gives the vanilla item; null comes back only when neither matches.
        val material = Material.matchMaterial(id)
        if (material != null) {
            return ItemStack(material, amount)
        }

        val item = UnfinishedItems.CustomItems.getItems()[id] ?: return null
        return item.get(amount)
    }

    fun makeFileError(filePath: String, error: String): String {
        return "Error parsing file \"$filePath\": $error"
    }

    fun makeMandatoryFieldError(filePath: String, field: String): String {
        return Util.makeFileError(filePath, "Mandatory field \"$field\" not set.")
    }

    class Timer(
        private val plugin: JavaPlugin,
        var initialTicks: Int,
        val onComplete: () -> Unit = {},
        val tickIgnorePause: () -> Unit = {},
        val onCancel: () -> Unit = {},
        var isPaused: Boolean = false
    ) {
        var ticksLeft = initialTicks
        private var task: ScheduledTask? = null

        fun start() {
            if (task != null) {
                return  // Already running
            }

            // Each run calls tickIgnorePause even while paused, and paused runs never decrement.
            // With initialTicks 3 the count reaches 0 on the third unpaused run, and onComplete
            // fires on the fourth. ticksLeft is never reset, so restarting after completion
            // finishes on the first unpaused run unless ticksLeft is set again.
            task = plugin.server.globalRegionScheduler.runAtFixedRate(plugin, { task ->
                tickIgnorePause()
                if (isPaused) {
                    return@runAtFixedRate
                }

                if (ticksLeft <= 0) {
                    onComplete()
                    task.cancel()
                    this.task = null
                    return@runAtFixedRate
                }

                ticksLeft--
            }, 1L, 1L) // Start after 1 tick, run every tick
        }

        // onCancel runs even when no task was scheduled.
        fun cancel() {
            task?.cancel()
            task = null
            onCancel()
        }

        // Fires onCancel first, then onComplete.
        fun stop() {
            cancel()
            onComplete()
        }

    }
}
