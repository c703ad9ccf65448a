// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.BasicInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One block of a world, with its type id and data. A chest block holds a 27-slot inventory and a
 * sign block four lines; both go when the type changes, and the chest's items drop at the block.
 */
public class Block {
    private final World world;
    private final int x, y, z;
    private int typeId;
    private byte data;
    Inventory inventory;
    String[] lines;
    
    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    public int getTypeId() {
        return typeId;
    }
    
    public Material getType() {
        return Material.getMaterial(typeId);
    }
    
    /**
     * Resets the data to 0, as placing a new block does.
     */
    public void setTypeId(int typeId) {
        if (inventory != null)
            for (ItemStack item : inventory)
                if (item != null)
                    world.dropItemNaturally(getLocation(), item);
        this.typeId = typeId;
        data = 0;
        inventory = typeId == Material.CHEST.getId() ? new BasicInventory(27) : null;
        lines = typeId == Material.WALL_SIGN.getId() || typeId == Material.SIGN_POST.getId() ? new String[] {"", "", "", ""} : null;
    }
    
    public byte getData() {
        return data;
    }
    
    public void setData(byte data) {
        this.data = data;
    }
    
    public BlockState getState() {
        if (inventory != null)
            return new Chest(this);
        if (lines != null)
            return new Sign(this);
        return new BlockState(this, new org.bukkit.material.MaterialData(data));
    }
    
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y, z + face.modZ);
    }
    
    public Location getLocation() {
        return new Location(world, x, y, z);
    }
    
    public World getWorld() {
        return world;
    }
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    public int getZ() {
        return z;
    }
}
