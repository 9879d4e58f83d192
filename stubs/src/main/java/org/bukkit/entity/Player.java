// Stand-in for the Paper API, not the real one. An operator has every permission; what a player is sent is
// printed and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender {
    /**
     * Each Player object gets a new random id, even for a name seen before, unlike a server, where
     * one account keeps the same id across joins.
     */
    public final UUID uniqueId = UUID.randomUUID();
    private final String name;
    public GameMode gameMode = GameMode.SURVIVAL;
    public boolean allowFlight, isFlying, isOnGround = true, isOp;
    /** 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand. */
    public final Inventory inventory = new Inventory(41);
    public final EntityEquipment equipment = new EntityEquipment(inventory);
    public final Set<NamespacedKey> discoveredRecipes = new HashSet<>();
    public final List<Component> messages = new ArrayList<>();
    public Component actionBar = Component.empty();

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the operator flag decides here, while Paper also grants permissions that plugins
        // attach or that default to true for every player.
        return isOp;
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        System.out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void sendActionBar(Component message) {
        actionBar = message;
    }

    public void discoverRecipes(Collection<NamespacedKey> recipes) {
        discoveredRecipes.addAll(recipes);
    }

    /** Fills matching stacks, then empty slots of the hotbar and storage. */
    public void give(Collection<ItemStack> items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            int max = item.getType().maxStackSize;
            for (int slot = 0; slot < 36 && left > 0; slot++) {
                ItemStack held = inventory.getItem(slot);
                if (held == null || !held.isSimilar(item)) continue;
                int moved = Math.max(0, Math.min(left, max - held.getAmount()));
                held.setAmount(held.getAmount() + moved);
                left -= moved;
            }
            for (int slot = 0; slot < 36 && left > 0; slot++) {
                if (inventory.getItem(slot) != null) continue;
                ItemStack stack = new ItemStack(item);
                stack.setAmount(Math.min(left, max));
                inventory.setItem(slot, stack);
                left -= stack.getAmount();
            }
        }
    }
}
