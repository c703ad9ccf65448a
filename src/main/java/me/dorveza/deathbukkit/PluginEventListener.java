/*
 * Creates, opens, loots and protects death chests in response to player deaths, clicks and block
 * breaks. On death it picks a chest kind by permission and passes it to the plugin. A right-click
 * on a tracked chest enforces the lock and opens only that block's own inventory. A right-click on
 * a chest's sign moves the stored items into the player's armour and free slots, then expires and
 * removes the chest only when nothing was left behind. Every lookup goes through the plugin's
 * getDeathChest, getDeathChestBySign and isAdjacentToLockedDeathChest, so this class keeps no
 * state of its own besides the plugin reference.
 */
package me.dorveza.deathbukkit;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Registered as a Bukkit listener; each handler below reads or changes chest state only through
 * the plugin it is given.
 */
class PluginEventListener implements Listener {

    /**
     * Shared plugin instance used to register new death chests and to find existing ones by chest
     * block or sign block.
     */
    public final DeathBukkitPlugin plugin;

    public PluginEventListener(DeathBukkitPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs at MONITOR priority, so every other handler of the death event has run before the chest
     * is built. The permissions are tested in a fixed order: grave first, then double chest, then
     * single chest. A player holding several gets only the first match, and a player holding none
     * gets no death chest.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (event.getEntity().hasPermission("deathbukkit.type.grave")) {
            plugin.addDeathChest(event, new GraveDeathChest(event.getEntity(), event.getEntity().getLocation()));
        } else if (event.getEntity().hasPermission("deathbukkit.type.doublechest")) {
            plugin.addDeathChest(event, new DoubleDeathChest(event.getEntity(), event.getEntity().getLocation()));
        } else if (event.getEntity().hasPermission("deathbukkit.type.singlechest")) {
            plugin.addDeathChest(event, new SingleDeathChest(event.getEntity(), event.getEntity().getLocation()));
        }
    }

    /**
     * Runs at LOWEST priority with ignoreCancelled, so it decides before later handlers and skips
     * clicks another plugin already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        switch (event.getAction()) {
            case LEFT_CLICK_BLOCK:
                // A left-click on a death sign only sends a hint; the event is not cancelled.
                if (plugin.getDeathChestBySign(event.getClickedBlock().getLocation()) != null) {
                    event.getPlayer().sendMessage(DeathBukkitPlugin.toChat("Right click a death sign to loot the contents."));
                }
                break;
            case RIGHT_CLICK_BLOCK:
                switch (event.getClickedBlock().getType()) {
                    case CHEST:
                        // Only a chest block that the plugin maps to a death chest takes this
                        // branch; other chests fall through to the adjacency check below.
                        DeathChest deathChest = plugin.getDeathChest(event.getClickedBlock().getLocation());
                        if (deathChest != null) {
                            // Cancelling stops the normal chest opening. That keeps the lock check
                            // below in charge, and getBlockInventory then shows only this block's
                            // slots rather than a joined double-chest view.
                            event.setCancelled(true);

                            // Access is allowed when the chest is unlocked or the clicking
                            // player's name equals the stored owner name; the comparison is
                            // case-sensitive.
                            if (!deathChest.isLocked() || event.getPlayer().getName().equals(deathChest.getOwner())) {
                                event.getPlayer().openInventory(((Chest) event.getClickedBlock().getState()).getBlockInventory());
                            } else {
                                event.getPlayer().sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You may not access " + deathChest.getOwner() + "'s locked death chest!"));
                            }
                        } else if (plugin.isAdjacentToLockedDeathChest(event.getClickedBlock().getLocation())) {
                            // A plain chest next to a locked death chest is opened on its own
                            // block inventory, so the player sees only that chest's slots and
                            // never the death chest half that would join it.
                            event.setCancelled(true);
                            event.getPlayer().openInventory(((Chest) event.getClickedBlock().getState()).getBlockInventory());
                        }
                        break;
                    case WALL_SIGN:
                    case SIGN_POST:
                        // The sign is the looting trigger; this branch does not cancel the event.
                        DeathChest deathChest2 = plugin.getDeathChestBySign(event.getClickedBlock().getLocation());
                        if (deathChest2 != null) {
                            if (!deathChest2.isLocked() || event.getPlayer().getName().equals(deathChest2.getOwner())) {
                                // Collects the indexes of empty slots in the player's inventory;
                                // each item moved into the main inventory consumes the first
                                // remaining index.
                                ArrayList<Integer> emptySpaces = new ArrayList<Integer>();
                                for (int i = 0; i < event.getPlayer().getInventory().getContents().length; ++i) {
                                    if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getItem(i))) {
                                        emptySpaces.add(i);
                                    }
                                }
                                int i;
                                boolean full = false;
                                // The loop stops as soon as no free slot is left, so
                                // emptySpaces.remove(0) below never runs on an empty list. Armour
                                // pieces that go straight into an empty armour slot use no free
                                // slot. Example: with 2 free slots and a chest holding a helmet in
                                // slot 0 (helmet slot empty) and items in slots 1 and 2, the
                                // helmet is worn, slots 1 and 2 fill both free slots, and the loop
                                // ends with i = 3.
                                for (i = 0; i < deathChest2.getBottomInventory().getSize() && !emptySpaces.isEmpty(); ++i) {
                                    if (!DeathBukkitPlugin.isNullItem(deathChest2.getBottomInventory().getItem(i))) {

                                        // Each armour kind goes to its equipment slot if that slot
                                        // is empty; otherwise it is stored like any other item in
                                        // the next free inventory slot.
                                        if (DeathBukkitPlugin.isHelmet(deathChest2.getBottomInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getHelmet())) {
                                                event.getPlayer().getInventory().setHelmet(deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            }
                                        } else if (DeathBukkitPlugin.isChestplate(deathChest2.getBottomInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getChestplate())) {
                                                event.getPlayer().getInventory().setChestplate(deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            }
                                        } else if (DeathBukkitPlugin.isLeggings(deathChest2.getBottomInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getLeggings())) {
                                                event.getPlayer().getInventory().setLeggings(deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            }
                                        } else if (DeathBukkitPlugin.isBoots(deathChest2.getBottomInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getBoots())) {
                                                event.getPlayer().getInventory().setBoots(deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getBottomInventory().getItem(i));
                                                deathChest2.getBottomInventory().setItem(i, null);
                                            }
                                        } else {
                                            event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getBottomInventory().getItem(i));
                                            deathChest2.getBottomInventory().setItem(i, null);
                                        }
                                    }
                                }
                                
                                // If free slots ran out before every chest slot was visited, any
                                // item left in a slot not visited marks the recovery as full.
                                for (; emptySpaces.isEmpty() && i < deathChest2.getBottomInventory().getSize(); ++i) {
                                    if (!DeathBukkitPlugin.isNullItem(deathChest2.getBottomInventory().getItem(i))) {
                                        full = true;
                                    }
                                }
                                
                                // The top inventory is drained the same way. If the bottom pass
                                // used up every free slot, this loop does not run and i stays 0,
                                // so the check below scans the whole top inventory.
                                for (i = 0; i < deathChest2.getTopInventory().getSize() && !emptySpaces.isEmpty(); ++i) {
                                    if (!DeathBukkitPlugin.isNullItem(deathChest2.getTopInventory().getItem(i))) {
                                        
                                        if (DeathBukkitPlugin.isHelmet(deathChest2.getTopInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getHelmet())) {
                                                event.getPlayer().getInventory().setHelmet(deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            }
                                        } else if (DeathBukkitPlugin.isChestplate(deathChest2.getTopInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getChestplate())) {
                                                event.getPlayer().getInventory().setChestplate(deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            }
                                        } else if (DeathBukkitPlugin.isLeggings(deathChest2.getTopInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getLeggings())) {
                                                event.getPlayer().getInventory().setLeggings(deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            }
                                        } else if (DeathBukkitPlugin.isBoots(deathChest2.getTopInventory().getItem(i))) {
                                            if (DeathBukkitPlugin.isNullItem(event.getPlayer().getInventory().getBoots())) {
                                                event.getPlayer().getInventory().setBoots(deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            } else {
                                                event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getTopInventory().getItem(i));
                                                deathChest2.getTopInventory().setItem(i, null);
                                            }
                                        } else {
                                            event.getPlayer().getInventory().setItem(emptySpaces.remove(0), deathChest2.getTopInventory().getItem(i));
                                            deathChest2.getTopInventory().setItem(i, null);
                                        }
                                    }
                                }

                                // Same leftover check as for the bottom inventory: any item still
                                // in a slot at or after i once free slots are gone sets full.
                                for (; emptySpaces.isEmpty() && i < deathChest2.getTopInventory().getSize(); ++i) {
                                    if (!DeathBukkitPlugin.isNullItem(deathChest2.getTopInventory().getItem(i))) {
                                        full = true;
                                    }
                                }

                                // Resends the changed inventory to the client, since items were
                                // set directly by slot and armour setter.
                                event.getPlayer().updateInventory();

                                // When items remain, the chest stays in place and registered, so
                                // the owner can free space and click the sign again to take the
                                // rest.
                                if (full) {
                                    event.getPlayer().sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "Not all items could be recovered beacuse your inventory is full!"));
                                } else {
                                    // The chest is expired before it is removed from the plugin,
                                    // so its blocks are reverted while the plugin still tracks it.
                                    deathChest2.expire();
                                    plugin.removeDeathChest(deathChest2);
                                    event.getPlayer().sendMessage(DeathBukkitPlugin.toChat(ChatColor.GREEN + "Contents Recovered Successfully!"));
                                }
                            } else {
                                event.getPlayer().sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You may not access " + deathChest2.getOwner() + "'s locked death chest!"));
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Guards every tracked death chest block and its sign block from being broken by anyone, owner
     * included.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // Because && binds tighter than ||, this reads as (a chest block the plugin maps to a
        // death chest) or (a wall or post sign the plugin maps to a death chest's sign); any other
        // block breaks normally.
        if (event.getBlock().getType() == Material.CHEST && plugin.getDeathChest(event.getBlock().getLocation()) != null || (event.getBlock().getType() == Material.WALL_SIGN || event.getBlock().getType() == Material.SIGN_POST) && plugin.getDeathChestBySign(event.getBlock().getLocation()) != null) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You may not destroy a death chest or sign."));
            event.getPlayer().sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "It will eventually expire and disappear."));
        }
    }
}
