// Stand-in for the Paper API, not the real one: the server console, which has every permission
// and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class ConsoleCommandSender implements CommandSender {
    public final List<Component> messages = new ArrayList<>();

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        System.out.println(PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
