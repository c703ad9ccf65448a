// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit;

import org.bukkit.block.Block;

/**
 * A point in a world. add changes this location and returns it, as in Bukkit.
 */
public class Location {
    final World world;
    double x, y, z;
    
    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }
    
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }
    
    public Block getBlock() {
        return world.getBlockAt((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z));
    }
    
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
