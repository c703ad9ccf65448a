// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.block;

/**
 * The four horizontal directions; south is toward +z and east toward +x.
 */
public enum BlockFace {
    NORTH(0, -1), SOUTH(0, 1), EAST(1, 0), WEST(-1, 0);
    
    final int modX, modZ;
    
    BlockFace(int modX, int modZ) {
        this.modX = modX;
        this.modZ = modZ;
    }
}
