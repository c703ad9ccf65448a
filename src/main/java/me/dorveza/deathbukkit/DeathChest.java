/*
 * Sets out what the plugin needs from any death chest: the owner's name, locked and expired flags
 * with unlock and expire, location tests for the sign, the chest blocks and their neighbours, two
 * inventories and an anchor block.
 */
package me.dorveza.deathbukkit;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;

abstract class DeathChest {
    public abstract String getOwner();
    public abstract boolean isLocked();
    public abstract boolean isExpired();
    public abstract void unlock();
    public abstract void expire();
    
    public abstract boolean isSignAt(Location location);
    public abstract boolean isAt(Location location);
    public abstract boolean isAdjacentTo(Location location);
    
    public abstract Inventory getBottomInventory();
    public abstract Inventory getTopInventory();
    
    public abstract Block getBlock();
}
