/*
 * Builds a one-chest death marker at a player's death location, with a chest there, a second chest
 * one block above and a wall sign one block along +Z. It copies the player's armour and inventory
 * into the chests and writes the owner, "RIP", the date and the time on the sign. The chest starts
 * locked. expire() unlocks it and reverts all three blocks once, and the location tests let the
 * listener find the chest by chest block, by sign, or by a horizontally adjacent block.
 */
package me.dorveza.deathbukkit;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

class SingleDeathChest extends DeathChest {

    private final String owner;
    private final DeathChestComponent sign;
    private final DeathChestComponent bottom;
    private final DeathChestComponent top;
    private final Inventory empty;
    /**
     * Starts true; only unlock(), which expire() also calls, clears it.
     */
    private boolean locked;
    /**
     * Once true, expire() does nothing more, so the blocks are reverted at most once.
     */
    private boolean expired;

    SingleDeathChest(Player owner, Location location) {
        this.locked = true;
        this.expired = false;
        this.owner = owner.getName();
        this.sign = new DeathChestComponent(location.clone().add(0.0, 0.0, 1.0).getBlock());
        this.bottom = new DeathChestComponent(location.getBlock());
        this.top = new DeathChestComponent(location.clone().add(0.0, 1.0, 0.0).getBlock());
        this.empty = new EmptyInventory();
        // Each block is set to air before its final type, so whatever stood there is replaced
        // before the chest or sign is placed.
        bottom.getBlock().setTypeId(Material.AIR.getId());
        bottom.getBlock().setTypeId(Material.CHEST.getId());
        top.getBlock().setTypeId(Material.AIR.getId());
        top.getBlock().setTypeId(Material.CHEST.getId());
        final Inventory bottomChest = ((Chest) bottom.getBlock().getState()).getBlockInventory();
        final Inventory topChest = ((Chest) top.getBlock().getState()).getBlockInventory();
        // Bottom slots 0 to 3 hold helmet, chestplate, leggings and boots; the listener's looting
        // code sends these back to matching armour slots.
        bottomChest.setItem(0, owner.getInventory().getHelmet());
        bottomChest.setItem(1, owner.getInventory().getChestplate());
        bottomChest.setItem(2, owner.getInventory().getLeggings());
        bottomChest.setItem(3, owner.getInventory().getBoots());
        // Player slot k goes to bottom slot k + 4. With a 27-slot chest, player slots 0 to 22 fill
        // bottom slots 4 to 26.
        for (int i = 4; i < bottomChest.getSize(); ++i) {
            bottomChest.setItem(i, owner.getInventory().getItem(i - 4));
        }
        // The remaining player slots continue into the top chest from slot 0. With a 27-slot chest
        // and a 36-slot player inventory, player slots 23 to 35 go to top slots 0 to 12.
        for (int i = 0; i + bottomChest.getSize() - 4 < owner.getInventory().getSize(); ++i) {
            topChest.setItem(i, owner.getInventory().getItem(i + bottomChest.getSize() - 4));
        }
        sign.getBlock().setTypeId(Material.AIR.getId());
        sign.getBlock().setTypeId(Material.WALL_SIGN.getId());
        final Sign state = (Sign) sign.getBlock().getState();
        state.setLine(0, owner.getName());
        state.setLine(1, "RIP");
        // The sign shows the date as month/day/year and the time in 12-hour form with an AM/PM
        // marker, both from the server clock.
        state.setLine(2, new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        state.setLine(3, new SimpleDateFormat("hh:mm a").format(new Date()));
        ((org.bukkit.material.Sign) state.getData()).setFacingDirection(BlockFace.SOUTH);
        state.update();
        // top.revert() is called only after the top chest has been filled and the sign written.
        top.revert();
    }

    public String getOwner() {
        return owner;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isExpired() {
        return expired;
    }

    public void unlock() {
        locked = false;
    }

    public void expire() {
        if (!expired) {
            unlock();
            expired = true;
            sign.revert();
            bottom.revert();
            top.revert();
        }
    }

    public boolean isSignAt(final Location location) {
        return sign.getBlock().equals(location.getBlock());
    }

    public boolean isAt(final Location location) {
        final Block block = location.getBlock();
        return bottom.getBlock().equals(block) || top.getBlock().equals(block);
    }

    /**
     * True only for the four horizontal neighbours (north, south, east, west) of either chest
     * block; blocks above, below or diagonal do not count.
     */
    public boolean isAdjacentTo(final Location location) {
        final Block block = location.getBlock();
        return block.equals(bottom.getBlock().getRelative(BlockFace.NORTH)) ||
               block.equals(bottom.getBlock().getRelative(BlockFace.SOUTH)) ||
               block.equals(bottom.getBlock().getRelative(BlockFace.EAST))  ||
               block.equals(bottom.getBlock().getRelative(BlockFace.WEST))  ||
               block.equals(top.getBlock().getRelative(BlockFace.NORTH))    ||
               block.equals(top.getBlock().getRelative(BlockFace.SOUTH))    ||
               block.equals(top.getBlock().getRelative(BlockFace.EAST))     ||
               block.equals(top.getBlock().getRelative(BlockFace.WEST));
    }

    /**
     * Reads the block state again on every call, so it reflects the chest's current contents.
     */
    public Inventory getBottomInventory() {
        return ((Chest) bottom.getBlock().getState()).getBlockInventory();
    }

    /**
     * Returns the EmptyInventory created in the constructor, not the inventory of the top chest
     * block.
     */
    public Inventory getTopInventory() {
        return empty;
    }

    public Block getBlock() {
        return bottom.getBlock();
    }
}
