// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends Recipe {
    private String[] shape;
    private final Map<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public String[] getShape() {
        return shape;
    }

    public ShapedRecipe setIngredient(char key, ItemStack ingredient) {
        // No check is made that the key appears in the shape, while Bukkit throws when it does
        // not.
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        return ingredients;
    }
}
