// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * The slots of a chest or a player. Only the first six methods are called by plugin or server;
 * the others are declared so that an implementation may override them, and by default throw.
 */
public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    void setContents(ItemStack[] items) throws IllegalArgumentException;
    @Override
    ListIterator<ItemStack> iterator();
    
    /**
     * From here on each method throws UnsupportedOperationException in this stub unless an
     * implementation overrides it, and BasicInventory overrides none of them. Bukkit's inventories
     * carry them out; for example, addItem returns the items that did not fit.
     */
    default int getMaxStackSize() { throw new UnsupportedOperationException(); }
    default void setMaxStackSize(int size) { throw new UnsupportedOperationException(); }
    default String getName() { throw new UnsupportedOperationException(); }
    default HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default boolean contains(int materialId) { throw new UnsupportedOperationException(); }
    default boolean contains(Material material) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default boolean contains(ItemStack item) { throw new UnsupportedOperationException(); }
    default boolean contains(int materialId, int amount) { throw new UnsupportedOperationException(); }
    default boolean contains(Material material, int amount) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default boolean contains(ItemStack item, int amount) { throw new UnsupportedOperationException(); }
    default boolean containsAtLeast(ItemStack item, int amount) { throw new UnsupportedOperationException(); }
    default HashMap<Integer, ? extends ItemStack> all(int materialId) { throw new UnsupportedOperationException(); }
    default HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default HashMap<Integer, ? extends ItemStack> all(ItemStack item) { throw new UnsupportedOperationException(); }
    default int first(int materialId) { throw new UnsupportedOperationException(); }
    default int first(Material material) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default int first(ItemStack item) { throw new UnsupportedOperationException(); }
    default int firstEmpty() { throw new UnsupportedOperationException(); }
    default void remove(int materialId) { throw new UnsupportedOperationException(); }
    default void remove(Material material) throws IllegalArgumentException { throw new UnsupportedOperationException(); }
    default void remove(ItemStack item) { throw new UnsupportedOperationException(); }
    default void clear(int index) { throw new UnsupportedOperationException(); }
    default void clear() { throw new UnsupportedOperationException(); }
    default List<HumanEntity> getViewers() { throw new UnsupportedOperationException(); }
    default String getTitle() { throw new UnsupportedOperationException(); }
    default InventoryType getType() { throw new UnsupportedOperationException(); }
    default InventoryHolder getHolder() { throw new UnsupportedOperationException(); }
    default ListIterator<ItemStack> iterator(int index) { throw new UnsupportedOperationException(); }
}
