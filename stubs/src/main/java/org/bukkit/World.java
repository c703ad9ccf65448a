// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * A world that is air everywhere until a block is set. Each coordinate has one Block object, so
 * blocks are equal exactly when their world and coordinates are. Dropped items are kept in the
 * order they fell.
 */
public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
    private final Map<ItemStack, Location> droppedItems = new LinkedHashMap<ItemStack, Location>();
    
    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = Arrays.asList(x, y, z);
        if (!blocks.containsKey(key))
            blocks.put(key, new Block(this, x, y, z));
        return blocks.get(key);
    }
    
    public int getBlockTypeIdAt(int x, int y, int z) {
        return getBlockAt(x, y, z).getTypeId();
    }
    
    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.put(item, location.clone());
    }
    
    public Map<ItemStack, Location> getDroppedItems() {
        return droppedItems;
    }
}
