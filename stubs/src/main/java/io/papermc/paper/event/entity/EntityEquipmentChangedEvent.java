// Stand-in for the Paper API, not the real one.
package io.papermc.paper.event.entity;

import java.util.Map;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class EntityEquipmentChangedEvent extends Event {
    /**
     * Paper exposes these through getters, not public fields.
     */
    public final LivingEntity entity;
    public final Map<EquipmentSlot, EquipmentChange> equipmentChanges;

    public EntityEquipmentChangedEvent(LivingEntity entity, Map<EquipmentSlot, EquipmentChange> equipmentChanges) {
        this.entity = entity;
        this.equipmentChanges = equipmentChanges;
    }

    public record EquipmentChange(ItemStack oldItem, ItemStack newItem) {
    }
}
