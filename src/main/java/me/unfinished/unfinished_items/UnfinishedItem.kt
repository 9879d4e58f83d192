/*
 * Builds Bukkit item stacks from a custom item definition and refreshes existing stacks to match
 * their current definition. get works in stages: it sets the item meta (model data string, name,
 * max damage, unbreakable), builds lore in a fixed order, adds vanilla attribute modifiers, writes
 * persistent data tags, and finally applies AuraSkills stat modifiers to the finished stack.
 * update reads the stored item id from a stack, looks up its definition, rebuilds the stack
 * through get and carries over enchantments and damage. updateInventory runs update on every slot
 * without splitting stacks.
 */
package me.unfinished.unfinished_items

import dev.aurelium.auraskills.api.item.ModifierType
import dev.aurelium.auraskills.api.util.AuraSkillsModifier
import kotlin.uuid.Uuid
import me.unfinished.unfinished_items.Util.formatText
import net.kyori.adventure.text.Component
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeModifier
import org.bukkit.inventory.EquipmentSlotGroup
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.Damageable
import org.bukkit.persistence.PersistentDataType

/**
 * potionEffectLevels is indexed in parallel with potionEffects, so it needs at least as many
 * entries. A flightTime above 0 is shown in seconds, -1 shows as infinite, and other values add no
 * flight lore. A durability of 0 or less keeps the material's default max damage.
 */
data class UnfinishedItem(
    val id: String,
    val material: Material,
    val displayName: Component,
    val lore: List<String>,
    val attributes: List<UnfinishedAttribute>,
    val stats: List<UnfinishedStat>,
    val potionEffects: List<String>,
    val potionEffectLevels: List<Int>,
    val isArmor: Boolean,
    val forceUnstackable: Boolean,
    val durability: Int,
    val unbreakable: Boolean,
    val flightTime: Int
) {
    /**
     * Get the ItemStack of the unfinishedItem.
     */
    fun get(itemCount: Int = 1): ItemStack {
        // This is a var because the stats loop at the end replaces it with each stack that
        // addStatModifier returns.
        var item = ItemStack(material, itemCount)
        val newLore = mutableListOf<String>()

        val itemMeta = item.itemMeta as Damageable

        itemMeta.apply {
            val cmd = this.customModelDataComponent
            // Appends the id to any custom model data strings already on the meta, without
            // replacing them.
            cmd.strings = cmd.strings + id
            customModelDataComponent = cmd

            displayName(this@UnfinishedItem.displayName)
            if (durability > 0) { this.setMaxDamage(durability) }

            isUnbreakable = unbreakable
        }

        // Adds a leading blank line only when stats exist.
        if (stats.isNotEmpty()) { newLore += "" }

        if (isArmor) {
            newLore += "<bold><aqua><obf>x</obf> ${Translator.get("wearable")} <obf>x</obf>"
            newLore += ""
        }

        if (potionEffects.isNotEmpty()) {
            newLore += "<light_purple>${Translator.get("potion_effects_label")}"
            potionEffects.forEachIndexed { index, it ->
                val potionEffect: String = Translator.get("potion_effects.$it")
                // Levels are stored zero-based and shown one higher, so a stored 0 displays as
                // "1".
                newLore += "  <gray>$potionEffect: <red>${potionEffectLevels[index] + 1}"
            }
            newLore += ""
        }

        if (flightTime > 0) {
            // The value is divided by 20 and labelled as seconds, so 30 becomes "1.5". A value of
            // 40 becomes "2.0", and the ".0" is trimmed to "2".
            var displayValue = (flightTime.toFloat() / 20).toString()
            if (displayValue.takeLast(2) == ".0") {
                displayValue = displayValue.dropLast(2)
            }
            newLore += "<gray>${Translator.get("flight_time")}: <gold>+${displayValue} ${Translator.get("seconds")}"
            newLore += ""
        } else if (flightTime == -1) {
            newLore += "<gray>${Translator.get("flight_time")}: <gold>${Translator.get("infinite")}"
            newLore += ""
        }

        itemMeta.apply {
            if (attributes.isNotEmpty()) {
                attributes.forEach {
                    // An attribute with a value of zero is skipped completely, so it gets neither
                    // a modifier nor a lore line.
                    if (it.value == 0.0) { return@forEach }
                    // Add Attribute
                    this.removeAttributeModifier(it.attribute)
                    this.addAttributeModifier(
                        it.attribute,
                        AttributeModifier(
                            NamespacedKey(
                                UnfinishedItems.instance,
                                "unfinisheditems.${it.key}.${item.type.equipmentSlot.name.lowercase()}"
                            ),
                            when (it.attribute) {
                                // For non-armor items, the player's base attack damage (1) and
                                // attack speed (4) are subtracted, so the configured value is the
                                // total. A configured damage of 7 becomes a +6 modifier.
                                Attribute.ATTACK_DAMAGE -> { if (!isArmor) { it.value - 1 } else { it.value } }
                                Attribute.ATTACK_SPEED -> { if (!isArmor) { it.value - 4 } else { it.value } }
                                else -> { it.value }
                            },
                            AttributeModifier.Operation.ADD_NUMBER,
                            when(item.type.equipmentSlot.group) {
                                // Armor-type slot groups keep the material's own group. Every
                                // other group applies the modifier in ANY slot.
                                EquipmentSlotGroup.ARMOR, EquipmentSlotGroup.BODY, EquipmentSlotGroup.HEAD, EquipmentSlotGroup.CHEST, EquipmentSlotGroup.LEGS, EquipmentSlotGroup.FEET -> { item.type.equipmentSlot.group }
                                EquipmentSlotGroup.HAND, EquipmentSlotGroup.ANY, EquipmentSlotGroup.MAINHAND, EquipmentSlotGroup.OFFHAND, EquipmentSlotGroup.SADDLE -> { EquipmentSlotGroup.ANY }
                                else -> { EquipmentSlotGroup.ANY }
                            }
                        )
                    )
                    // The lore shows the configured value, not the adjusted modifier, so 7.0
                    // displays as "+7".
                    var displayValue = it.value.toString()
                    if (displayValue.takeLast(2) == ".0") {
                        displayValue = displayValue.dropLast(2)
                    }
                    newLore += "<gray>${Translator.get("attributes.${it.key}")}: ${it.format}+${displayValue}"
                }
            }
        }

        if (lore.isNotEmpty()) {
            // Adds a blank separator before the custom lore when attributes exist, or when earlier
            // lore exists but there are no potion effects and no stats.
            if ((newLore.isNotEmpty() && (potionEffects.isEmpty() && stats.isEmpty())) || attributes.isNotEmpty()) {
                newLore += ""
            }
            newLore += lore
        }

        itemMeta.apply {
            this.lore(formatText(newLore))
            // Hides the vanilla modifier tooltip, so the lore lines built above are what the
            // player sees.
            this.addItemFlags(ItemFlag.HIDE_ATTRIBUTES)

            // Finalize ItemMeta
            val pdc = this.persistentDataContainer

            // update and updateInventory look up this id to find the definition.
            pdc.set(
                UnfinishedItems.Keys.ITEM_ID,
                PersistentDataType.STRING,
                id
            )

            // The effect names and their levels are written only together, which keeps the two
            // lists paired.
            if (potionEffects.isNotEmpty()) {
                pdc.set(
                    UnfinishedItems.Keys.POTION_EFFECTS,
                    PersistentDataType.LIST.listTypeFrom(PersistentDataType.STRING),
                    potionEffects
                )
                pdc.set(
                    UnfinishedItems.Keys.POTION_EFFECT_LEVELS,
                    PersistentDataType.LIST.listTypeFrom(PersistentDataType.INTEGER),
                    potionEffectLevels
                )
            }

            pdc.set(
                UnfinishedItems.Keys.IS_ARMOR,
                PersistentDataType.BOOLEAN,
                isArmor
            )

            // Each call stores a new random time-ordered UUID. As a result, two stacks built
            // separately carry different data.
            if (forceUnstackable) {
                pdc.set(
                    UnfinishedItems.Keys.UUID,
                    PersistentDataType.STRING,
                    Uuid.generateV7().toHexString()
                )
            }

            pdc.set(
                UnfinishedItems.Keys.FLIGHT_TIME,
                PersistentDataType.INTEGER,
                flightTime
            )

            // The meta must be written back before the stats loop, because addStatModifier works
            // on the stack itself.
            item.itemMeta = this
        }

        stats.forEach {
            if (it.value == 0.0) { return@forEach }
            // The modifier type is ARMOR or ITEM depending on isArmor. The returned stack replaces
            // item for the next stat.
            item = UnfinishedItems.auraSkillsBukkit.itemManager.addStatModifier(item, if (isArmor) ModifierType.ARMOR else ModifierType.ITEM, it.stat, it.value, AuraSkillsModifier.Operation.ADD, true)
        }

        return item
    }

    companion object {
        /**
         * Updates the given ItemStack to be the newest version of itself.
         * Stat upgrades are applied, lore adjusted, etc.
         *
         * Returns a List<ItemStack> to avoid inventory limits.
         * If the Item is forceUnstackable and seperateUnstackable is true,
         * the Stack is unpacked to one Item per Stack.
         *
         * @param itemStack The ItemStack to update.
         * @param seperateUnstackable Whether to seperate the ItemStack into one ItemStack per item in the Stack, e.g. don't stack them.
         * @return The updated ItemStacks.
         */
        fun update(itemStack: ItemStack, seperateUnstackable: Boolean = true): List<ItemStack> {
            // A stack with no id, or with an id that has no definition, is returned unchanged in a
            // one-element list.
            itemStack.persistentDataContainer.get(UnfinishedItems.Keys.ITEM_ID, PersistentDataType.STRING)?.let {
                val itemMeta = itemStack.itemMeta as Damageable
                UnfinishedItems.CustomItems.getItems()[it]?.let {
                    // Rebuilds with the same amount. itemMeta still holds the old meta, so the
                    // damage can be copied from it.
                    val updatedItemStack = it.get(itemStack.amount)
                    (updatedItemStack.itemMeta as Damageable).apply {
                        // Enchantments are copied with level limits ignored. Damage is copied only
                        // when the old meta has any.
                        itemStack.itemMeta.enchants.forEach { enchant, lvl -> this.addEnchant(enchant, lvl, true) }
                        if (itemMeta.hasDamage()) { this.damage = itemMeta.damage }
                        updatedItemStack.itemMeta = this
                    }
                    // Splitting sets the caller's stack amount to 1 and then updates it amount
                    // times. Each rebuild gets its own UUID, so a stack of 3 becomes 3 distinct
                    // single stacks and updatedItemStack is discarded.
                    if (it.forceUnstackable && itemStack.amount != 1 && seperateUnstackable) {
                        val amount = itemStack.amount
                        itemStack.amount = 1
                        val updatedItems = mutableListOf<ItemStack>()
                        for (i in 0..<amount) {
                            updatedItems += update(itemStack).first()
                        }
                        return updatedItems
                    } else {
                        return listOf(updatedItemStack)
                    }
                } ?: return listOf(itemStack)
            } ?: return listOf(itemStack)
        }

        /**
         * Iterates through every slot in an inventory holding an
         * UnfinishedItem and runs `update(itemStack, false)` so that
         * all items are updated but no item amount changes.
         *
         * @param inventory The inventory to update.
         */
        fun updateInventory(inventory: Inventory) {
            // Passing false keeps each slot as a single stack, so a stack of 5 stays one stack of
            // 5 in the same slot.
            for (i in 0..<inventory.size) {
                inventory.getItem(i)?.let {
                    if (it.persistentDataContainer.has(UnfinishedItems.Keys.ITEM_ID)) {
                        inventory.setItem(i, update(it, seperateUnstackable = false).first())
                    }
                }
            }
        }
    }
}
