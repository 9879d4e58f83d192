/*
 * Copies the bundled config.yml to the data folder without replacing an existing copy, then reads
 * lang; reload returns null on success, otherwise an error message.
 */
package me.unfinished.unfinished_items

import java.io.File

import org.bukkit.configuration.file.YamlConfiguration

object Config {
    var lang: String = ""

    fun reload(): String? {
        UnfinishedItems.instance.saveResource("config.yml", false)
        val configFile = File(UnfinishedItems.instance.dataFolder, "config.yml")
        val config = YamlConfiguration.loadConfiguration(configFile)

        val langField = "lang"
        lang = config.getString(langField) ?: return Util.makeMandatoryFieldError(configFile.path, langField)

        return null
    }
}
