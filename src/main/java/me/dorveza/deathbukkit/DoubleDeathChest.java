/*
 * Builds a grave of two stacked chests at the death location, with a wall sign one block toward
 * positive z, recording each of the three spots as a DeathChestComponent so expire can restore it.
 * The bottom chest takes the armour in slots 0 to 3, then the player's inventory slots in order,
 * and the top chest takes the rest. The chest starts locked; expire unlocks it, marks it expired
 * and reverts the three blocks once.
 */
package me.dorveza.deathbukkit;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

class DoubleDeathChest extends DeathChest {
    private final String owner;
    private final DeathChestComponent sign;
    private final DeathChestComponent bottom;
    private final DeathChestComponent top;
    
    private boolean locked = true; //defaults to true
    private boolean expired = false; //defaults to false
    
    DoubleDeathChest(Player owner, Location location) {
        this.owner = owner.getName();
        // The components are made before any block is changed, so they record the original blocks
        // and contents rather than the new chests and sign.
        sign = new DeathChestComponent(location.clone().add(0, 0, 1).getBlock());
        bottom = new DeathChestComponent(location.getBlock());
        top = new DeathChestComponent(location.clone().add(0, 1, 0).getBlock());
        
        bottom.getBlock().setTypeId(Material.AIR.getId()); //reset to air first
        bottom.getBlock().setTypeId(Material.CHEST.getId());
        top.getBlock().setTypeId(Material.AIR.getId()); //reset to air first
        top.getBlock().setTypeId(Material.CHEST.getId());
        
        Inventory bottomChest = ((org.bukkit.block.Chest)bottom.getBlock().getState()).getBlockInventory();
        Inventory topChest = ((org.bukkit.block.Chest)top.getBlock().getState()).getBlockInventory();
        
        bottomChest.setItem(0, owner.getInventory().getHelmet());
        bottomChest.setItem(1, owner.getInventory().getChestplate());
        bottomChest.setItem(2, owner.getInventory().getLeggings());
        bottomChest.setItem(3, owner.getInventory().getBoots());
        // With a 27-slot bottom chest, player slots 0 to 22 go to bottom slots 4 to 26, and top
        // slot i then gets player slot i + 23 until the player's inventory size is reached.
        for (int i = 4; i < bottomChest.getSize(); ++i)
            bottomChest.setItem(i, owner.getInventory().getItem(i - 4));
        for (int i = 0; i + bottomChest.getSize() - 4 < owner.getInventory().getSize(); ++i)
            topChest.setItem(i, owner.getInventory().getItem(i + bottomChest.getSize() - 4));
        
        sign.getBlock().setTypeId(Material.AIR.getId()); //reset to air first
        sign.getBlock().setTypeId(Material.WALL_SIGN.getId());
        Sign state = (Sign)sign.getBlock().getState();
        state.setLine(0, owner.getName());
        state.setLine(1, "RIP");
        // The third and fourth sign lines stamp the time of creation, as month/day/year and as a
        // 12-hour clock with an AM or PM marker.
        state.setLine(2, new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        state.setLine(3, new SimpleDateFormat("hh:mm a").format(new Date()));
        ((org.bukkit.material.Sign)state.getData()).setFacingDirection(BlockFace.SOUTH);
        state.update();
    }
    
    @Override
    public String getOwner() {
        return owner;
    }
    
    @Override
    public boolean isLocked() {
        return locked;
    }
    
    @Override
    public boolean isExpired() {
        return expired;
    }
    
    @Override
    public void unlock() {
        locked = false;
    }
    
    @Override
    public void expire() {
        // The expired flag makes repeated calls do nothing, so the blocks are restored at most
        // once.
        if (!expired) {
            unlock();
            expired = true;
            
            sign.revert();
            bottom.revert();
            top.revert();
        }
    }
    
    @Override
    public boolean isSignAt(Location location) {
        return sign.getBlock().equals(location.getBlock());
    }
    
    @Override
    public boolean isAt(Location location) {
        Block block = location.getBlock();
        return bottom.getBlock().equals(block) || top.getBlock().equals(block);
    }
    
    @Override
    public boolean isAdjacentTo(Location location) {
        Block block = location.getBlock();
        // Only the four horizontal neighbours of each chest block count; the chest blocks
        // themselves and the blocks directly above and below the pair do not.
        if (block.equals(bottom.getBlock().getRelative(BlockFace.NORTH))
                || block.equals(bottom.getBlock().getRelative(BlockFace.SOUTH))
                || block.equals(bottom.getBlock().getRelative(BlockFace.EAST))
                || block.equals(bottom.getBlock().getRelative(BlockFace.WEST)))
            return true;
        if (block.equals(top.getBlock().getRelative(BlockFace.NORTH))
                || block.equals(top.getBlock().getRelative(BlockFace.SOUTH))
                || block.equals(top.getBlock().getRelative(BlockFace.EAST))
                || block.equals(top.getBlock().getRelative(BlockFace.WEST)))
            return true;
        return false;
    }
    
    @Override
    public Inventory getBottomInventory() {
        // Takes a fresh block state on each call and returns only this block's inventory; the cast
        // needs the block to still be a chest.
        return ((org.bukkit.block.Chest)bottom.getBlock().getState()).getBlockInventory();
    }
    
    @Override
    public Inventory getTopInventory() {
        return ((org.bukkit.block.Chest)top.getBlock().getState()).getBlockInventory();
    }
    
    @Override
    public Block getBlock() {
        // The bottom chest block serves as the anchor for this chest.
        return bottom.getBlock();
    }
}
