/*
 * Starts the plugin and loads its custom items. On enable, it stores the plugin instance and the
 * AuraSkills API handles, then runs reload(). Next it registers the admin command and the event
 * listeners, and finally starts the effects task. reload() runs its steps in order: config,
 * translator, custom items, recipes. It stops at the first error message it gets. CustomItems
 * turns each YAML file under the items folder into an UnfinishedItem keyed by file name, then
 * refreshes every online player's inventory.
 */
package me.unfinished.unfinished_items

import dev.aurelium.auraskills.api.AuraSkillsApi
import dev.aurelium.auraskills.api.AuraSkillsBukkit
import dev.aurelium.auraskills.api.stat.Stats

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents

import java.io.File

import me.unfinished.unfinished_items.commands.buildUnfinishedItemsCommand
import me.unfinished.unfinished_items.listeners.ApplyEffects
import me.unfinished.unfinished_items.listeners.DisablePlacingBlocks
import me.unfinished.unfinished_items.listeners.Flight
import me.unfinished.unfinished_items.listeners.PreventConsumingCustomItems
import me.unfinished.unfinished_items.listeners.PreventCustomItemRename
import me.unfinished.unfinished_items.listeners.PreventSmithingCustomItems
import me.unfinished.unfinished_items.listeners.ReloadDiscoveredRecipes
import me.unfinished.unfinished_items.listeners.UpdateCustomItems
import me.unfinished.unfinished_items.listeners.ValidateCustomItemRecipes
import me.unfinished.unfinished_items.listeners.WearCustomHelmet
import me.unfinished.unfinished_items.tasks.ApplyEffectsTask

import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.Registry
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.plugin.java.JavaPlugin

class UnfinishedItems : JavaPlugin() {
    companion object {
        /**
         * Set at the start of onEnable. Kotlin lateinit throws
         * UninitializedPropertyAccessException if this is read before then.
         */
        lateinit var instance: UnfinishedItems

        lateinit var auraSkills: AuraSkillsApi

        lateinit var auraSkillsBukkit: AuraSkillsBukkit

        /**
         * A single Flight object, registered as a listener in onEnable and also reachable through
         * the companion.
         */
        val flight: Flight = Flight()
    }

    override fun onEnable() {
        // Must be assigned first, because reload(), CustomItems and Keys all read instance.
        instance = this

        auraSkills = AuraSkillsApi.get()
        auraSkillsBukkit = AuraSkillsBukkit.get()

        // A reload error is only logged as severe. Enabling carries on, so the command, listeners
        // and task are registered anyway.
        val errorMsg = reload()
        if (errorMsg != null) instance.logger.severe(errorMsg)

        // The command is registered through Paper's COMMANDS lifecycle event, with "ui" as its
        // alias.
        lifecycleManager.registerEventHandler(LifecycleEvents.COMMANDS) {
            it.registrar().register(buildUnfinishedItemsCommand(), "Unfinished Items admin commands.", listOf("ui"))
        }

        server.pluginManager.registerEvents(PreventCustomItemRename(), this)
        server.pluginManager.registerEvents(UpdateCustomItems(), this)
        server.pluginManager.registerEvents(ValidateCustomItemRecipes(), this)
        server.pluginManager.registerEvents(ReloadDiscoveredRecipes(), this)
        server.pluginManager.registerEvents(DisablePlacingBlocks(), this)
        server.pluginManager.registerEvents(WearCustomHelmet(), this)
        server.pluginManager.registerEvents(PreventConsumingCustomItems(), this)
        server.pluginManager.registerEvents(PreventSmithingCustomItems(), this)
        server.pluginManager.registerEvents(flight, this)
        server.pluginManager.registerEvents(ApplyEffects(), this)

        ApplyEffectsTask.start()
    }

    override fun onDisable() {

    }

    /**
     * Returns the first error message, and any later steps are skipped. For example, if
     * CustomItems fails, CustomRecipes is not reloaded. Null means every checked step succeeded.
     * The result of Translator.reload is not inspected.
     */
    fun reload(): String? {
        // Re-reads config.yml from disk first, because later steps such as CustomItems read
        // instance.config.
        instance.reloadConfig()

        val configError = Config.reload()
        if (configError != null) return configError

        Translator.reload()

        val itemsError = CustomItems.reload()
        if (itemsError != null) return itemsError

        val recipesError = CustomRecipes.reload()
        if (recipesError != null) return recipesError

        return null
    }

    /**
     * A Kotlin object is initialised on first access, and these keys read instance then. So Keys
     * must not be touched before onEnable assigns it.
     */
    object Keys {
        val ITEM_ID: NamespacedKey = NamespacedKey(instance, "item_id")
        val POTION_EFFECTS: NamespacedKey = NamespacedKey(instance, "potion_effects")
        val POTION_EFFECT_LEVELS: NamespacedKey = NamespacedKey(instance, "potion_effect_levels")
        val IS_ARMOR: NamespacedKey = NamespacedKey(instance, "is_armor")
        val UUID: NamespacedKey = NamespacedKey(instance, "uuid")
        val FLIGHT_TIME: NamespacedKey = NamespacedKey(instance, "flight_time")
    }

    object CustomItems {
        /**
         * Keyed by item id, which is the file name without its extension.
         */
        private val items: MutableMap<String, UnfinishedItem> = mutableMapOf()

        /**
         * Returns the live map typed as read-only, so its contents change on the next reload.
         */
        fun getItems(): Map<String, UnfinishedItem> {
            return items
        }

        fun reload(): String? {
            // Cleared before parsing. If a file fails, the map keeps only the items parsed before
            // it, in walk order.
            items.clear()

            val itemsFolder = File(instance.dataFolder, "items")
            if (!itemsFolder.exists()) {
                itemsFolder.mkdirs()
            }

            if (instance.config.getBoolean("create_example_items")) {
                // Passing true overwrites the example files on every reload while the flag is set.
                instance.saveResource("items/example_1.yml", true)
                instance.saveResource("items/example_2.yml", true)
                instance.saveResource("items/example_3.yml", true)
            }

            // The walk is recursive, so subfolders are included. Directories are skipped, and
            // files of any extension are parsed as YAML.
            for (file in itemsFolder.walk()) {
                if (!file.isFile) continue

                val fileConfig = YamlConfiguration.loadConfiguration(file)
                // Two files with the same name in different subfolders share an id, and the later
                // one replaces the earlier in the map.
                val id = file.nameWithoutExtension

                // potion effects
                val potionEffects = mutableListOf<String>()
                val potionEffectLevels = mutableListOf<Int>()
                if (fileConfig.contains("potion_effects")) {
                    // A key that is present but is not a section aborts the whole reload, not just
                    // this file.
                    val potionEffectsSection = fileConfig.getConfigurationSection("potion_effects") ?: return Util.makeFileError(file.path, "\"potion_effects\" must be a section.")
                    for (potionEffectKey in potionEffectsSection.getKeys(false)) {
                        // The registry lookup in the minecraft namespace only validates the name.
                        // The raw key string is what gets stored.
                        Registry.POTION_EFFECT_TYPE.get(NamespacedKey.minecraft(potionEffectKey)) ?: return Util.makeFileError(file.path, "Couldn't match potion effect \"$potionEffectKey\". Are you sure you typed it correctly?")
                        potionEffects.add(potionEffectKey)
                        // Stored zero-based, kept parallel by index with potionEffects. For
                        // "speed: {level: 3}" this stores 2. A section without level stores -1,
                        // because getInt gives 0. A plain value such as "speed: 3" has no section
                        // and stores 0.
                        potionEffectLevels.add(potionEffectsSection.getConfigurationSection(potionEffectKey)?.let { it.getInt("level") - 1 } ?: 0)
                    }
                }

                // attributes
                val attributes = mutableListOf<UnfinishedAttribute>()
                if (fileConfig.contains("attributes")) {
                    val attributesSection = fileConfig.getConfigurationSection("attributes") ?: return Util.makeFileError(file.path, "\"attributes\" must be a section.")

                    for (attributeKey in attributesSection.getKeys(false)) {
                        // Bukkit's getDouble returns 0.0 when the value is missing or not a
                        // number.
                        val attributeValue = attributesSection.getDouble(attributeKey)

                        val key = NamespacedKey.minecraft(attributeKey)

                        val attribute = Registry.ATTRIBUTE.get(key) ?: return Util.makeFileError(file.path, "Couldn't match attribute \"$attributeKey\". Are you sure you typed it correctly?")

                        attributes.add(
                            UnfinishedAttribute(
                                attribute,
                                attributeValue,
                                attributeKey,
                                "<dark_red>"
                            )
                        )
                    }
                }

                // stats
                val stats = mutableListOf<UnfinishedStat>()
                if (fileConfig.contains("stats")) {
                    val statsSection = fileConfig.getConfigurationSection("stats") ?: return Util.makeFileError(file.path, "\"stats\" must be a section.")

                    for (statKey in statsSection.getKeys(false)) {
                        val statLevel = statsSection.getDouble(statKey)

                        // Keys match enum names ignoring case.
                        val stat = Stats.entries.find { it.name == statKey.uppercase() } ?: return Util.makeFileError(file.path, "Couldn't match stat \"$statKey\". Are you sure you typed it correctly?")

                        stats.add(
                            UnfinishedStat(stat, statLevel)
                        )
                    }
                }

                val materialKey = "material"
                // A missing material aborts the reload with a mandatory-field error.
                val materialName = fileConfig.getString(materialKey) ?: return Util.makeMandatoryFieldError(file.path, materialKey)

                val material = Material.matchMaterial(materialName) ?: return Util.makeFileError(file.path, "Couldn't match material \"$materialName\". Are you sure you typed it correctly?")

                val displayNameKey = "display.name"
                // display.name is also mandatory. Its text is passed through Util.formatText
                // before it is stored.
                val displayName = fileConfig.getString(displayNameKey) ?: return Util.makeMandatoryFieldError(file.path, displayNameKey)

                val formattedDisplayName = Util.formatText(displayName)

                // Missing lore gives an empty list.
                val lore = fileConfig.getStringList("display.lore")

                // Optional flags and numbers that are absent default to false or 0 through
                // Bukkit's getters.
                val customItem = UnfinishedItem(
                    id,
                    material,
                    formattedDisplayName,
                    lore,
                    attributes,
                    stats,
                    potionEffects,
                    potionEffectLevels,
                    fileConfig.getBoolean("is_armor"),
                    fileConfig.getBoolean("force_unstackable"),
                    fileConfig.getInt("durability"),
                    fileConfig.getBoolean("unbreakable"),
                    fileConfig.getInt("flight_time")
                )

                // Only reached when every section of this file has validated.
                items[id] = customItem
            }

            // Runs only after a successful load. Each online player's inventory is passed to
            // UnfinishedItem.updateInventory once the map is fully rebuilt.
            for (player in instance.server.onlinePlayers) {
                UnfinishedItem.updateInventory(player.inventory)
            }

            return null
        }
    }
}
