// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.event;

/**
 * In the order the handlers run.
 */
public enum EventPriority {
    LOWEST, NORMAL, MONITOR
}
