// Stand-in for the Paper API, not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    public final Action action;
    /** Null when the hand is empty. */
    public final ItemStack item;
    public final EquipmentSlot hand;
    public Result useItemInHand = Result.DEFAULT;
    /**
     * Starts as DEFAULT whatever the action, while Bukkit starts it at ALLOW when a block was
     * clicked and DENY when none was.
     */
    public Result useInteractedBlock = Result.DEFAULT;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, EquipmentSlot hand) {
        super(player);
        this.action = action;
        this.item = item;
        this.hand = hand;
    }

    public void setUseItemInHand(Result result) {
        useItemInHand = result;
    }

    public void setUseInteractedBlock(Result result) {
        useInteractedBlock = result;
    }
}
