/*
 * Brigadier argument that accepts only ids present in the custom item map and offers every current
 * id as a suggestion. The client sees it as a single-word string, and an unknown id raises
 * ERROR_ITEM_DOES_NOT_EXIST.
 */
package me.unfinished.unfinished_items.commands.custom_arguments

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import com.mojang.brigadier.suggestion.Suggestions
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import io.papermc.paper.command.brigadier.MessageComponentSerializer
import io.papermc.paper.command.brigadier.argument.CustomArgumentType
import me.unfinished.unfinished_items.Translator
import me.unfinished.unfinished_items.UnfinishedItems
import net.kyori.adventure.text.Component
import java.util.concurrent.CompletableFuture

class CustomItemArgument : CustomArgumentType<String, String> {
    override fun parse(reader: StringReader): String {
        // readString accepts either a quoted or an unquoted string.
        val itemId = reader.readString()

        if (UnfinishedItems.CustomItems.getItems().containsKey(itemId)) {
            return itemId
        }

        throw ERROR_ITEM_DOES_NOT_EXIST.create()
    }

    override fun getNativeType(): ArgumentType<String> {
        return StringArgumentType.word()
    }

    override fun <S : Any?> listSuggestions(
        context: CommandContext<S>,
        builder: SuggestionsBuilder
    ): CompletableFuture<Suggestions> {
        // Keys are read fresh on each request, so reloaded items show up in suggestions.
        for (item in UnfinishedItems.CustomItems.getItems().keys) {
            builder.suggest(item)
        }

        return builder.buildFuture()
    }

    companion object {
        /**
         * Built once when the companion initialises, so the translated text is fixed at that point
         * and a later language change does not alter it.
         */
        val ERROR_ITEM_DOES_NOT_EXIST: SimpleCommandExceptionType = SimpleCommandExceptionType(
            MessageComponentSerializer.message().serialize(
                Component.text(Translator.get("custom_item_not_found"))
            )
        )
    }
}
