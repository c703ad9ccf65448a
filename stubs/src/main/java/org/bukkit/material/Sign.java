// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * A sign's data: a wall sign stores its facing as 2 to 5, a sign post as a rotation in sixteenths.
 */
public class Sign extends MaterialData {
    private final boolean wall;
    
    public Sign(boolean wall, byte data) {
        super(data);
        this.wall = wall;
    }
    
    /**
     * Indexed by BlockFace order: NORTH, SOUTH, EAST, WEST.
     */
    public void setFacingDirection(BlockFace face) {
        data = (byte)(wall ? new int[] {2, 3, 5, 4} : new int[] {8, 0, 12, 4})[face.ordinal()];
    }
}
