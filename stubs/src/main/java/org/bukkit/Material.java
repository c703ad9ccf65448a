// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit;

/**
 * Block and item types with Minecraft's numeric ids.
 */
public enum Material {
    AIR(0), DIRT(3), CHEST(54), SIGN_POST(63), WALL_SIGN(68),
    LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
    CHAINMAIL_HELMET(302), CHAINMAIL_CHESTPLATE(303), CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305),
    IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
    DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
    GOLD_HELMET(314), GOLD_CHESTPLATE(315), GOLD_LEGGINGS(316), GOLD_BOOTS(317);
    
    private final int id;
    
    Material(int id) {
        this.id = id;
    }
    
    public int getId() {
        return id;
    }
    
    /**
     * Returns null for an id that no constant has.
     */
    public static Material getMaterial(int id) {
        for (Material material : values())
            if (material.id == id)
                return material;
        return null;
    }
}
