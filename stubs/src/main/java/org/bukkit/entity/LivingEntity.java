// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity {
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.type(), effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public void tickEffects() {
        // Each call shortens every effect by one and drops those at zero or below, so an infinite
        // effect (duration -1 in Paper) is dropped at once.
        effects.replaceAll((type, e) -> new PotionEffect(type, e.duration() - 1, e.amplifier(), e.ambient(), e.particles(), e.icon()));
        effects.values().removeIf(effect -> effect.duration() <= 0);
    }
}
