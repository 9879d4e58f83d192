// Stand-in for the Paper API, not the real one.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private Server server;
    private PluginMeta meta;
    private File dataFolder;
    private ClassLoader classLoader;
    private YamlConfiguration config;

    public final void init(Server server, PluginMeta meta, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.meta = meta;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginMeta getPluginMeta() {
        return meta;
    }

    public String getName() {
        return meta.name();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(meta.name());
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }

    /** The data folder's config.yml, with the jar's config.yml as its defaults. */
    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public InputStream getResource(String path) {
        return classLoader.getResourceAsStream(path);
    }

    /** Copies a resource of the jar into the data folder; an existing file stays unless replace is true. */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            // Returns silently, while Bukkit logs a warning that the file already exists.
            if (file.exists() && !replace) return;
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Bukkit logs a failed copy at SEVERE instead of throwing.
            throw new UncheckedIOException(e);
        }
    }
}
