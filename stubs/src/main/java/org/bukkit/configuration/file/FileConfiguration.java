// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Top-level keys of a YAML file, with the values as SnakeYAML parses them.
 */
public class FileConfiguration {
    private Map<Object, Object> values = new LinkedHashMap<Object, Object>();
    
    public Object get(String path) {
        return values.get(path);
    }
    
    public void set(String path, Object value) {
        values.put(path, value);
    }
    
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = new Yaml().load(contents);
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex.getMessage());
        }
        if (loaded != null && !(loaded instanceof Map))
            throw new InvalidConfigurationException("The top level is not a map.");
        values = new LinkedHashMap<Object, Object>();
        if (loaded != null)
            values.putAll((Map<?, ?>)loaded);
    }
    
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }
}
