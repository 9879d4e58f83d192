/*
 * Turns each YAML file under the recipes folder into a shaped or shapeless crafting recipe,
 * registers it with the server and records it in two maps. reload clears those maps and
 * unregisters every key from the previous load first, so it can run again and again, and each
 * file's name becomes its key. Both maps are keyed by a nine-slot ItemStack array, and recipeKeys
 * tracks registered keys so they can be granted to players and removed later. The first bad file
 * stops the load and its error text is returned, while null means every file loaded.
 */
package me.unfinished.unfinished_items

import java.io.File

import org.bukkit.NamespacedKey
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.ShapedRecipe
import org.bukkit.inventory.ShapelessRecipe

object CustomRecipes {
    /**
     * Keyed by the grid layout built in reload, with slot 0 as the top-left cell, and the result
     * item as value.
     */
    val shapedRecipes = mutableMapOf<Array<ItemStack?>, ItemStack>()
    /**
     * Uses the same nine-slot array, but filled in ingredient order from slot 0 rather than by
     * grid position.
     */
    val shapelessRecipes = mutableMapOf<Array<ItemStack?>, ItemStack>()

    /**
     * Keys registered by the last reload, used to grant them to online players and to remove them
     * before the next load.
     */
    val recipeKeys = mutableListOf<NamespacedKey>()

    /**
     * Grants the whole current key list to each online player, including recipes they already
     * know.
     */
    fun regiveDiscoveredRecipes() {
        for (player in UnfinishedItems.instance.server.onlinePlayers) {
            player.discoverRecipes(recipeKeys)
        }
    }

    /**
     * Returns the first failing file's error text, or null; recipes from files read before a
     * failure stay registered and recorded.
     */
    fun reload(): String? {
        shapedRecipes.clear()
        shapelessRecipes.clear()

        // With create_example_recipes on, the four example files are overwritten on every reload,
        // so edits to them are lost.
        if (UnfinishedItems.instance.config.getBoolean("create_example_recipes")) {
            UnfinishedItems.instance.saveResource("recipes/enchanted_cobblestone_1.yml", true)
            UnfinishedItems.instance.saveResource("recipes/enchanted_cobblestone_2.yml", true)
            UnfinishedItems.instance.saveResource("recipes/shaped_recipe_example.yml", true)
            UnfinishedItems.instance.saveResource("recipes/shapeless_recipe_example.yml", true)
        }

        val recipesFolder = File(UnfinishedItems.instance.dataFolder, "recipes")
        if (!recipesFolder.exists()) {
            recipesFolder.mkdirs()
        }

        // Unregisters the previous load's recipes so recipes whose files were deleted or changed
        // do not linger on the server.
        for (key in recipeKeys) {
            UnfinishedItems.instance.server.removeRecipe(key)
        }
        recipeKeys.clear()

        // walk also visits files in subfolders, and only the file name without extension forms the
        // key.
        for (file in recipesFolder.walk()) {
            if (file.isFile) {
                val key = NamespacedKey(UnfinishedItems.instance, file.nameWithoutExtension)
                val config = YamlConfiguration.loadConfiguration(file)

                val resultField = "result"
                val ingredientsField = "ingredients"

                // A file with both sections is read as shaped; a file with neither ends the whole
                // load with an error.
                if (config.contains("shaped_recipe")) {
                    val recipeConfig = config.getConfigurationSection("shaped_recipe")!!

                    val result = recipeConfig.getString(resultField) ?: return Util.makeMandatoryFieldError(
                        file.path,
                        resultField
                    )
                    val shape = recipeConfig.getStringList("shape")
                    // getInt gives 0 when amount is absent, and that 0 is passed on as the result
                    // stack size.
                    val amount = recipeConfig.getInt("amount")

                    val ingredients = mutableMapOf<Char, ItemStack>()
                    // Index into recipeShape, advanced for every character including spaces so
                    // positions match the padded grid.
                    var recipeShapeIteration = 0
                    // Slots fill row by row, left to right; with rows "AB" and " C", A goes to
                    // slot 0, B to 1 and C to 4, as short rows are padded to three.
                    val recipeShape = arrayOfNulls<ItemStack>(9)
                    for (seq in shape) {
                        for (char in seq.padEnd(3)) {
                            // A space is an empty slot of the crafting grid
                            if (char == ' ') {
                                recipeShapeIteration++
                                continue
                            }

                            // Each non-space symbol needs its own entry in the section naming its
                            // item, for example A: stone.
                            val ingredientName = recipeConfig.getString(char.toString()) ?: return Util.makeMandatoryFieldError(
                                file.path, char.toString()
                            )

                            val ingredientItem = Util.getCustomItemOrMinecraftItem(ingredientName, 1)
                                ?: return makeItemNotFoundError(file.path, ingredientName)

                            // A symbol used in several cells is looked up again each time; the map
                            // keeps one item per symbol for setIngredient.
                            ingredients[char] = ingredientItem
                            recipeShape[recipeShapeIteration] = ingredientItem
                            recipeShapeIteration++
                        }
                    }

                    val resultItem = Util.getCustomItemOrMinecraftItem(result, amount)
                        ?: return makeItemNotFoundError(file.path, result)

                    val recipe = ShapedRecipe(key, resultItem)

                    // Only the first three rows are handed to Bukkit, and the ingredients map then
                    // binds each symbol to its item.
                    recipe.shape(*shape.take(3).toTypedArray())
                    for (ingredient in ingredients) {
                        recipe.setIngredient(ingredient.key, ingredient.value)
                    }
                    // group is optional; without it the recipe keeps the default group.
                    val group = recipeConfig.getString("group")
                    if (group != null) {
                        recipe.group = group
                        UnfinishedItems.instance.logger.info("Added group!")
                    }
                    UnfinishedItems.instance.server.addRecipe(recipe)

                    // Recording the key lets the next reload remove this recipe.
                    recipeKeys.add(key)
                    shapedRecipes[recipeShape] = resultItem
                } else if (config.contains("shapeless_recipe")) {
                    val recipeConfig = config.getConfigurationSection("shapeless_recipe")!!

                    val result = recipeConfig.getString(resultField) ?: return Util.makeMandatoryFieldError(
                        file.path,
                        resultField
                    )
                    val amount = recipeConfig.getInt("amount")
                    val resultItem = Util.getCustomItemOrMinecraftItem(result, amount)
                        ?: return makeItemNotFoundError(file.path, result)

                    // Each key of this section is an item name, and its own sub-entry holds the
                    // amount.
                    val ingredients = recipeConfig.getConfigurationSection(ingredientsField) ?: return Util.makeMandatoryFieldError(
                        file.path, ingredientsField
                    )

                    val recipe = ShapelessRecipe(key, resultItem)
                    val recipeShape = arrayOfNulls<ItemStack>(9)
                    // File order of the ingredient keys sets slot order: the n-th ingredient goes
                    // to slot n.
                    for (ingredient in ingredients.getKeys(false).withIndex()) {
                        // An ingredient written as a plain value rather than a section makes this
                        // throw instead of returning an error.
                        val ingredientConfig = ingredients.getConfigurationSection(ingredient.value)!!

                        // A missing amount gives 0, which is passed to the item lookup as the
                        // stack size.
                        val amnt = ingredientConfig.getInt("amount")
                        val ingredientItem = Util.getCustomItemOrMinecraftItem(ingredient.value, amnt)
                            ?: return makeItemNotFoundError(file.path, ingredient.value)
                        recipe.addIngredient(ingredientItem)
                        recipeShape[ingredient.index] = ingredientItem
                    }
                    val group = recipeConfig.getString("group")
                    if (group != null) {
                        recipe.group = group
                    }
                    UnfinishedItems.instance.server.addRecipe(recipe)
                    recipeKeys.add(key)
                    shapelessRecipes[recipeShape] = resultItem
                } else {
                    return Util.makeFileError(file.path, "Couldn't find a recipe.")
                }

                // Runs after every loaded file, so online players are re-granted the full key list
                // once per file.
                regiveDiscoveredRecipes()
            }
        }

        return null
    }

    /**
     * Builds a per-file error through Util with the missing item name in quotes.
     */
    fun makeItemNotFoundError(filePath: String, item: String): String {
        return Util.makeFileError(filePath, "Couldn't find \"$item\" item.")
    }
}
