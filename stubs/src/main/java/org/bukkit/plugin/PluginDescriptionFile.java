// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What a plugin.yml says: name, version, main class and commands.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;
    
    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }
    
    public String getName() {
        return String.valueOf(yaml.get("name"));
    }
    
    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }
    
    public String getFullName() {
        return getName() + " v" + yaml.get("version");
    }
    
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yaml.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>)commands : Collections.<String, Map<String, Object>>emptyMap();
    }
}
