// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final int typeId;
    private final int amount;
    
    public ItemStack(int typeId) {
        this(typeId, 1);
    }
    
    public ItemStack(int typeId, int amount) {
        this.typeId = typeId;
        this.amount = amount;
    }
    
    public int getTypeId() {
        return typeId;
    }
    
    public Material getType() {
        return Material.getMaterial(typeId);
    }
    
    public int getAmount() {
        return amount;
    }
}
