// Stand-in for the Paper API, not the real one: an item's name, lore, flags, modifiers,
// enchantments and persistent data; clone() is a deep copy.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;
    private boolean unbreakable;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private List<String> modelStrings = List.of();
    private PersistentDataContainer container = new PersistentDataContainer();
    int damage;
    Integer maxDamage;

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(Arrays.asList(flags));
    }

    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        // A modifier is added even when one with the same key is already there, while Bukkit
        // throws IllegalArgumentException instead.
        return modifiers.computeIfAbsent(attribute, key -> new ArrayList<>()).add(modifier);
    }

    public boolean removeAttributeModifier(Attribute attribute) {
        return modifiers.remove(attribute) != null;
    }

    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        return List.copyOf(modifiers.getOrDefault(attribute, List.of()));
    }

    public Map<Enchantment, Integer> getEnchants() {
        return Map.copyOf(enchants);
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored and true comes back even when nothing changed, while
        // Bukkit returns false for an out-of-range level without the flag or for a level already
        // set.
        enchants.put(enchantment, level);
        return true;
    }

    public CustomModelDataComponent getCustomModelDataComponent() {
        return new CustomModelDataComponent(modelStrings);
    }

    public void setCustomModelDataComponent(CustomModelDataComponent component) {
        modelStrings = List.copyOf(component.strings);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    private List<Object> state() {
        return Arrays.asList(displayName, lore, unbreakable, flags, modifiers, enchants, modelStrings, container, damage, maxDamage);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && state().equals(meta.state());
    }

    @Override
    public int hashCode() {
        return state().hashCode();
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.flags = flags.clone();
            copy.modifiers = new LinkedHashMap<>(modifiers);
            copy.modifiers.replaceAll((attribute, list) -> new ArrayList<>(list));
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
