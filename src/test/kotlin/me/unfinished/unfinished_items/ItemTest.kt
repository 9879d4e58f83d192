/*
 * Checks how item files become item stacks: display name, lore lines, attribute modifiers, the
 * values stored in the persistent data container, and the language used for lore text. Items built
 * by custom, or given by command, are compared as plain text. Every file change here takes effect
 * through "ui reload". It also checks that copies already in inventories are rebuilt after a
 * reload, keeping enchantments and damage, and that an unstackable stack picked up from the ground
 * is split.
 */
package me.unfinished.unfinished_items

import java.io.File
import org.bukkit.NamespacedKey
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeModifier
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Item
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.inventory.InventoryOpenEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.inventory.EquipmentSlotGroup
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.Damageable
import org.bukkit.persistence.PersistentDataType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ItemTest : ServerTest() {
    /**
     * Fails if the item has no lore; each line is compared as plain text.
     */
    private fun lore(item: ItemStack) = item.itemMeta.lore()!!.map(::plain)

    /**
     * Rewrites the whole config with both example flags on, so only the language and the override
     * flag vary. The change is read at the next reload.
     */
    private fun config(lang: String, overrideBuiltinLang: Boolean = false) = writeFile("config.yml",
        "lang: $lang\ncreate_example_items: true\ncreate_example_recipes: true\noverride_builtin_lang: $overrideBuiltinLang")

    @Test
    fun `a given item is built from its file`() {
        val steve = server.join("Steve")
        console("ui give Steve example_2")
        val sword = steve.slots().single()
        val meta = sword.itemMeta as Damageable
        val pdc = sword.persistentDataContainer
        assertEquals("Cobblestone Blade", plain(meta.displayName()!!))
        // The lore shows the values a player ends up with: the attack damage modifier of 8 plus
        // the base damage of 1 is +9, and the speed modifier of -2.4 on the base of 4 is +1.6.
        assertEquals(listOf("", "Potion Effects:", "  Strength: 2", "", "Attack Damage: +9", "Attack Speed: +1.6", "",
            "Heavy, but it hits hard.", "strength: +5.0"), lore(sword))
        val damage = meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE).single()
        // The modifier key is built from the attribute and slot names, with the plug-in's
        // namespace.
        assertEquals(NamespacedKey("unfinisheditems", "unfinisheditems.attack_damage.hand"), damage.key)
        assertEquals(8.0, damage.amount)
        assertEquals(EquipmentSlotGroup.ANY, damage.slotGroup)
        assertEquals(-2.4, meta.getAttributeModifiers(Attribute.ATTACK_SPEED).single().amount, 1e-9)
        // A stat is stored as the string "5.0" under a key of another namespace, matching the
        // "strength: +5.0" lore line.
        assertEquals("5.0", pdc.get(NamespacedKey("auraskills", "item_modifier_strength"), PersistentDataType.STRING))
        assertEquals(500, meta.maxDamage)
        assertFalse(meta.isUnbreakable)
        assertEquals(listOf("example_2"), meta.customModelDataComponent.strings)
        assertEquals("example_2", pdc.get(UnfinishedItems.Keys.ITEM_ID, PersistentDataType.STRING))
        assertEquals(listOf("strength"), pdc.get(UnfinishedItems.Keys.POTION_EFFECTS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.STRING)))
        // The stored level 1 is the amplifier for the shown level 2.
        assertEquals(listOf(1), pdc.get(UnfinishedItems.Keys.POTION_EFFECT_LEVELS, PersistentDataType.LIST.listTypeFrom(PersistentDataType.INTEGER)))
        assertEquals(false, pdc.get(UnfinishedItems.Keys.IS_ARMOR, PersistentDataType.BOOLEAN))
        assertEquals(0, pdc.get(UnfinishedItems.Keys.FLIGHT_TIME, PersistentDataType.INTEGER))
        // example_2 gets no UUID, unlike the example_3 copies checked in CommandTest.
        assertFalse(pdc.has(UnfinishedItems.Keys.UUID))
    }

    @Test
    fun `armor, flight time and zero values shape the lore and modifiers`() {
        // An armor item's lore starts with the wearable tag, then effects, flight time, armor and
        // the description, with blank lines between sections.
        assertEquals(listOf("x Wearable x", "", "Potion Effects:", "  Slow Falling: 1", "", "Flight Time: +10 seconds", "",
            "Armor: +2", "", "Right-click to wear it."), lore(custom("example_3")))
        assertEquals(2.0, custom("example_3").itemMeta.getAttributeModifiers(Attribute.ARMOR).single().amount)
        assertTrue(custom("example_3").itemMeta.isUnbreakable)
        writeFile("items/wing.yml", "material: feather\ndisplay:\n  name: Wing\nflight_time: 30\nattributes:\n  luck: 0")
        writeFile("items/cloud.yml", "material: feather\ndisplay:\n  name: Cloud\nflight_time: -1")
        console("ui reload")
        // A flight_time of 30 shows as 1.5 seconds (30 / 20). The luck of 0 adds neither a
        // modifier nor a lore line, so only the flight line and its blank remain.
        assertEquals(listOf("Flight Time: +1.5 seconds", ""), lore(custom("wing")))
        assertTrue(custom("wing").itemMeta.getAttributeModifiers(Attribute.LUCK).isEmpty())
        assertEquals(listOf("Flight Time: Infinite", ""), lore(custom("cloud")))
        writeFile("items/cloud.yml", "material: feather")
        // Once display.name is removed, the reload answer's first line names that missing field.
        assertTrue(console("ui reload")[0].endsWith("Mandatory field \"display.name\" not set."))
    }

    @Test
    fun `a list for a section, or an unknown effect, attribute or stat, answers the file's error`() {
        // Each bad entry is appended to an otherwise valid file; the first reload line must end
        // with that entry's error.
        for ((entry, error) in listOf("potion_effects: [speed]" to "\"potion_effects\" must be a section.",
                "potion_effects:\n  sped:\n    level: 1" to "Couldn't match potion effect \"sped\". Are you sure you typed it correctly?",
                "attributes:\n  lcuk: 1" to "Couldn't match attribute \"lcuk\". Are you sure you typed it correctly?",
                "stats:\n  strenght: 5" to "Couldn't match stat \"strenght\". Are you sure you typed it correctly?")) {
            writeFile("items/bad.yml", "material: feather\ndisplay:\n  name: Bad\n$entry")
            assertTrue(console("ui reload")[0].endsWith(error))
        }
    }

    @Test
    fun `the language comes from lang files, with English for missing keys`() {
        writeFile("items/swift.yml", "material: feather\ndisplay:\n  name: Swift\npotion_effects:\n  speed:\n    level: 1")
        config("tr")
        assertEquals("Set language to: tr", console("ui reload")[1])
        assertEquals(listOf("İksir Etkileri:", "  Güç: 2", ""), lore(custom("example_2")).subList(1, 4))
        // The Turkish file translates Strength but not Speed, so Speed falls back to the English
        // key's text.
        assertEquals(listOf("İksir Etkileri:", "  Speed: 1", ""), lore(custom("swift")))
        config("xx")
        console("ui reload")
        assertEquals(listOf("Failed to load language! Set language does NOT exist!"), severe)
        // An unknown language logs one severe line and keeps the previous language, so the lore
        // stays Turkish.
        assertEquals("İksir Etkileri:", lore(custom("swift"))[0])
    }

    @Test
    fun `override_builtin_lang keeps an edited lang file, false restores it`() {
        val en = File(dataFolder, "lang/en.yml")
        config("en", overrideBuiltinLang = true)
        en.writeText(en.readText().replace("wearable: Wearable", "wearable: Worn"))
        console("ui reload")
        // With override_builtin_lang true, the edited lang file is kept and its text is used.
        assertEquals("x Worn x", lore(custom("example_3"))[0])
        config("en", overrideBuiltinLang = false)
        console("ui reload")
        assertEquals("x Wearable x", lore(custom("example_3"))[0])
        // With the flag false, reload writes the built-in lang file back over the edit.
        assertTrue(en.readText().contains("wearable: Wearable"))
    }

    @Test
    fun `reload, opening an inventory and joining rebuild custom items, keeping enchantments and damage`() {
        val steve = server.join("Steve")
        writeFile("items/blade.yml", "material: diamond_sword\ndisplay:\n  name: Blade")
        console("ui reload")
        console("ui give Steve blade")
        val old = steve.inventory.getItem(0)!!
        val meta = old.itemMeta as Damageable
        meta.addEnchant(Enchantment.SHARPNESS, 3, true)
        meta.damage = 7
        old.itemMeta = meta
        steve.inventory.setItem(0, old)
        // The chest holds a copy made before the reload, so it can only be updated when it is
        // opened.
        val chest = Inventory(27).apply { setItem(5, old) }
        writeFile("items/blade.yml", "material: diamond_sword\ndisplay:\n  name: New Blade")
        console("ui reload")
        // Slot 1 gets an old-style copy after the reload; only the join event can rebuild it.
        steve.inventory.setItem(1, old)
        server.pluginManager.callEvent(InventoryOpenEvent(chest))
        server.pluginManager.callEvent(PlayerJoinEvent(steve))
        for (updated in listOf(steve.inventory.getItem(0)!!, steve.inventory.getItem(1)!!, chest.getItem(5)!!)) {
            assertEquals("New Blade", plain(updated.itemMeta.displayName()!!))
            assertEquals(mapOf(Enchantment.SHARPNESS to 3), updated.enchantments)
            // Each of the three paths (join for the player inventory, opening for the chest) must
            // give the new name while keeping Sharpness 3 and damage 7.
            assertEquals(7, (updated.itemMeta as Damageable).damage)
        }
    }

    @Test
    fun `picking up a stack of an unstackable item splits it into single items`() {
        val steve = server.join("Steve")
        // A dropped stack of 3 unstackable example_3. The pickup leaves 1 on the ground and puts
        // two single stacks in the inventory.
        val dropped = Item(custom("example_3", 3))
        server.pluginManager.callEvent(EntityPickupItemEvent(steve, dropped))
        assertEquals(1, dropped.itemStack.amount)
        assertEquals(listOf(1, 1), steve.slots().map { it.amount })
        // Three distinct UUIDs across the ground stack and the two picked-up stacks mean every
        // split copy got its own.
        assertEquals(3, (steve.slots() + dropped.itemStack).map { it.persistentDataContainer.get(UnfinishedItems.Keys.UUID, PersistentDataType.STRING) }.toSet().size)
    }
}
