// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.event;

/**
 * An event that handlers may cancel.
 */
public abstract class Event {
    private boolean cancelled;
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
