// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
}
