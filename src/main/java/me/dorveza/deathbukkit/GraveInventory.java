/*
 * Snapshots a player inventory into a standalone array of item stacks and exposes it through the
 * Bukkit Inventory interface. The constructor sizes the array from the player inventory and reads
 * every slot by index. After that the array is the only state, with no link back to the player.
 * Only size lookup, single-slot reads and writes, whole-content reads and the no-argument iterator
 * work. Every other Inventory method throws UnsupportedOperationException, so callers must stick
 * to those five.
 */
package me.dorveza.deathbukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class GraveInventory implements Inventory
{
    /**
     * One entry per slot of the source inventory, in the same index order; its length is fixed at
     * construction and is what getSize reports.
     */
    private ItemStack[] items;
    
    public GraveInventory(PlayerInventory inventory)
    {
        // The slot count comes from the source, so a 36-slot inventory yields a 36-entry array
        // with indexes 0 to 35.
        items = new ItemStack[inventory.getSize()];
        for(int i = 0; i < inventory.getSize(); i++)
        {
            // Stores whatever getItem returns for that slot, so empty slots keep that value here
            // rather than being turned into air.
            items[i] = inventory.getItem(i);
        }
    }
    
    @Override
    public int getSize()
    {
        return items.length;
    }
    
    @Override
    public int getMaxStackSize()
    {
        // Stack limits are not tracked, so both the getter and the setter reject the call.
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public void setMaxStackSize(int size)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public String getName()
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public ItemStack getItem(int index)
    {
        // There is no bounds check: an index outside 0 to getSize()-1 throws
        // ArrayIndexOutOfBoundsException.
        return items[index];
    }
    
    @Override
    public void setItem(int index, ItemStack item)
    {
        // A null write is stored as an air stack built from the numeric material id, so slots
        // written through this method never hold null, even though slots filled by the constructor
        // may.
        if(item == null) item = new ItemStack(Material.AIR.getId());
        items[index] = item;
    }
    
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public ItemStack[] getContents()
    {
        // Hands back the backing array itself, so changes made to the returned array are seen by
        // getItem and by the iterator.
        return items;
    }
    
    @Override
    public void setContents(ItemStack[] items) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean contains(int materialId)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean contains(Material material) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean contains(ItemStack item)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean contains(int materialId, int amount)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean contains(Material material, int amount) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean contains(ItemStack item, int amount)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public boolean containsAtLeast(ItemStack item, int amount)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public HashMap<Integer, ? extends ItemStack> all(int materialId)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public HashMap<Integer, ? extends ItemStack> all(ItemStack item)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public int first(int materialId)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public int first(Material material) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public int first(ItemStack item)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public int firstEmpty()
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public void remove(int materialId)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public void remove(Material material) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public void remove(ItemStack item)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public void clear(int index)
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public void clear()
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public List<HumanEntity> getViewers()
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public String getTitle()
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public InventoryType getType()
    {
        throw new UnsupportedOperationException("Not supported.");
    }
    
    @Override
    public InventoryHolder getHolder()
    {
        throw new UnsupportedOperationException("Not supported.");
    }

    @Override
    public ListIterator<ItemStack> iterator()
    {
        // Arrays.asList wraps the array without copying, so the iterator walks slots from index 0
        // upward and its set call writes straight into the backing array; add and remove are not
        // supported by that list.
        return Arrays.asList(items).listIterator();
    }

    @Override
    public ListIterator<ItemStack> iterator(int index)
    {
        // Only the no-argument iterator is available; starting at an offset throws like the other
        // unsupported methods.
        throw new UnsupportedOperationException("Not supported.");
    }
    
}
