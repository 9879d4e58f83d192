// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.attribute.Attribute;
import org.bukkit.potion.PotionEffectType;

/**
 * Paper's Registry is an interface offering many more registries than these two.
 */
public final class Registry<T extends Enum<T>> {
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Attribute.values());
    public static final Registry<PotionEffectType> POTION_EFFECT_TYPE = new Registry<>(PotionEffectType.values());

    private final Map<NamespacedKey, T> entries = new HashMap<>();

    private Registry(T[] values) {
        for (T value : values) entries.put(NamespacedKey.minecraft(value.name().toLowerCase(Locale.ROOT)), value);
    }

    public T get(NamespacedKey key) {
        return entries.get(key);
    }
}
