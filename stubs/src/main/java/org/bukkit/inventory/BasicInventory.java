// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.ListIterator;

/**
 * A fixed number of slots, empty ones null: a chest's inventory, and a player's without armour.
 */
public class BasicInventory implements Inventory {
    private final ItemStack[] items;
    
    public BasicInventory(int size) {
        items = new ItemStack[size];
    }
    
    @Override
    public int getSize() {
        return items.length;
    }
    
    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }
    
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }
    
    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }
    
    /**
     * Slots past the end of the given array become empty.
     */
    @Override
    public void setContents(ItemStack[] items) {
        for (int i = 0; i < this.items.length; ++i)
            this.items[i] = i < items.length ? items[i] : null;
    }
    
    @Override
    public ListIterator<ItemStack> iterator() {
        return Arrays.asList(items).listIterator();
    }
}
