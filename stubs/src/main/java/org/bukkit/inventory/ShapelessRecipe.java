// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe extends Recipe {
    private final List<ItemStack> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    /** One entry per item of the stack's amount. */
    public ShapelessRecipe addIngredient(ItemStack ingredient) {
        for (int i = 0; i < ingredient.getAmount(); i++) {
            ItemStack one = new ItemStack(ingredient);
            one.setAmount(1);
            ingredients.add(one);
        }
        return this;
    }

    public List<ItemStack> getIngredientList() {
        return ingredients;
    }
}
