/*
 * Handles the plugin's chat command by branching on argument count, then on the first argument, to
 * report, locate or teleport to the sender's death chests, print help, or reload the
 * configuration. Each chest query asks the plugin for the list of chests owned by the player's
 * name. It treats a one-based chest number as an index into that list, so chest numbers follow the
 * list's order. Every reply is sent through DeathBukkitPlugin.toChat. Each action checks its own
 * permission node, and the one-argument loc and tp forms use .first nodes separate from the .any
 * nodes of the two-argument forms.
 */
package me.dorveza.deathbukkit;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class PluginCommandExecutor implements CommandExecutor
{
    /**
     * Plugin instance supplying chest lookups and the configuration reload; it is set once and
     * used for every command.
     */
    private final DeathBukkitPlugin plugin;
    
    public PluginCommandExecutor(DeathBukkitPlugin plugin)
    {
        this.plugin = plugin;
    }
    
    /**
     * Returns false only from the two default branches, which makes Bukkit also show the command's
     * usage text. Every other path returns true, including calls with three or more arguments,
     * which send no reply.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // With no arguments, a player with the status permission is told how many chests they own.
        if(args.length == 0)
        {
            if(sender instanceof Player)
            {
                Player player = (Player) sender;
                if(sender.hasPermission("deathbukkit.command.status"))
                {
                    // Chests are looked up by the player's name string; an empty list triggers the
                    // red no-chests reply instead of a count of zero.
                    ArrayList<DeathChest> chests = plugin.getDeathChestsByOwner(player.getName());
                    if(chests.isEmpty())
                    {
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have any death chests!"));
                    }
                    else
                    {
                        // Pluralises by count: 1 gives "1 death chest" and 3 gives "3 death
                        // chests"; 0 cannot reach this line.
                        sender.sendMessage(DeathBukkitPlugin.toChat("You have " + ChatColor.GREEN + chests.size() + ChatColor.RESET + " death chest" + (chests.size() == 1 ? "" : "s") + "."));
                    }
                }
                else
                {
                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have permission to execute that command!"));
                }
            }
            else
            {
                // Console and other non-player senders are refused because the count is tied to a
                // player name.
                sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You must be a player to execute this command!"));
            }
        }
        else if(args.length == 1)
        {
            // Single-argument subcommands are matched case-sensitively through a string switch, so
            // "LOC" lands in the default branch.
            switch(args[0])
            {
                case "help":
                    // Help needs no permission and works from the console as well as from players.
                    sender.sendMessage(DeathBukkitPlugin.toChat("Avaliable commands:"));
                    sender.sendMessage(DeathBukkitPlugin.toChat("/db - Displays your number of chests."));
                    sender.sendMessage(DeathBukkitPlugin.toChat("/db loc - Alias for /db loc 1."));
                    sender.sendMessage(DeathBukkitPlugin.toChat("/db loc <num> - Displays chest <num>'s location."));
                    sender.sendMessage(DeathBukkitPlugin.toChat("/db tp - Alias for /db tp 1."));
                    sender.sendMessage(DeathBukkitPlugin.toChat("/db tp <num> - Teleports you to chest <num>."));
                    sender.sendMessage(DeathBukkitPlugin.toChat("/db reload - Reloads the config file."));
                    break;
                case "loc":
                    if(sender instanceof Player)
                    {
                        Player player = (Player) sender;
                        if(sender.hasPermission("deathbukkit.command.loc.first"))
                        {
                            // Always reports the first chest in the owner's list, index 0,
                            // matching what /db loc 1 would show.
                            ArrayList<DeathChest> chests = plugin.getDeathChestsByOwner(player.getName());
                            if(chests.size() > 0)
                            {
                                // ChatColor.GREEN + 1 concatenates to the text "1"; the
                                // coordinates are the chest block's integer block coordinates.
                                sender.sendMessage(DeathBukkitPlugin.toChat("Death chest number " + ChatColor.GREEN + 1 + ChatColor.RESET + " is located at " +
                                        ChatColor.GREEN + chests.get(0).getBlock().getX() + ChatColor.RESET + ", " +
                                        ChatColor.GREEN + chests.get(0).getBlock().getY() + ChatColor.RESET + ", " +
                                        ChatColor.GREEN + chests.get(0).getBlock().getZ() + ChatColor.RESET + "."));
                            }
                            else
                            {
                                sender.sendMessage(DeathBukkitPlugin.toChat("You don't have any death chests!"));
                            }
                        }
                        else
                        {
                            sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have permission to execute that command!"));
                        }
                    }
                    else
                    {
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You must be a player to execute this command!"));
                    }
                    break;
                case "tp":
                    if(sender instanceof Player)
                    {
                        Player player = (Player) sender;
                        if(sender.hasPermission("deathbukkit.command.tp.first"))
                        {
                            ArrayList<DeathChest> chests = plugin.getDeathChestsByOwner(player.getName());
                            // With no chests the player is not moved and gets the plain no-chests
                            // reply.
                            if(chests.size() > 0)
                            {
                                // Climb until there are two air blocks to stand in
                                int y = chests.get(0).getBlock().getY();
                                // Starting at the chest's own height, y rises until both y and y+1
                                // are air. For a chest at y=64 with air at 65 and 66, if the chest
                                // block itself is not air the first test fails, y becomes 65, and
                                // the loop stops there.
                                while(chests.get(0).getBlock().getWorld().getBlockTypeIdAt(chests.get(0).getBlock().getX(), y, chests.get(0).getBlock().getZ()) != Material.AIR.getId() ||
                                        chests.get(0).getBlock().getWorld().getBlockTypeIdAt(chests.get(0).getBlock().getX(), y + 1, chests.get(0).getBlock().getZ()) != Material.AIR.getId())
                                {
                                    y++;
                                }
                                // The half offsets centre the player on the block column and put
                                // their feet 0.5 above y; for example, x=10, z=-4, y=65 teleports
                                // to 10.5, 65.5, -3.5.
                                player.teleport(new Location(chests.get(0).getBlock().getWorld(), chests.get(0).getBlock().getX() + 0.5, y + 0.5, chests.get(0).getBlock().getZ() + 0.5));
                                sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.GREEN + "Successfully teleported."));
                            }
                            else
                            {
                                sender.sendMessage(DeathBukkitPlugin.toChat("You don't have any death chests!"));
                            }
                        }
                        else
                        {
                            sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have permission to execute that command!"));
                        }
                    }
                    else
                    {
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You must be a player to execute this command!"));
                    }
                    break;
                case "reload":
                    if(sender.hasPermission("deathbukkit.command.reload"))
                    {
                        // Parses the configuration before backing it up; this subcommand checks
                        // only the permission, so the console can reload too.
                        plugin.parseConfig();
                        plugin.backupConfig();
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.GREEN + "Configuration reloaded successfully."));
                    }
                    else
                    {
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have permission to execute that command!"));
                    }
                    break;
                default:
                    // Unknown single-argument words print a short notice and then return false.
                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "Invalid command syntax!"));
                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "Avaliable commands:"));
                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "/deathbukkit reload - Reload configuration"));
                    return false;
            }
        }
        else if(args.length == 2)
        {
            switch(args[0])
            {
                case "loc":
                    if(sender instanceof Player)
                    {
                        Player player = (Player) sender;
                        try
                        {
                            // Parsing happens before the permission check, so non-numeric input
                            // like "abc" gets the invalid-integer reply even without the
                            // permission. The user's one-based number becomes a list index: "3"
                            // gives 2.
                            int chestNumber = Integer.parseInt(args[1]) - 1;
                            if(sender.hasPermission("deathbukkit.command.loc.any"))
                            {
                                ArrayList<DeathChest> chests = plugin.getDeathChestsByOwner(player.getName());
                                // Both bounds are checked. "0" or a negative number gives a
                                // negative index, and "5" with four chests gives index 4; both
                                // report that the chest does not exist, using the number as typed.
                                if(chestNumber >= 0 && chests.size() > chestNumber)
                                {
                                    sender.sendMessage(DeathBukkitPlugin.toChat("Death chest number " + ChatColor.GREEN + (chestNumber + 1) + ChatColor.RESET + " is located at " +
                                            ChatColor.GREEN + chests.get(chestNumber).getBlock().getX() + ChatColor.RESET + ", " +
                                            ChatColor.GREEN + chests.get(chestNumber).getBlock().getY() + ChatColor.RESET + ", "  +
                                            ChatColor.GREEN + chests.get(chestNumber).getBlock().getZ() + ChatColor.RESET + "."));
                                }
                                else
                                {
                                    // Adds 1 back so the reply echoes the user's own number; for
                                    // example, "/db loc 0" reports chest number 0.
                                    sender.sendMessage(DeathBukkitPlugin.toChat("You don't have a chest number " + ChatColor.RED + (chestNumber + 1) + ChatColor.RESET + "!"));
                                }
                            }
                            else
                            {
                                sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have permission to execute that command!"));
                            }
                        }
                        catch(NumberFormatException nfe)
                        {
                            // The raw argument is echoed in the error, so "/db loc two" replies
                            // "two is not a valid integer!".
                            sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + args[1] + " is not a valid integer!"));
                        }
                    }
                    else
                    {
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You must be a player to execute this command!"));
                    }
                    break;
                case "tp":
                    if(sender instanceof Player)
                    {
                        Player player = (Player) sender;
                        try
                        {
                            // Same conversion as the loc form: chest number n maps to list index
                            // n-1.
                            int chestNumber = Integer.parseInt(args[1]) - 1;
                            if(sender.hasPermission("deathbukkit.command.tp.any"))
                            {
                                ArrayList<DeathChest> chests = plugin.getDeathChestsByOwner(player.getName());
                                if(chestNumber >= 0 && chests.size() > chestNumber)
                                {
                                    // Climb until there are two air blocks to stand in
                                    int y = chests.get(chestNumber).getBlock().getY();
                                    // Same climb as the one-argument tp, but starting from the
                                    // selected chest's height.
                                    while(chests.get(chestNumber).getBlock().getWorld().getBlockTypeIdAt(chests.get(chestNumber).getBlock().getX(), y, chests.get(chestNumber).getBlock().getZ()) != Material.AIR.getId() ||
                                            chests.get(chestNumber).getBlock().getWorld().getBlockTypeIdAt(chests.get(chestNumber).getBlock().getX(), y + 1, chests.get(chestNumber).getBlock().getZ()) != Material.AIR.getId())
                                    {
                                        y++;
                                    }
                                    // Teleports into the selected chest's column at the first
                                    // height with two air blocks.
                                    player.teleport(new Location(chests.get(chestNumber).getBlock().getWorld(), chests.get(chestNumber).getBlock().getX() + 0.5, y + 0.5, chests.get(chestNumber).getBlock().getZ() + 0.5));
                                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.GREEN + "Successfully teleported."));
                                }
                                else
                                {
                                    sender.sendMessage(DeathBukkitPlugin.toChat("You don't have a chest number " + ChatColor.RED + (chestNumber + 1) + ChatColor.RESET + "!"));
                                }
                            }
                            else
                            {
                                sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You don't have permission to execute that command!"));
                            }
                        }
                        catch(NumberFormatException nfe)
                        {
                            sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + args[1] + " is not a valid integer!"));
                        }
                    }
                    else
                    {
                        sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "You must be a player to execute this command!"));
                    }
                    break;
                default:
                    // Any other two-argument word ends here and returns false, including help and
                    // reload, which accept only one argument.
                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "Invalid command syntax!"));
                    sender.sendMessage(DeathBukkitPlugin.toChat(ChatColor.RED + "Type \"/db help\" for help information."));
                    return false;
            }
        }
        return true;
    }
    
}
