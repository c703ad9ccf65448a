// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plugin's main class. Its configuration is config.yml in its data folder; a missing or
 * unreadable file gives an empty configuration.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;
    
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
    }
    
    public void onEnable() {
    }
    
    public void onDisable() {
    }
    
    public Server getServer() {
        return server;
    }
    
    public PluginDescriptionFile getDescription() {
        return description;
    }
    
    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }
    
    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }
    
    /**
     * Unlike Bukkit, this stub takes no defaults from a config.yml packed with the plugin; only
     * the file in the data folder is read.
     */
    public void reloadConfig() {
        config = new FileConfiguration();
        if (configFile.exists()) {
            try {
                config.loadFromString(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | InvalidConfigurationException ex) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + configFile, ex);
            }
        }
    }
    
    public void saveConfig() {
        try {
            configFile.getParentFile().mkdirs();
            Files.write(configFile.toPath(), getConfig().saveToString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }
}
