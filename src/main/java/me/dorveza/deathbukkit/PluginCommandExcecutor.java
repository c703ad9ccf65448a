/*
 * Handles the plugin's command: with exactly the argument "reload" and the reload permission, it
 * re-parses the configuration, backs it up and confirms; any other arguments get a usage list.
 */
package me.dorveza.deathbukkit;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PluginCommandExcecutor implements CommandExecutor {

	private final DeathBukkitPlugin plugin;

	public PluginCommandExcecutor(DeathBukkitPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The match is exact and case-sensitive, so "Reload" or "reload now" falls through to the
		// usage list.
		if (args.length == 1 && args[0].equals("reload")) {
			if (sender.hasPermission("deathbukkit.reload")) {
				plugin.parseConfig();
				plugin.backupConfig();
				sender.sendMessage(DeathBukkitPlugin.getChatName() + ChatColor.GREEN + " Configuration reloaded successfully.");
			} else {
				sender.sendMessage(DeathBukkitPlugin.getChatName() + ChatColor.RED + " You don't have permission to execute that command!");
			}
			// Returning true, even on a permission denial, stops Bukkit from also printing the
			// command's registered usage.
			return true;
		} else {
			sender.sendMessage(DeathBukkitPlugin.getChatName() + ChatColor.RED + " Invalid command syntax!");
			sender.sendMessage(DeathBukkitPlugin.getChatName() + ChatColor.RED + " Avaliable commands:");
			sender.sendMessage(DeathBukkitPlugin.getChatName() + ChatColor.RED + " /deathbukkit reload - Reload configuration");
		}
		// False makes Bukkit add the registered usage text after the usage list.
		return false;
	}

}
