/*
 * Acts as an inventory with no slots: getSize is 0 and getItem gives null for every index. Only
 * getSize, getItem, getContents and setContents answer; every other member throws
 * UnsupportedOperationException, so callers must keep to those four.
 */
package me.dorveza.deathbukkit;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class EmptyInventory implements Inventory {
    /**
     * Holds whatever setContents last stored; it starts as a zero-length array, so getContents on
     * a new instance returns an empty array.
     */
    private ItemStack[] items = new ItemStack[0]; //by default, it's empty
    
    @Override
    public int getSize() {
        // Stays 0 even after setContents has stored items, so code that bounds its loops by
        // getSize visits no slots.
        return 0; //empty inventories have size zero
    }

    public int getMaxStackSize() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public void setMaxStackSize(int size) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public String getName() {
        throw new UnsupportedOperationException("Not supported.");
    }

    @Override
    public ItemStack getItem(int index) {
        // Returns null for any index, negative or past the end, instead of throwing; isNullItem
        // treats that null as an empty slot.
        return null;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Single slots cannot be written; only setContents stores items.
        throw new UnsupportedOperationException("Not supported.");
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    @Override
    public ItemStack[] getContents() {
        // Returns a copy of the array, so changing the result leaves the stored array alone,
        // though the stacks inside are shared.
        return items.clone(); //return our items
    }

    @Override
    public void setContents(ItemStack[] items) throws IllegalArgumentException {
        // Copies the array, so later changes to the caller's array do not reach this inventory; a
        // null argument throws NullPointerException at the clone call.
        this.items = items.clone(); //store these items regardless of size
    }

    public boolean contains(int materialId) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public boolean contains(Material material) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    public boolean contains(ItemStack item) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public boolean contains(int materialId, int amount) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public boolean contains(Material material, int amount) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    public boolean contains(ItemStack item, int amount) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public HashMap<Integer, ? extends ItemStack> all(int materialId) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    public HashMap<Integer, ? extends ItemStack> all(ItemStack item) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public int first(int materialId) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public int first(Material material) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    public int first(ItemStack item) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public int firstEmpty() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public void remove(int materialId) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public void remove(Material material) throws IllegalArgumentException {
        throw new UnsupportedOperationException("Not supported.");
    }

    public void remove(ItemStack item) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public void clear(int index) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public void clear() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public List<HumanEntity> getViewers() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public InventoryType getType() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public InventoryHolder getHolder() {
        throw new UnsupportedOperationException("Not supported.");
    }

    @Override
    public ListIterator<ItemStack> iterator() {
        // A for-each loop over an Inventory calls this method, so looping over an EmptyInventory
        // throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported.");
    }

    public ListIterator<ItemStack> iterator(int index) {
        throw new UnsupportedOperationException("Not supported.");
    }
    
}
