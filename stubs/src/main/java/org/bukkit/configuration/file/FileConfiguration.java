// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** The top-level keys of a YAML file, in their order */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public void load(String file) throws IOException, InvalidConfigurationException {
        Object root;
        try {
            root = new Yaml().load(Files.readString(Path.of(file)));
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex.getMessage());
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map: " + file);
        }
        values.clear();
        if (root != null) {
            values.putAll((Map<String, Object>) root);
        }
    }

    public void save(String file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(Path.of(file), new Yaml(options).dump(values));
    }

    /** There are no defaults here, so ignoreDefault changes nothing */
    public boolean contains(String path, boolean ignoreDefault) {
        return values.containsKey(path);
    }

    public List<String> getStringList(String path) {
        List<String> ret = new ArrayList<>();
        // Unlike Bukkit, which keeps only strings and primitive wrappers from the list, every item
        // here, even a nested map or list, is added through String.valueOf.
        if (values.get(path) instanceof List<?> list) {
            for (Object item : list) {
                ret.add(String.valueOf(item));
            }
        }
        return ret;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    /** A null value removes the key */
    public void set(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }
}
