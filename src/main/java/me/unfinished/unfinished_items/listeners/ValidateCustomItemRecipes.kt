/*
 * Checks a prepared crafting grid against each entry of CustomRecipes.shapedRecipes, whose keys
 * are nine-slot patterns and whose values build the result. The first pattern that matches sets
 * the result, with the enchantments of both the pattern and the grid items added to it. If no
 * pattern matches, any item carrying the id key clears the result, so such items produce nothing
 * in other recipes.
 */
package me.unfinished.unfinished_items.listeners

import me.unfinished.unfinished_items.CustomRecipes
import me.unfinished.unfinished_items.UnfinishedItems
import org.bukkit.enchantments.Enchantment
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType

//matches the crafting grid against the custom shaped recipes
class ValidateCustomItemRecipes : Listener {
    @EventHandler
    fun onCrafting(event: PrepareItemCraftEvent) {
        val matrix = event.inventory.matrix

        val itemIdKey = UnfinishedItems.Keys.ITEM_ID
        val itemIdType = PersistentDataType.STRING

        // Recipes are tried in iteration order and the first full match wins.
        for(customRecipe in CustomRecipes.shapedRecipes) {
            var matched = true
            val enchants = mutableMapOf<Enchantment, Int>()
            // In a four-slot grid, index 4 (row 1, column 1) maps to 1*2+1 = 3, while indices in
            // the third column or bottom row count as empty.
            for(matrixIndex in 0..<9) {
                val customRecipeItem = customRecipe.key[matrixIndex]
                // The 2x2 inventory grid lies in the top-left corner of the nine slots.
                val craftItem = if (matrix.size == 9) matrix[matrixIndex] else if (matrixIndex % 3 < 2 && matrixIndex < 6) matrix[matrixIndex / 3 * 2 + matrixIndex % 3] else null

                // Both sides empty passes; one empty side fails, e.g. an empty grid slot where the
                // pattern expects an item.
                if(craftItem == null || customRecipeItem == null) {
                    if(craftItem != null || customRecipeItem != null) {
                        matched = false
                        break
                    }
                    continue
                }
                //neither of them is a custom item
                if(!(craftItem.persistentDataContainer.has(itemIdKey)
                            || customRecipeItem.persistentDataContainer.has(itemIdKey))) {
                    //vanilla items only match by type
                    if(customRecipeItem.type != craftItem.type) {
                        matched = false
                        break
                    }
                } else {
                    // Once either side carries an id, both must carry one with equal string
                    // values; type is not compared then.
                    if(!craftItem.persistentDataContainer.has(itemIdKey)
                        || !customRecipeItem.persistentDataContainer.has(itemIdKey)) {
                        matched = false
                        break
                    }

                    if(customRecipeItem.persistentDataContainer.get(itemIdKey, itemIdType)
                        != craftItem.persistentDataContainer.get(itemIdKey, itemIdType)) {
                        matched = false
                        break
                    }
                }

                // Grid enchantments go in last, so for an enchantment on both, the grid item's
                // level wins; the map is rebuilt for each recipe.
                enchants.putAll(customRecipeItem.enchantments)
                enchants.putAll(craftItem.enchantments)
            }

            if(matched) {
                val resultItem = ItemStack(customRecipe.value)

                UnfinishedItems.instance.logger.info("Enchants: $enchants")
                UnfinishedItems.instance.logger.info("Item: ${resultItem.type}")

                // Unsafe adding accepts levels and enchantments the result's type would otherwise
                // refuse.
                resultItem.addUnsafeEnchantments(enchants)

                event.inventory.setResult(resultItem)
                return
            }
        }

        // Reached only when no custom recipe matched.
        for(item in matrix) {
            if(item?.persistentDataContainer?.has(UnfinishedItems.Keys.ITEM_ID) != true) continue

            event.inventory.setResult(null)
            return
        }
    }
}
