/*
 * Records a block's type id, its data byte and, for a container, a copy of its contents, then
 * empties that container in the world. revert puts the block back as recorded and refills it, once
 * only.
 */
package me.dorveza.deathbukkit;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class DeathChestComponent {
    private final Block block;
    private final int id;
    private final byte data;
    private ItemStack[] inv;
    
    private boolean reverted = false;
    
    public DeathChestComponent(Block block) {
        this.block = block;
        id = block.getTypeId();
        data = block.getData();
        BlockState state = block.getState();
        if (state instanceof InventoryHolder) {
            // For a chest, getBlockInventory covers just this block and not the combined inventory
            // of a double chest, so only this block's contents are saved and emptied.
            if (state instanceof org.bukkit.block.Chest) {
                inv = ((org.bukkit.block.Chest)state).getBlockInventory().getContents();
                ((org.bukkit.block.Chest)state).getBlockInventory().setContents(new ItemStack[0]);
            }
            else { //not a chest, but it's some kind of inventory-supported material block
                inv = ((InventoryHolder)state).getInventory().getContents();
                ((InventoryHolder)state).getInventory().setContents(new ItemStack[0]);
            }
            // Writes the emptied state back to the block.
            state.update();
        }
    }
    
    public Block getBlock() {
        return block;
    }
    
    public void revert() {
        if (!reverted) {
            reverted = true;
            block.setTypeId(Material.AIR.getId()); //reset to air first
            block.setTypeId(id);
            block.setData(data);
            // inv is set only when the recorded block was an InventoryHolder, so the cast below
            // relies on the restored type still being a container; the type is set before getState
            // so the state matches it.
            if (inv != null) {
                BlockState state = block.getState();
                if (state instanceof org.bukkit.block.Chest)
                    ((org.bukkit.block.Chest)state).getBlockInventory().setContents(inv);
                else
                    ((InventoryHolder)state).getInventory().setContents(inv);
                state.update();
            }
        }
    }
}
