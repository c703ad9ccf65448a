// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.material;

/**
 * The data byte of a block state.
 */
public class MaterialData {
    byte data;
    
    public MaterialData(byte data) {
        this.data = data;
    }
    
    public byte getData() {
        return data;
    }
}
