// Stand-in for the AuraSkills plug-in (not the real one): registers the real AuraSkills API's providers, whose item
// manager's addStatModifier records the modifier in the stack's persistent data and, with lore, adds a lore line.
package dev.aurelium.auraskills.api;

import dev.aurelium.auraskills.api.item.ItemManager;
import dev.aurelium.auraskills.api.stat.Stat;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.kyori.adventure.text.Component;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class AuraSkillsStandIn {
    public static void register() {
        ItemManager items = proxy(ItemManager.class, Map.of("addStatModifier", AuraSkillsStandIn::addStatModifier));
        AuraSkillsProvider.register(proxy(AuraSkillsApi.class, Map.of()));
        AuraSkillsBukkitProvider.register(proxy(AuraSkillsBukkit.class, Map.of("getItemManager", args -> items)));
    }

    /** Arguments: item, modifier type, stat, value, [operation,] lore. */
    private static ItemStack addStatModifier(Object[] args) {
        ItemStack item = new ItemStack((ItemStack) args[0]);
        String stat = ((Stat) args[2]).getId().getKey();
        double value = (Double) args[3];
        ItemMeta meta = item.getItemMeta();
        NamespacedKey key = new NamespacedKey("auraskills", args[1].toString().toLowerCase() + "_modifier_" + stat);
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, String.valueOf(value));
        if ((Boolean) args[args.length - 1]) {
            List<Component> lore = new ArrayList<>(meta.lore() == null ? List.of() : meta.lore());
            lore.add(Component.text(stat + ": +" + value));
            meta.lore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }

    private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> methods) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Function<Object[], Object> body = methods.get(method.getName());
            // Any method absent from the map, even toString or hashCode, throws here, which the
            // real plug-in's objects do not.
            if (body == null) throw new UnsupportedOperationException(method.getName());
            return body.apply(args);
        }));
    }
}
