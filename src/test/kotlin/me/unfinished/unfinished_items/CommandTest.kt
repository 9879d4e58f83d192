/*
 * Drives the plug-in's commands from the console and from a joined player, then checks the text
 * each sender was sent and what landed in the inventory. Each test gets a new server over a new
 * temporary folder, so only the example item files exist until a test writes more. A written item
 * file counts only after "ui reload".
 */
package me.unfinished.unfinished_items

import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.persistence.PersistentDataType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CommandTest : ServerTest() {
    /**
     * Pairs each stack's stored item id with its amount, so inventory contents compare as one
     * plain list; a stack without an id gives null.
     */
    private fun ids(stacks: List<org.bukkit.inventory.ItemStack>) =
        stacks.map { it.persistentDataContainer.get(UnfinishedItems.Keys.ITEM_ID, PersistentDataType.STRING) to it.amount }

    @Test
    fun `give hands items to a named player and to @a`() {
        val steve = server.join("Steve")
        val alex = server.join("Alex")
        console("ui give Steve example_1 2")
        console("unfinisheditems give @a example_1")
        // Both commands reach Steve and merge into one stack: 2 from the "ui" alias plus 1 from
        // "unfinisheditems ... @a" gives example_1 x3, while Alex gets only the single one from
        // @a.
        assertEquals(listOf("example_1" to 3), ids(steve.slots()))
        assertEquals(listOf("example_1" to 1), ids(alex.slots()))
    }

    @Test
    fun `give refuses an unknown id, amount 0 and a player without the permission`() {
        val steve = server.join("Steve")
        assertEquals(listOf("Custom item not found!"), console("ui give Steve nothing"))
        // The amount argument is rejected while parsing, with a minimum of 1, so the give code
        // never runs for 0.
        assertEquals(listOf("Integer must not be less than 1, found 0"), console("ui give Steve example_1 0"))
        server.dispatch(steve, "ui give Steve example_1")
        // Without the permission, the root command's requirement fails for Steve, so he sees the
        // command as unknown rather than a permission message, and nothing is given.
        assertEquals(listOf("Unknown or incomplete command"), steve.messages.map(::plain))
        assertEquals(listOf<Any>(), steve.slots())
    }

    @Test
    fun `unstackable items and amounts over the stack size come one a stack`() {
        val steve = server.join("Steve")
        console("ui give Steve example_3 3")
        console("ui give Steve example_2 2")
        // Three example_3 and two example_2 come as five single stacks, in the order the commands
        // ran.
        assertEquals(listOf("example_3" to 1, "example_3" to 1, "example_3" to 1, "example_2" to 1, "example_2" to 1), ids(steve.slots()))
        val uuids = steve.slots().take(3).map { it.persistentDataContainer.get(UnfinishedItems.Keys.UUID, PersistentDataType.STRING) }
        // Distinct UUIDs show that each unstackable copy gets its own; the list is the failure
        // message.
        assertEquals(3, uuids.toSet().size, uuids.toString())
    }

    @Test
    fun `reload reads new and edited item files`() {
        val steve = server.join("Steve")
        writeFile("items/ruby.yml", "material: diamond\ndisplay:\n  name: Ruby")
        // Four items means the three examples plus ruby. The reload answer ends with the language
        // line.
        assertEquals(listOf("4 custom item(s) have been reloaded.", "Set language to: en"), console("ui reload"))
        writeFile("items/ruby.yml", "material: diamond\ndisplay:\n  name: Red Ruby")
        console("ui reload")
        console("ui give Steve ruby")
        // The edited name is used only because the second reload read the file again.
        assertEquals("Red Ruby", plain(steve.slots().single().itemMeta.displayName()!!))
    }

    @Test
    fun `reload answers a broken item file's error in red first`() {
        writeFile("items/ruby.yml", "material: ruby_block\ndisplay:\n  name: Ruby")
        val answer = console("ui reload")
        assertTrue(answer[0].endsWith("Couldn't match material \"ruby_block\". Are you sure you typed it correctly?"), answer[0])
        // The first of the three reload messages is serialized with its colour kept, so the red
        // tag shows the error is in red.
        assertTrue(MiniMessage.miniMessage().serialize(server.console.messages.takeLast(3)[0]).contains("<red>"))
        assertTrue(answer[1].endsWith("custom item(s) have been reloaded."))
        assertEquals("Set language to: en", answer[2])
    }

    @Test
    fun `an operator gets the version from plugin yml`() {
        val steve = server.join("Steve")
        steve.isOp = true
        server.dispatch(steve, "unfinisheditems version")
        // Being an operator lets Steve past the command's requirement, and the version text
        // matches plugin.yml.
        assertEquals(listOf("UnfinishedItems version: 1.0.0"), steve.messages.map(::plain))
    }

    @Test
    fun `tab completion of item_id offers the loaded ids`() {
        server.join("Steve")
        // Sorted because the test does not depend on the order of the suggestions; the ids are the
        // ones starting with "ex".
        assertEquals(listOf("example_1", "example_2", "example_3"), server.complete(server.console, "ui give Steve ex").sorted())
    }
}
