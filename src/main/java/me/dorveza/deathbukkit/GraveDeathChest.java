/*
 * Marks a death with a sign post at the death location instead of chests, recording the replaced
 * block so expire can restore it. The items are held in a GraveInventory built from the owner's
 * inventory, returned as the bottom inventory, with an EmptyInventory as the top. On expiry the
 * sign block is reverted and each non-empty item from that inventory is dropped at the sign's
 * location.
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
import org.bukkit.inventory.ItemStack;

class GraveDeathChest extends DeathChest {
    private final String owner;
    private final DeathChestComponent sign;
    private final Inventory grave;
    private final Inventory empty;
    
    private boolean locked = true; //defaults to true
    private boolean expired = false; //defaults to false
    
    GraveDeathChest(Player owner, Location location) {
        this.owner = owner.getName();
        // The component is made before the sign is placed, so it records the original block.
        sign = new DeathChestComponent(location.getBlock());
        grave = new GraveInventory(owner.getInventory());
        empty = new EmptyInventory();
        
        sign.getBlock().setTypeId(Material.SIGN_POST.getId());
        Sign state = (Sign)sign.getBlock().getState();
        state.setLine(0, owner.getName());
        state.setLine(1, "RIP");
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
        if (!expired) {
            unlock();
            expired = true;
            
            sign.revert();
            
            // Items are dropped after the revert, at the sign block's location; null and air
            // entries are skipped.
            for (ItemStack item : grave) {
                if (!DeathBukkitPlugin.isNullItem(item))
                    sign.getBlock().getWorld().dropItemNaturally(sign.getBlock().getLocation(), item);
            }
        }
    }
    
    @Override
    public boolean isSignAt(Location location) {
        return sign.getBlock().equals(location.getBlock());
    }
    
    @Override
    public boolean isAt(Location location) {
        // A grave has no chest block, so the plugin's chest-block and adjacency lookups never
        // match it; among its lookups only getDeathChestBySign and getDeathChestsByOwner can find
        // it.
        return false;
    }
    
    @Override
    public boolean isAdjacentTo(Location location) {
        return false;
    }
    
    @Override
    public Inventory getBottomInventory() {
        return grave;
    }
    
    @Override
    public Inventory getTopInventory() {
        return empty;
    }
    
    @Override
    public Block getBlock() {
        return sign.getBlock();
    }
}
