// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.block;

/**
 * A sign's state: its four lines reach the block on update.
 */
public class Sign extends BlockState {
    private final String[] lines;
    
    Sign(Block block) {
        super(block, new org.bukkit.material.Sign(block.getTypeId() == org.bukkit.Material.WALL_SIGN.getId(), block.getData()));
        lines = block.lines.clone();
    }
    
    public String getLine(int index) {
        return lines[index];
    }
    
    public void setLine(int index, String line) {
        lines[index] = line;
    }
    
    @Override
    public boolean update() {
        block.lines = lines.clone();
        return super.update();
    }
}
