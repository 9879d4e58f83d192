// Stand-in for the Paper API, not the real one.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.Message;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

@FunctionalInterface
public interface MessageComponentSerializer {
    /**
     * Paper's serializer can also deserialize a Message; this stub only serializes.
     */
    Message serialize(Component component);

    static MessageComponentSerializer message() {
        return component -> () -> PlainTextComponentSerializer.plainText().serialize(component);
    }
}
