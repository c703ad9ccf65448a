// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.inventory;

/**
 * A player's 36 slots, with the four armour slots apart.
 */
public class PlayerInventory extends BasicInventory {
    private ItemStack helmet, chestplate, leggings, boots;
    
    public PlayerInventory() {
        super(36);
    }
    
    public ItemStack getHelmet() {
        return helmet;
    }
    
    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }
    
    public ItemStack getChestplate() {
        return chestplate;
    }
    
    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }
    
    public ItemStack getLeggings() {
        return leggings;
    }
    
    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }
    
    public ItemStack getBoots() {
        return boots;
    }
    
    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }
}
