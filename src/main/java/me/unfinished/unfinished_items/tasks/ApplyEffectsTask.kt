/*
 * Every five ticks, reapplies potion effects stored on players' items. Armor-flagged items count
 * only in the four armor slots, other items only in the main or off hand. Effect names and levels
 * come from two parallel lists in each item's persistent data. Each effect lasts six ticks, so it
 * lapses soon after the item leaves its slot.
 */
package me.unfinished.unfinished_items.tasks

import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.Bukkit
import org.bukkit.NamespacedKey
import org.bukkit.Registry
import org.bukkit.entity.Player
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

object ApplyEffectsTask {
    fun start() {
        // Calling start twice would schedule a second timer running alongside the first.
        Bukkit.getScheduler().runTaskTimer(UnfinishedItems.instance, Runnable { tick() }, 0, 5)
    }

    private fun tick() {
        for (player: Player in UnfinishedItems.instance.server.onlinePlayers) {
            val equipmentItems = arrayOf(
                player.equipment.itemInMainHand,
                player.equipment.itemInOffHand,
                player.equipment.helmet,
                player.equipment.chestplate,
                player.equipment.leggings,
                player.equipment.boots
            )

            val handItems = arrayOf(player.equipment.itemInMainHand, player.equipment.itemInOffHand)

            for ((index, equipment) in equipmentItems.withIndex()) {
                val pdc = equipment.persistentDataContainer
                // An item without a stored flag gives null, which differs from both booleans, so
                // it is skipped in every slot; e.g. a flagged helmet at index 2 gives true != true
                // and applies.
                val isArmor = pdc.get(UnfinishedItems.Keys.IS_ARMOR, PersistentDataType.BOOLEAN)
                //armor applies when worn, other items when held; the hands come first
                if((index >= handItems.size) != isArmor) continue

                if(pdc.has(UnfinishedItems.Keys.POTION_EFFECTS)) {
                    // Names are looked up as vanilla keys, e.g. "speed" reads minecraft:speed; the
                    // levels list is indexed alongside it.
                    val potionEffectsPDC = pdc.get(UnfinishedItems.Keys.POTION_EFFECTS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.STRING))!!
                    val potionEffectLevels = pdc.get(UnfinishedItems.Keys.POTION_EFFECT_LEVELS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.INTEGER))

                    for(i in 0..<potionEffectsPDC.size) {
                        val type: PotionEffectType = Registry.POTION_EFFECT_TYPE.get(NamespacedKey.minecraft(potionEffectsPDC[i]))!!
                        val level = potionEffectLevels!![i]
                        // The level is the amplifier, so a stored 0 is level I; six ticks outlasts
                        // the five-tick period by one, keeping the effect unbroken.
                        player.addPotionEffect(PotionEffect(type, 6,level, false, false, true))
                    }

                }
            }
        }
    }
}
