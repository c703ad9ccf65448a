// A stand-in for the Bukkit server: no Bukkit server can be had here (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The server's console: loads each plugin jar named on the command line, then takes lines from
 * standard input until stop or the end of input, and disables the plugins. A line that is none of
 * the console's own words is a server command.
 */
public class Console {
    private final Server server;
    
    public Console(Server server) {
        this.server = server;
    }
    
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (String jar : args)
            server.loadPlugin(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                if (!console.run(line))
                    break;
            } catch (RuntimeException ex) {
                Logger.getLogger("Minecraft").log(Level.WARNING, "Could not run: " + line, ex);
            }
        }
        server.disablePlugins();
    }
    
    /**
     * Returns false for stop.
     */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        World world = server.getWorld();
        Player player = w.length > 1 ? server.getPlayer(w[1]) : null;
        switch (w[0]) {
            case "":
                break;
            case "stop":
                return false;
            case "join":
                server.addPlayer(new Player(w[1], Arrays.asList(w).subList(2, w.length), new Location(world, 0.5, 64, 0.5)));
                break;
            case "give":
                give(player.getInventory(), w[2], new ItemStack(Material.valueOf(w[3]).getId(), w.length > 4 ? Integer.parseInt(w[4]) : 1));
                break;
            case "move":
                player.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                break;
            case "set":
                block(w, 1).setTypeId(Material.valueOf(w[4]).getId());
                break;
            case "kill":
                kill(player);
                break;
            case "as":
                server.dispatchCommand(player, line.trim().split("\\s+", 3)[2]);
                break;
            case "click": {
                Block block = block(w, 3);
                PlayerInteractEvent event = new PlayerInteractEvent(player, Action.valueOf(w[2].toUpperCase() + "_CLICK_BLOCK"), block);
                server.getPluginManager().callEvent(event);
                if (event.getAction() == Action.RIGHT_CLICK_BLOCK && !event.isCancelled() && block.getState() instanceof Chest)
                    player.openInventory(((Chest)block.getState()).getInventory());
                break;
            }
            case "break": {
                Block block = block(w, 2);
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled())
                    block.setTypeId(0);
                break;
            }
            case "wait":
                server.getScheduler().advance(20L * Long.parseLong(w[1]));
                break;
            case "look": {
                Block block = block(w, 1);
                BlockState state = block.getState();
                String text = block.getType() + " data " + block.getData();
                if (state instanceof Sign)
                    for (int i = 0; i < 4; ++i)
                        text += " | " + ((Sign)state).getLine(i);
                if (state instanceof Chest)
                    text += " " + describe(((Chest)state).getBlockInventory());
                System.out.println(text);
                break;
            }
            case "inv": {
                PlayerInventory inventory = player.getInventory();
                System.out.println(player.getName() + " at " + player.getLocation() + " helmet " + describe(inventory.getHelmet())
                        + " chestplate " + describe(inventory.getChestplate()) + " leggings " + describe(inventory.getLeggings())
                        + " boots " + describe(inventory.getBoots()) + " slots " + describe(inventory)
                        + " open " + (player.getOpenInventory() == null ? "none" : describe(player.getOpenInventory())));
                break;
            }
            case "items":
                for (Map.Entry<ItemStack, Location> item : world.getDroppedItems().entrySet())
                    System.out.println(describe(item.getKey()) + " at " + item.getValue());
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line);
        }
        return true;
    }
    
    private Block block(String[] w, int first) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[first]), Integer.parseInt(w[first + 1]), Integer.parseInt(w[first + 2]));
    }
    
    private static void give(PlayerInventory inventory, String slot, ItemStack item) {
        switch (slot) {
            case "helmet":
                inventory.setHelmet(item);
                break;
            case "chestplate":
                inventory.setChestplate(item);
                break;
            case "leggings":
                inventory.setLeggings(item);
                break;
            case "boots":
                inventory.setBoots(item);
                break;
            default:
                inventory.setItem(Integer.parseInt(slot), item);
        }
    }
    
    /**
     * The death event carries all the player's items; what the handlers leave in the drops falls
     * where the player stands, and the inventory and armour are emptied.
     */
    private void kill(Player player) {
        PlayerInventory inventory = player.getInventory();
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack item : inventory)
            drops.add(item);
        drops.addAll(Arrays.asList(inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots()));
        drops.removeAll(Collections.singleton(null));
        server.getPluginManager().callEvent(new PlayerDeathEvent(player, drops));
        for (ItemStack item : drops)
            server.getWorld().dropItemNaturally(player.getLocation(), item);
        inventory.setContents(new ItemStack[0]);
        inventory.setHelmet(null);
        inventory.setChestplate(null);
        inventory.setLeggings(null);
        inventory.setBoots(null);
    }
    
    private static String describe(ItemStack item) {
        return item == null ? "none" : item.getType() + " x" + item.getAmount();
    }
    
    private static String describe(Inventory inventory) {
        String text = "{";
        for (int i = 0; i < inventory.getSize(); ++i)
            if (inventory.getItem(i) != null && inventory.getItem(i).getTypeId() != 0)
                text += (text.length() > 1 ? ", " : "") + i + "=" + describe(inventory.getItem(i));
        return text + "}";
    }
}
