// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: one world, the online players, the scheduler, the event handlers and the commands
 * that plugins declare in their plugin.yml. Each plugin's data folder lies in the plugins folder.
 */
public class Server {
    private final File pluginsFolder;
    private final World world = new World();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }
        
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }
    
    public World getWorld() {
        return world;
    }
    
    public BukkitScheduler getScheduler() {
        return scheduler;
    }
    
    public PluginManager getPluginManager() {
        return pluginManager;
    }
    
    public CommandSender getConsoleSender() {
        return console;
    }
    
    public Player getPlayer(String name) {
        return players.get(name);
    }
    
    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }
    
    public Command getPluginCommand(String name) {
        return commands.get(name);
    }
    
    /**
     * Reads plugin.yml through the loader, registers its commands under their names and aliases,
     * creates the main class and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Command command = new Command((String)entry.getValue().get("usage"));
            commands.put(entry.getKey(), command);
            Object aliases = entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>)aliases : Collections.emptyList())
                commands.put(String.valueOf(alias), command);
        }
        JavaPlugin plugin = (JavaPlugin)Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }
    
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins)
            plugin.onDisable();
        plugins.clear();
    }
    
    /**
     * A command line without its slash, as a player or the console types it.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
