// Stand-in for the Paper API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends ConfigurationSection {
    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** A missing file reads as empty. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) return new YamlConfiguration(Map.of());
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // A read error throws here, while Bukkit's loadConfiguration logs it at SEVERE and
            // returns an empty configuration.
            throw new UncheckedIOException(e);
        }
    }

    /** Broken YAML is logged and reads as empty. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        try {
            return new YamlConfiguration(stringKeys(new Yaml().load(reader)));
        } catch (YAMLException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Cannot load configuration", e);
            return new YamlConfiguration(Map.of());
        }
    }

    private static Map<String, Object> stringKeys(Object yaml) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (yaml instanceof Map<?, ?> map) {
            map.forEach((key, value) -> values.put(String.valueOf(key), value instanceof Map ? stringKeys(value) : value));
        }
        return values;
    }
}
