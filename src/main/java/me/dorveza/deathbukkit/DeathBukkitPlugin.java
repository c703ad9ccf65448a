/*
 * Runs the death-chest feature: on enable it reads two durations from the config, writes the
 * checked values back, and registers a command executor and an event listener, both given this
 * plugin. addDeathChest clears the death drops, lists the chest and schedules main-thread tasks
 * that unlock it and later remove it through removeDeathChest. The lookup methods search that list
 * by chest block, sign block, owner name or adjacency. The durations are read and written under
 * the plugin's monitor; the list is used without locking. onDisable expires every chest still
 * listed.
 */
package me.dorveza.deathbukkit;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathBukkitPlugin extends JavaPlugin {
    private static final Logger log = Logger.getLogger("Minecraft");
    private int unlockAfter; //in seconds; converted to ticks upon death chest creation; how long the chest stays locked, negative never unlocks
    private int expireAfter; //in seconds; converted to ticks upon death chest creation; negative never expires
    /**
     * Chests not yet removed, in the order they were added; only removeDeathChest and onDisable
     * take entries out.
     */
    private ArrayList<DeathChest> chests;
    
    public static String toChat(String msg) {
        return ChatColor.GOLD + "[DeathBukkit] " + ChatColor.RESET + msg;
    }
    
    /**
     * The tag that toChat starts with, without the trailing space; callers add their own.
     */
    public static String getChatName() {
        return ChatColor.GOLD + "[DeathBukkit]";
    }
    
    //Helper functions
    public static boolean isNullItem(ItemStack item) {
        // Both null and air slots count as empty.
        return item == null || item.getTypeId() == Material.AIR.getId();
    }
    /**
     * Null or air is rejected before the switch, because getType cannot be called on a null stack;
     * only the five helmet materials return true.
     */
    public static boolean isHelmet(ItemStack item) {
        if (isNullItem(item))
            return false;
        switch(item.getType()) {
            case LEATHER_HELMET:
            case CHAINMAIL_HELMET:
            case IRON_HELMET:
            case GOLD_HELMET:
            case DIAMOND_HELMET:
                return true;
            default:
                return false;
        }
    }
    public static boolean isChestplate(ItemStack item) {
        if (isNullItem(item))
            return false;
        switch(item.getType()) {
            case LEATHER_CHESTPLATE:
            case CHAINMAIL_CHESTPLATE:
            case IRON_CHESTPLATE:
            case GOLD_CHESTPLATE:
            case DIAMOND_CHESTPLATE:
                return true;
            default:
                return false;
        }
    }
    public static boolean isLeggings(ItemStack item) {
        if (isNullItem(item))
            return false;
        switch(item.getType()) {
            case LEATHER_LEGGINGS:
            case CHAINMAIL_LEGGINGS:
            case IRON_LEGGINGS:
            case GOLD_LEGGINGS:
            case DIAMOND_LEGGINGS:
                return true;
            default:
                return false;
        }
    }
    public static boolean isBoots(ItemStack item) {
        if (isNullItem(item))
            return false;
        switch(item.getType()) {
            case LEATHER_BOOTS:
            case CHAINMAIL_BOOTS:
            case IRON_BOOTS:
            case GOLD_BOOTS:
            case DIAMOND_BOOTS:
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public void onEnable() {
        //Load configuration files
        chests = new ArrayList<DeathChest>();
        // parseConfig must run before backupConfig, because backupConfig writes the fields that
        // parseConfig has just checked.
        parseConfig();
        backupConfig();
        
        //Register events and commands
        getCommand("deathbukkit").setExecutor(new PluginCommandExecutor(this));
        getServer().getPluginManager().registerEvents(new PluginEventListener(this), this);
        
        log.log(Level.INFO, getDescription().getFullName().concat(" is enabled! By Jane Doe (exampleuser)"));
    }
    
    @Override
    public void onDisable() {
        // The loop runs over a copy and the list is cleared first, so a removeDeathChest call from
        // a task that runs later finds nothing to remove and does nothing.
        ArrayList<DeathChest> local = new ArrayList<DeathChest>(chests);
        chests.clear();
        for (DeathChest d : local) {
            d.expire();
        }
        log.log(Level.INFO, getDescription().getFullName().concat(" is disabled!"));
    }
    
    /**
     * Rereads the config file; a value that is missing or not an Integer, such as 1.5 or a string,
     * falls back to 0. addDeathChest reads under the same lock, so a chest never gets its two
     * durations from two different loads.
     */
    void parseConfig() { synchronized(this) {
        reloadConfig();
        
        if (getConfig().get("unlockAfter") instanceof Integer)
            this.unlockAfter = (Integer)getConfig().get("unlockAfter");
        else {
            this.unlockAfter = 0; //instant unlocking
            log.log(Level.WARNING, toChat("Invalid or no unlockAfter duration specified, defaulting to instant unlocking (0)."));
        }
        if (getConfig().get("expireAfter") instanceof Integer)
            this.expireAfter = (Integer)getConfig().get("expireAfter");
        else {
            this.expireAfter = 0; //instant expiry
            log.log(Level.WARNING, toChat("Invalid or no expireAfter duration specified, defaulting to instant expiry (0)."));
        }
        
        // Unlocking may come no later than expiry: unlockAfter 300 with expireAfter 120 becomes
        // 120. A negative expireAfter means no expiry, so unlockAfter then stays as configured.
        if (unlockAfter > expireAfter && expireAfter >= 0) {
            this.unlockAfter = this.expireAfter;
            log.log(Level.WARNING, toChat("unlockAfter may not be greater than expireAfter, setting unlockAfter to expireAfter."));
        }
    }}
    
    void backupConfig() {
        try {getConfig().loadFromString("");} catch (InvalidConfigurationException ex) {}
        // Writes the values in effect back and saves, so a missing or invalid entry in the file is
        // replaced, for example by the default 0.
        getConfig().set("unlockAfter", this.unlockAfter);
        getConfig().set("expireAfter", this.expireAfter);
        saveConfig();
    }
    
    void addDeathChest(PlayerDeathEvent event, final DeathChest d) {
        // Clearing the event's drops keeps this death from putting any items on the ground.
        event.getDrops().clear();
        event.getEntity().sendMessage(toChat("A chest which contains your items was created."));
        event.getEntity().sendMessage(toChat("It is at your place of death."));
        
        chests.add(d);
        
        int unlockAfterTicks, expireAfterTicks;
        // Both fields are copied under one lock, so a reload cannot fall between the two reads; 30
        // seconds becomes 600 ticks.
        synchronized(this) {
            unlockAfterTicks = unlockAfter * 20; //20 ticks per second
            expireAfterTicks = expireAfter * 20;
        }
        
        // Worked cases: unlock 0 and expire 0 give one removal task with no delay; unlock 10 and
        // expire 60 give an unlock task at 200 ticks and an expiry task at 1200; unlock -1 and
        // expire 60 give only the expiry task; unlock -1 and expire -1 schedule nothing, so the
        // chest stays locked and listed until onDisable.
        if (unlockAfterTicks >= 0) { //if it is a valid delay
            if (unlockAfterTicks == expireAfterTicks) { //if the unlock delay is the same as the expiry delay
                //unlock and expire in one removal operation
                if (Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                    @Override
                    public void run() {
                        removeDeathChest(d);
                    }
                }, expireAfterTicks) == -1)
                    log.log(Level.WARNING, toChat("Failed to schedule sync task! Report this on BukkitDev immediately!"));
            } else { //if the two aren't the same
                //schedule a task to unlock the chest
                if (Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                    @Override
                    public void run() {
                        // An expired chest was already unlocked by expire, so this check skips it
                        // and the owner gets no unlock message after expiry.
                        if (d.isLocked()) {
                            d.unlock();
                            // If getPlayer finds no online player for the stored name, the message
                            // is skipped.
                            Player owner = Bukkit.getServer().getPlayer(d.getOwner());
                            if (owner != null) {
                                owner.sendMessage(toChat("Your death chest has been unlocked."));
                                owner.sendMessage(toChat("Other players can now open it."));
                            }
                        }
                    }
                }, unlockAfterTicks) == -1)
                    log.log(Level.WARNING, toChat("Failed to schedule sync task! Report this on BukkitDev immediately!"));
            }
        }
        if (unlockAfterTicks != expireAfterTicks && expireAfterTicks >= 0) { //if it is a valid delay and it wasn't merged
            //schedule a task to expire the chest
            if (Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    removeDeathChest(d);
                }
            }, expireAfterTicks) == -1)
                log.log(Level.WARNING, toChat("Failed to schedule sync task! Report this on BukkitDev immediately!"));
        }
    }
    
    void removeDeathChest(DeathChest d) {
        // Only a chest still in the list is handled, so a second call for the same chest, or a
        // call after onDisable cleared the list, does nothing; isExpired then keeps a chest from
        // being reverted or announced twice.
        if (chests.remove(d)) {
            if (!d.isExpired()) {
                d.expire();
                Player owner = Bukkit.getServer().getPlayer(d.getOwner());
                if (owner != null)
                    owner.sendMessage(toChat("Your death chest has expired."));
            }
        }
    }
    
    //Accessors
    DeathChest getDeathChest(Location location) {
        // Returns the first listed chest whose chest block is at location, or null; a
        // GraveDeathChest never matches because its isAt is always false.
        for (DeathChest chest : new ArrayList<DeathChest>(chests))
            if (chest.isAt(location))
                return chest;
        return null;
    }
    
    DeathChest getDeathChestBySign(Location location) {
        for (DeathChest chest : new ArrayList<DeathChest>(chests))
            if (chest.isSignAt(location))
                return chest;
        return null;
    }
    
    /**
     * Matches owner names exactly, case included, and returns a new, possibly empty list that
     * callers may change without touching chests.
     */
    ArrayList<DeathChest> getDeathChestsByOwner(String owner) {
        ArrayList<DeathChest> ownedChests = new ArrayList<DeathChest>();
        for (DeathChest chest : new ArrayList<DeathChest>(chests))
            if (chest.getOwner().equals(owner))
                ownedChests.add(chest);
        return ownedChests;
    }
    
    boolean isAdjacentToLockedDeathChest(Location location) {
        // Walks the live list without a copy; only locked chests count, and a GraveDeathChest
        // never counts since its isAdjacentTo is always false.
        for (DeathChest chest : chests)
            if (chest.isLocked() && chest.isAdjacentTo(location))
                return true;
        return false;
    }
}
