// Stand-in for the Paper API, not the real one: the server. It loads plug-ins from their plugin.yml,
// lets players join, runs command lines and completes them, keeps recipes, and advances one tick per tick().
// main() is the start: it loads every jar in plugins/, lets the players named as arguments join, then runs one
// console command a line from standard input, a tick between lines.
package org.bukkit;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.aurelium.auraskills.api.AuraSkillsStandIn;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File root;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final GlobalRegionScheduler scheduler = new GlobalRegionScheduler();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Map<NamespacedKey, Recipe> recipes = new HashMap<>();
    public final ConsoleCommandSender console = new ConsoleCommandSender();

    /** Plug-ins get their data folders in root/plugins. */
    public Server(File root) {
        this.root = root;
        // Bukkit.setServer refuses a second server; here each new Server replaces the last.
        Bukkit.server = this;
        AuraSkillsStandIn.register();
    }

    /** Loads, enables and registers the commands of the plug-in whose plugin.yml the class loader holds. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        PluginMeta meta = new PluginMeta(yml.getString("name"), yml.getString("version"), yml.getString("main"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(meta.mainClass(), true, loader).getConstructor().newInstance();
        plugin.init(this, meta, new File(root, "plugins/" + meta.name()), loader);
        plugins.add(plugin);
        plugin.onEnable();
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> new Commands(dispatcher));
        return plugin;
    }

    public Player join(String name) {
        Player player = new Player(name);
        players.add(player);
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void tick() {
        scheduler.tick();
        players.forEach(LivingEntity::tickEffects);
    }

    /** Runs a command line (without its slash); errors go to the sender. */
    public void dispatch(CommandSender sender, String line) {
        try {
            dispatcher.execute(line, () -> sender);
        } catch (CommandSyntaxException e) {
            // The vanilla server also echoes the command with a marker where parsing failed; here
            // only the message is sent.
            sender.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Command exception: " + line, e);
            sender.sendMessage(Component.text("An unexpected error occurred trying to execute that command", NamedTextColor.RED));
        }
    }

    /** Suggestions for the last word of a command line. */
    public List<String> complete(CommandSender sender, String line) throws CommandSyntaxException {
        return dispatcher.complete(line, () -> sender);
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public GlobalRegionScheduler getScheduler() {
        return scheduler;
    }

    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return scheduler;
    }

    public boolean addRecipe(Recipe recipe) {
        if (recipes.putIfAbsent(recipe.getKey(), recipe) != null) {
            throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.getKey());
        }
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        for (String name : args) server.join(name);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; server.tick()) {
            if (!line.isBlank()) server.dispatch(server.console, line.strip().replaceFirst("^/", ""));
        }
        server.plugins.forEach(JavaPlugin::onDisable);
    }
}
