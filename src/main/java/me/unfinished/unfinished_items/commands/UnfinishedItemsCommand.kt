/*
 * Builds the Brigadier tree for /unfinisheditems with give, reload and version branches, all
 * behind the unfinisheditems.command permission. give takes a player selector, a custom item id
 * checked by CustomItemArgument and an optional amount of at least 1. Both give paths end in
 * giveCustomItem, which defaults the amount to 1. reload and version only report back to the
 * sender.
 */
package me.unfinished.unfinished_items.commands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.tree.LiteralCommandNode
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.command.brigadier.argument.ArgumentTypes
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver
import me.unfinished.unfinished_items.Config
import me.unfinished.unfinished_items.UnfinishedItems
import me.unfinished.unfinished_items.Util
import me.unfinished.unfinished_items.commands.custom_arguments.CustomItemArgument
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

fun buildUnfinishedItemsCommand(): LiteralCommandNode<CommandSourceStack> {
    return Commands
        .literal("unfinisheditems")
        .requires { ctx -> ctx.sender.hasPermission("unfinisheditems.command") }
        .then(
            Commands.literal("give")
                .then( // Need a player argument wrapping everything
                    Commands.argument("players", ArgumentTypes.players())
                        .then( // Now, we provide an argument
                            Commands.argument("item_id", CustomItemArgument())
                                .executes { ctx ->
                                    return@executes giveCustomItem(ctx)
                                }.then(
                                    Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes { ctx ->
                                            return@executes giveCustomItem(ctx, ctx.getArgument("amount", Int::class.java))
                                        }
                                )
                        )
                )
        )
        .then(
            Commands.literal("reload")
                .executes { ctx ->
                    val err = UnfinishedItems.instance.reload()
                    // A reload error is shown in red, but the item count and language lines are
                    // still sent after it.
                    if (err != null) {
                        ctx.source.sender.sendMessage(Util.formatText("<red>$err"))
                    }

                    ctx.source.sender.sendMessage("${UnfinishedItems.CustomItems.getItems().size} custom item(s) have been reloaded.")
                    ctx.source.sender.sendMessage("Set language to: ${Config.lang}")

                    return@executes Command.SINGLE_SUCCESS
                }
        )
        .then(
            Commands.literal("version")
                .executes { ctx ->
                    ctx.source.sender.sendMessage("UnfinishedItems version: ${UnfinishedItems.instance.pluginMeta.version}")

                    return@executes Command.SINGLE_SUCCESS
                }
        )
        .build()
}

/**
 * Builds one list of stacks and hands that same list to every resolved target; if the selector
 * resolves no players, the loop does nothing.
 */
private fun giveCustomItem(ctx: CommandContext<CommandSourceStack>, amount: Int = 1): Int {
    val itemId = ctx.getArgument("item_id", String::class.java)
    val targets: List<Player> = ctx.getArgument("players", PlayerSelectorArgumentResolver::class.java).resolve(ctx.source)
    val items = ArrayList<ItemStack>()

    // The !! relies on CustomItemArgument.parse having rejected ids that are not in the map. Only
    // custom items are looked up here, never vanilla materials.
    val item = UnfinishedItems.CustomItems.getItems()[itemId]!!

    // Splits into single units when the item is marked unstackable or the amount exceeds the
    // material's max stack size. For example, 20 of a material stacking to 16 gives 20 separate
    // stacks, while 20 of one stacking to 64 gives one stack of 20.
    if (item.forceUnstackable || item.material.maxStackSize < amount) {
        repeat(amount) {
            items.add(item.get())
        }
    } else {
        items.add(item.get(amount))
    }

    for (player in targets) {
        player.give(items)
    }

    return Command.SINGLE_SUCCESS
}
