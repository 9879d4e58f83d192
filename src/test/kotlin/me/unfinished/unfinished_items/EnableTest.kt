/*
 * Checks start-up: that enabling logs nothing severe, writes the default config, language, item
 * and recipe files into the data folder, and answers the version command. It also checks that one
 * broken item file at start-up is logged as severe while the plug-in stays enabled.
 */
package me.unfinished.unfinished_items

import java.io.File
import java.io.InputStreamReader
import org.bukkit.configuration.file.YamlConfiguration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EnableTest : ServerTest() {
    @Test
    fun `enables, writes its files and answers its version`() {
        assertEquals(listOf<String>(), severe)
        for (path in listOf("config.yml", "lang/en.yml", "lang/tr.yml", "items/example_1.yml", "items/example_2.yml",
                "items/example_3.yml", "recipes/enchanted_cobblestone_1.yml", "recipes/enchanted_cobblestone_2.yml",
                "recipes/shaped_recipe_example.yml", "recipes/shapeless_recipe_example.yml")) {
            assertTrue(File(dataFolder, path).isFile, path)
        }
        // The expected version is read from the same plugin.yml on the class path, so the test
        // follows the packaged file.
        val pluginYml = YamlConfiguration.loadConfiguration(InputStreamReader(javaClass.classLoader.getResourceAsStream("plugin.yml")!!))
        assertEquals(listOf("UnfinishedItems version: ${pluginYml.getString("version")}"), console("ui version"))
    }

    @Test
    fun `a broken item file is logged as severe and the plug-in stays enabled`() {
        writeFile("items/broken.yml", "display:\n  name: No material")
        // restart keeps the folder, so the broken file is read during enabling.
        restart()
        assertTrue(severe.single().contains("Mandatory field \"material\" not set."), severe.toString())
        assertEquals(listOf("UnfinishedItems version: 1.0.0"), console("unfinisheditems version"))
    }
}
