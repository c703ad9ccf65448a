// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * An online player with the permissions given on joining. Each message sent is kept and printed as
 * [NAME] message.
 */
public class Player implements HumanEntity, CommandSender {
    private final String name;
    private final Set<String> permissions;
    private Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<String>();
    private Inventory openInventory;
    
    public Player(String name, Collection<String> permissions, Location location) {
        this.name = name;
        this.permissions = new HashSet<String>(permissions);
        this.location = location;
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }
    
    public List<String> getMessages() {
        return messages;
    }
    
    @Override
    public boolean hasPermission(String permission) {
        // Only names given to the constructor count here; Bukkit also grants a permission by its
        // default, such as to server operators.
        return permissions.contains(permission);
    }
    
    public PlayerInventory getInventory() {
        return inventory;
    }
    
    public Location getLocation() {
        return location.clone();
    }
    
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }
    
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }
    
    public Inventory getOpenInventory() {
        return openInventory;
    }
    
    /**
     * Does nothing in this stub, while Bukkit resends the inventory to the player's client.
     */
    public void updateInventory() {
    }
}
