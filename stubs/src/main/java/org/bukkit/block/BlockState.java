// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.block;

import org.bukkit.material.MaterialData;

/**
 * A copy of a block's data that update writes back to the block.
 */
public class BlockState {
    final Block block;
    private final MaterialData data;
    
    BlockState(Block block, MaterialData data) {
        this.block = block;
        this.data = data;
    }
    
    public MaterialData getData() {
        return data;
    }
    
    public boolean update() {
        block.setData(data.getData());
        return true;
    }
}
