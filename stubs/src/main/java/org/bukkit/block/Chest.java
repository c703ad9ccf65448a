// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.material.MaterialData;

/**
 * A chest's state. Its inventory is the block's own, so writes to it show at once.
 */
public class Chest extends BlockState implements InventoryHolder {
    Chest(Block block) {
        super(block, new MaterialData(block.getData()));
    }
    
    public Inventory getBlockInventory() {
        return block.inventory;
    }
    
    @Override
    public Inventory getInventory() {
        return block.inventory;
    }
}
