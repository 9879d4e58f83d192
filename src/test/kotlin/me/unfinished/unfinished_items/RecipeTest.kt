/*
 * Checks that recipe files are registered under keys named after the files, discovered by players,
 * and kept in step with reloads. It also checks crafting: custom shaped recipes match in both grid
 * sizes and keep the ingredients' enchantments, and custom items cannot stand in for vanilla
 * ingredients. The craft helper fills a grid, fires the prepare event and reads what result the
 * listeners left.
 */
package me.unfinished.unfinished_items

import java.io.File
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.enchantments.Enchantment
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.CraftingInventory
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.ShapedRecipe
import org.bukkit.inventory.ShapelessRecipe
import org.bukkit.persistence.PersistentDataType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class RecipeTest : ServerTest() {
    private fun key(name: String) = NamespacedKey("unfinisheditems", name)

    /**
     * Null both for a null item and for a vanilla item without an id.
     */
    private fun id(item: ItemStack?) = item?.persistentDataContainer?.get(UnfinishedItems.Keys.ITEM_ID, PersistentDataType.STRING)

    private val examples = setOf("enchanted_cobblestone_1", "enchanted_cobblestone_2", "shaped_recipe_example", "shapeless_recipe_example")

    @Test
    fun `recipe files are registered under their names and discovered by players`() {
        val steve = server.join("Steve")
        // Registered keys are exactly the example recipe file names under the plug-in's namespace.
        assertEquals(examples.map(::key).toSet(), server.recipes.keys)
        val shaped = server.recipes[key("shaped_recipe_example")] as ShapedRecipe
        assertEquals(listOf(" E ", " E ", " S "), shaped.shape.toList())
        assertEquals("example_1", id(shaped.ingredientMap['E']))
        assertEquals(Material.STICK, shaped.ingredientMap['S']!!.type)
        assertEquals("example_2", id(shaped.result))
        assertEquals("cobblestone_gear", shaped.group)
        val shapeless = server.recipes[key("shapeless_recipe_example")] as ShapelessRecipe
        // The shapeless example holds one example_1 and four vanilla items, the last a feather;
        // vanilla ingredients have no id.
        assertEquals(listOf("example_1", null, null, null, null), shapeless.ingredientList.map(::id))
        assertEquals(Material.FEATHER, shapeless.ingredientList[4].type)
        assertEquals(9, server.recipes[key("enchanted_cobblestone_2")]!!.result.amount)
        // Joined players have discovered every registered recipe.
        assertEquals(server.recipes.keys, steve.discoveredRecipes)

        writeFile("recipes/gem.yml", "shapeless_recipe:\n  result: diamond\n  amount: 1\n  ingredients:\n    example_1:\n      amount: 2")
        console("ui reload")
        // After a reload adds gem, a player already online discovers it without rejoining.
        assertEquals((examples + "gem").map(::key).toSet(), steve.discoveredRecipes)
        File(dataFolder, "recipes/gem.yml").delete()
        console("ui reload")
        // Deleting a file and reloading unregisters its recipe, and a player joining later
        // discovers only what remains.
        assertEquals(examples.map(::key).toSet(), server.recipes.keys)
        assertEquals(server.recipes.keys, server.join("Alex").discoveredRecipes)
    }

    @Test
    fun `a recipe naming an unknown item answers its error`() {
        writeFile("recipes/bad.yml", "shaped_recipe:\n  result: example_1\n  amount: 1\n  shape: [XXX, XXX, XXX]\n  X: emerald")
        // An ingredient that is neither a custom id nor a material fails the reload with this
        // error.
        assertEquals(true, console("ui reload")[0].endsWith("Couldn't find \"emerald\" item."))
    }

    /**
     * The grid is read row by row; nine items make the 3x3 grid and four make the 2x2 grid.
     * vanillaResult is what the server would offer before the listeners run.
     */
    private fun craft(vararg grid: ItemStack?, vanillaResult: ItemStack? = null): ItemStack? {
        val inventory = CraftingInventory(arrayOf(*grid), vanillaResult)
        server.pluginManager.callEvent(PrepareItemCraftEvent(inventory))
        return inventory.result
    }

    @Test
    fun `crafting, in the 2x2 grid too, matches custom shaped recipes and keeps custom items out of other recipes`() {
        val enchanted = custom("example_1").apply { addUnsafeEnchantments(mapOf(Enchantment.SHARPNESS to 2)) }
        val stick = ItemStack(Material.STICK, 1)
        // The middle column holds example_1, example_1 and a stick, matching the " E ", " E ", " S
        // " shape. The enchantment on the first ingredient carries over to the crafted sword.
        val sword = craft(null, enchanted, null, null, custom("example_1"), null, null, stick, null)
        assertEquals("example_2", id(sword))
        assertEquals(mapOf(Enchantment.SHARPNESS to 2), sword!!.enchantments)

        val cobblestone = ItemStack(Material.COBBLESTONE, 1)
        // Nine vanilla cobblestone craft into example_1.
        assertEquals("example_1", id(craft(*Array(9) { cobblestone })))

        val diamond = ItemStack(Material.DIAMOND, 1)
        // A custom item in place of a vanilla ingredient clears the result. The same grid with
        // plain cobblestone keeps the diamond.
        assertNull(craft(custom("example_1"), stick, null, null, null, null, null, null, null, vanillaResult = diamond))
        assertEquals(diamond, craft(cobblestone, stick, null, null, null, null, null, null, null, vanillaResult = diamond))

        writeFile("recipes/small.yml", "shaped_recipe:\n  result: example_1\n  amount: 1\n  shape: [CC, CC]\n  C: cobblestone")
        console("ui reload")
        // The 2x2 shape matches in a four-slot grid once the new file is reloaded.
        assertEquals("example_1", id(craft(cobblestone, cobblestone, cobblestone, cobblestone)))
    }
}
