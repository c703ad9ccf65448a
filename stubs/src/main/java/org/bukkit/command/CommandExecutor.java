// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
