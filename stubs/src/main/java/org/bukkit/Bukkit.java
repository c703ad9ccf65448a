// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the one running server, which sets itself here when it is created.
 */
public final class Bukkit {
    static Server server;
    
    public static Server getServer() {
        return server;
    }
    
    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
