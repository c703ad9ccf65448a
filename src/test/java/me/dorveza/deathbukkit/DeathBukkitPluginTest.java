/*
 * Tests the DeathBukkit plugin end to end against the org.bukkit classes in this build. start
 * writes an optional config.yml into a temporary plugins folder, creates a Server, loads the
 * plugin through the test class loader, and feeds console lines such as join, give, move, kill,
 * wait and click through Console.run. The assertions then read back blocks, chest inventories,
 * items lying in the world, the rewritten config and the messages each player got. said clears a
 * player's messages, so each check sees only what came after the last one. A handler on the
 * Minecraft logger collects log messages with colour codes removed and is detached after every
 * test.
 */
package me.dorveza.deathbukkit;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test has the stand-in server load the plugin from its plugin.yml, as the start does, and
 * drives it with the console's lines.
 */
public class DeathBukkitPluginTest {
    /**
     * JUnit gives each test a fresh directory, so a config.yml written by one test never reaches
     * another.
     */
    @TempDir
    File plugins;
    private Server server;
    private Console console;
    /**
     * Holds every record published to the Minecraft logger while the handler is attached, whatever
     * its level, so the config tests can look for the plugin's warnings here.
     */
    private final List<String> warnings = new ArrayList<String>();
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            warnings.add(ChatColor.stripColor(record.getMessage()));
        }
        
        @Override
        public void flush() {
        }
        
        @Override
        public void close() {
        }
    };
    
    /**
     * config is the content of config.yml before enabling, or null for none.
     */
    private void start(String config, String... lines) throws Exception {
        // The config is written before the server exists so that onEnable reads it. With null
        // there is no file, and the first test shows the plugin then writes its own defaults.
        if (config != null)
            writeConfig(config);
        // The handler must be attached before loadPlugin, because warnings logged during onEnable
        // would otherwise be missed.
        Logger.getLogger("Minecraft").addHandler(logHandler);
        // Server's constructor sets itself as Bukkit.server, so static lookups made by the plugin
        // reach this test's server.
        server = new Server(plugins);
        // The test class loader finds the plugin's plugin.yml resource and main class, and
        // loadPlugin also enables the plugin, so commands work as soon as this returns.
        server.loadPlugin(getClass().getClassLoader());
        console = new Console(server);
        run(lines);
    }
    
    @AfterEach
    void stop() {
        // The Minecraft logger is looked up by name and shared across tests, so the handler is
        // removed to keep one test's records out of the next test's list.
        Logger.getLogger("Minecraft").removeHandler(logHandler);
    }
    
    private void run(String... lines) {
        for (String line : lines)
            console.run(line);
    }
    
    private void writeConfig(String config) throws IOException {
        // mkdirs is needed when a config is written before the plugin has ever created its data
        // folder, and it has no effect when the folder exists.
        configFile().getParentFile().mkdirs();
        Files.write(configFile().toPath(), config.getBytes(StandardCharsets.UTF_8));
    }
    
    private File configFile() {
        // Server.loadPlugin places the data folder under the plugin's name from plugin.yml, which
        // this path expects to be DeathBukkit.
        return new File(plugins, "DeathBukkit/config.yml");
    }
    
    private String config() throws IOException {
        return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
    }
    
    /**
     * What the player was sent since the last call, one message a line, without colours.
     */
    private String said(String name) {
        // This is the player's own message list, so clearing it below makes the next call start
        // empty; a player with no messages gives the empty string.
        List<String> messages = server.getPlayer(name).getMessages();
        String text = ChatColor.stripColor(String.join("\n", messages));
        messages.clear();
        return text;
    }
    
    private Block block(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z);
    }
    
    private static Inventory chest(Block block) {
        // getBlockInventory gives only this block's slots, which is why the double chest test
        // reads its lower and upper halves separately.
        return ((Chest)block.getState()).getBlockInventory();
    }
    
    private static String item(ItemStack item) {
        // For example, new ItemStack(3, 7) prints as DIRT x7, and an empty slot prints as none.
        return item == null ? "none" : item.getType() + " x" + item.getAmount();
    }
    
    private String dropped() {
        String text = "";
        // Each entry becomes "TYPE xN at X Y Z;" from the block under the drop, so a test that
        // expects several drops also depends on the order getDroppedItems iterates in.
        for (Map.Entry<ItemStack, Location> drop : server.getWorld().getDroppedItems().entrySet())
            text += item(drop.getKey()) + " at " + drop.getValue().getBlock().getX() + " " + drop.getValue().getBlock().getY() + " " + drop.getValue().getBlock().getZ() + ";";
        return text;
    }
    
    @Test
    void enablingWritesConfigBothCommandNamesWorkAndDisablingPutsBlocksBack() throws Exception {
        // No config is given, so the next assertion checks the defaults the plugin writes when it
        // is enabled.
        start(null, "join alice deathbukkit.type.singlechest deathbukkit.command.status",
                "set 10 64 -3 CHEST");
        assertEquals("unlockAfter: 0\nexpireAfter: 0\n", config());
        // An ordinary chest already holding DIRT x7 in slot 5 stands where alice will die, to show
        // that disabling restores the earlier block with its contents.
        chest(block(10, 64, -3)).setItem(5, new ItemStack(3, 7));
        // Both names reach the same Command, because Server.loadPlugin registers the aliases from
        // plugin.yml alongside the command name.
        run("as alice deathbukkit", "as alice db");
        assertEquals("[DeathBukkit] You don't have any death chests!\n[DeathBukkit] You don't have any death chests!", said("alice"));
        
        // Inventory slot 0 lands in chest slot 4, because chest slots 0 to 3 are kept for armour.
        run("give alice 0 DIRT 2", "move alice 10 64 -3", "kill alice");
        assertEquals("DIRT x2", item(chest(block(10, 64, -3)).getItem(4)));
        // Disabling restores the old chest, clears the wall sign at z -2 and drops the death
        // chest's DIRT x2 at the chest's spot.
        server.disablePlugins();
        assertEquals("DIRT x7", item(chest(block(10, 64, -3)).getItem(5)));
        assertEquals("none", item(chest(block(10, 64, -3)).getItem(4)));
        assertEquals(0, block(10, 64, -2).getTypeId());
        assertEquals("DIRT x2 at 10 64 -3;", dropped());
    }
    
    @Test
    void graveKeepsItemsUnderASignPostAndDropsThemOnExpiry() throws Exception {
        // With the default config the grave's expiry is 0 seconds, yet the sign still stands until
        // the scheduler is advanced.
        start(null, "join alice deathbukkit.type.grave", "give alice 0 DIRT 5", "give alice 35 DIRT 6",
                "move alice 10 64 -3", "kill alice");
        Sign sign = (Sign)block(10, 64, -3).getState();
        assertEquals("SIGN_POST", block(10, 64, -3).getType().name());
        assertEquals("alice", sign.getLine(0));
        assertEquals("RIP", sign.getLine(1));
        // The third and fourth sign lines depend on the clock, so only their shape is checked: a
        // date such as 01/02/2024 and a time such as 13:05 followed by more text.
        assertTrue(sign.getLine(2).matches("\\d\\d/\\d\\d/\\d{4}"), sign.getLine(2));
        assertTrue(sign.getLine(3).matches("\\d\\d:\\d\\d .+"), sign.getLine(3));
        assertEquals("", dropped());
        
        // Console turns one second into 20 scheduler ticks. That is enough for the grave to
        // expire, drop both stacks where it stood and leave air.
        run("wait 1");
        assertEquals(0, block(10, 64, -3).getTypeId());
        assertEquals("DIRT x5 at 10 64 -3;DIRT x6 at 10 64 -3;", dropped());
    }
    
    @Test
    void doubleChestHoldsArmourAndAllSlotsWithAWallSign() throws Exception {
        // Inventory slot i goes to chest slot i + 4, after the four armour slots, and spills into
        // the upper chest past 26. Slot 22 gives 26, slot 23 gives upper slot 0, and slot 35 gives
        // 35 + 4 - 27 = 12.
        start(null, "join alice deathbukkit.type.doublechest", "give alice helmet IRON_HELMET",
                "give alice boots GOLD_BOOTS", "give alice 0 DIRT 1", "give alice 22 DIRT 22", "give alice 23 DIRT 23",
                "give alice 35 DIRT 35", "move alice 10 64 -3", "kill alice");
        Inventory bottom = chest(block(10, 64, -3));
        Inventory top = chest(block(10, 65, -3));
        assertEquals("IRON_HELMET x1", item(bottom.getItem(0)));
        assertEquals("GOLD_BOOTS x1", item(bottom.getItem(3)));
        assertEquals("DIRT x1", item(bottom.getItem(4)));
        assertEquals("DIRT x22", item(bottom.getItem(26)));
        assertEquals("DIRT x23", item(top.getItem(0)));
        assertEquals("DIRT x35", item(top.getItem(12)));
        assertEquals("WALL_SIGN", block(10, 64, -2).getType().name());
        // The data value is checked as well as the type, so a change in which way the sign faces
        // fails here.
        assertEquals(3, block(10, 64, -2).getData());
        assertEquals("alice", ((Sign)block(10, 64, -2).getState()).getLine(0));
        assertEquals("", dropped());
    }
    
    @Test
    void singleChestHoldsSlotsUpTo22AndTheRestFalls() throws Exception {
        // Slot 22 fills chest slot 26, the last one, so slot 23 has no room in a single chest.
        start(null, "join alice deathbukkit.type.singlechest", "give alice helmet IRON_HELMET",
                "give alice 22 DIRT 22", "give alice 23 DIRT 23", "move alice 10 64 -3", "kill alice");
        assertEquals("IRON_HELMET x1", item(chest(block(10, 64, -3)).getItem(0)));
        assertEquals("DIRT x22", item(chest(block(10, 64, -3)).getItem(26)));
        // The block above stays air, which shows that a single chest never grows into a double one
        // when items overflow.
        assertEquals(0, block(10, 65, -3).getTypeId());
        assertEquals("WALL_SIGN", block(10, 64, -2).getType().name());
        // The item that did not fit is expected one block above the death spot, not where the
        // player stood.
        assertEquals("DIRT x23 at 10 65 -3;", dropped());
    }
    
    @Test
    void timersFromConfigUnlockThenExpire() throws Exception {
        // Here unlocking takes 30 seconds and expiry 60. The said call just after discards the
        // message about the chest being created, so later checks see only the timer messages.
        start("unlockAfter: 30\nexpireAfter: 60\n", "join alice deathbukkit.type.singlechest",
                "move alice 10 64 -3", "kill alice");
        said("alice");
        // Stopping one second short shows that nothing fires early; the 30th second brings the
        // unlock and the 60th the expiry, which removes both chest and sign.
        run("wait 29");
        assertEquals("", said("alice"));
        run("wait 1");
        assertEquals("[DeathBukkit] Your death chest has been unlocked.\n[DeathBukkit] Other players can now open it.", said("alice"));
        run("wait 29");
        assertEquals("CHEST", block(10, 64, -3).getType().name());
        run("wait 1");
        assertEquals("[DeathBukkit] Your death chest has expired.", said("alice"));
        assertEquals(0, block(10, 64, -3).getTypeId());
        assertEquals(0, block(10, 64, -2).getTypeId());
    }
    
    @Test
    void lockedChestOpensOnlyForItsOwnerUntilUnlocked() throws Exception {
        // bob holds no permissions. The plain chest at 11 64 -3 shows that the lock applies only
        // to death chests.
        start("unlockAfter: 30\nexpireAfter: 60\n", "join alice deathbukkit.type.singlechest", "join bob",
                "move alice 10 64 -3", "kill alice", "set 11 64 -3 CHEST", "click bob right 10 64 -3");
        Player bob = server.getPlayer("bob");
        // Console opens a chest only when the interact event is not cancelled, so null here means
        // the plugin cancelled bob's click.
        assertNull(bob.getOpenInventory());
        assertEquals("[DeathBukkit] You may not access alice's locked death chest!", said("bob"));
        run("click alice right 10 64 -3");
        assertSame(chest(block(10, 64, -3)), server.getPlayer("alice").getOpenInventory());
        run("click bob right 11 64 -3");
        assertSame(chest(block(11, 64, -3)), bob.getOpenInventory());
        // Thirty seconds later the chest has unlocked, and the same click now opens it for bob.
        run("wait 30", "click bob right 10 64 -3");
        assertSame(chest(block(10, 64, -3)), bob.getOpenInventory());
    }
    
    @Test
    void rightClickOnTheSignGivesTheItemsBackUnlessTheInventoryIsFull() throws Exception {
        start("unlockAfter: 30\nexpireAfter: 60\n", "join alice deathbukkit.type.singlechest",
                "join bob deathbukkit.type.singlechest", "give alice helmet IRON_HELMET", "give alice 5 DIRT 5",
                "move alice 10 64 -3", "kill alice");
        said("alice");
        // A left click on the sign only sends a hint. The right click then restores the helmet to
        // its armour slot, puts the slot 5 DIRT into the first free slot, 0, and removes chest and
        // sign.
        run("click alice left 10 64 -2");
        assertEquals("[DeathBukkit] Right click a death sign to loot the contents.", said("alice"));
        run("click alice right 10 64 -2");
        assertEquals("[DeathBukkit] Contents Recovered Successfully!", said("alice"));
        assertEquals("IRON_HELMET x1", item(server.getPlayer("alice").getInventory().getHelmet()));
        assertEquals("DIRT x5", item(server.getPlayer("alice").getInventory().getItem(0)));
        assertEquals(0, block(10, 64, -3).getTypeId());
        assertEquals(0, block(10, 64, -2).getTypeId());
        
        // bob's sign stands at z 1, one block on from his chest at z 0. Filling all 36 slots after
        // his death leaves the recovery nowhere to put his DIRT.
        run("give bob 0 DIRT 1", "move bob 20 64 0", "kill bob");
        for (int slot = 0; slot < 36; ++slot)
            run("give bob " + slot + " DIAMOND_BOOTS");
        said("bob");
        run("click bob right 20 64 1");
        // When recovery fails, the item stays in the chest, still in slot 4.
        assertEquals("[DeathBukkit] Not all items could be recovered beacuse your inventory is full!", said("bob"));
        assertEquals("DIRT x1", item(chest(block(20, 64, 0)).getItem(4)));
        // Freeing only slot 35 shows the recovered item goes into whichever slot is empty.
        server.getPlayer("bob").getInventory().setItem(35, null);
        run("click bob right 20 64 1");
        assertEquals("[DeathBukkit] Contents Recovered Successfully!", said("bob"));
        assertEquals("DIRT x1", item(server.getPlayer("bob").getInventory().getItem(35)));
    }
    
    @Test
    void breakingADeathChestOrSignIsCancelled() throws Exception {
        // Console sets a block to air only when the break event is not cancelled, so both blocks
        // standing afterwards means both breaks were refused.
        start("unlockAfter: 30\nexpireAfter: 60\n", "join alice deathbukkit.type.singlechest", "join bob",
                "move alice 10 64 -3", "kill alice", "break bob 10 64 -3", "break bob 10 64 -2");
        String refusal = "[DeathBukkit] You may not destroy a death chest or sign.\n[DeathBukkit] It will eventually expire and disappear.";
        assertEquals(refusal + "\n" + refusal, said("bob"));
        assertEquals("CHEST", block(10, 64, -3).getType().name());
        assertEquals("WALL_SIGN", block(10, 64, -2).getType().name());
    }
    
    @Test
    void commandsCountLocateTeleportAndReload() throws Exception {
        // alice asks for her status, then dies at 10 64 -3 and at 20 70 5, so chests 1 and 2
        // follow the order of her deaths.
        start("unlockAfter: 30\nexpireAfter: 60\n", "join alice deathbukkit.type.singlechest deathbukkit.command.status "
                + "deathbukkit.command.loc.first deathbukkit.command.loc.any deathbukkit.command.tp.first deathbukkit.command.tp.any",
                "as alice db", "move alice 10 64 -3", "kill alice", "as alice db", "move alice 20 70 5", "kill alice", "as alice db");
        // contains is used because the first status reply and both creation notices are collected
        // together.
        assertTrue(said("alice").contains("You don't have any death chests!\n[DeathBukkit] A chest which contains your items was created."));
        run("as alice db");
        assertEquals("[DeathBukkit] You have 2 death chests.", said("alice"));
        run("as alice db help");
        assertTrue(said("alice").contains("[DeathBukkit] /db tp <num> - Teleports you to chest <num>."));
        run("as alice db loc", "as alice db loc 2");
        assertEquals("[DeathBukkit] Death chest number 1 is located at 10, 64, -3.\n[DeathBukkit] Death chest number 2 is located at 20, 70, 5.", said("alice"));
        // Dirt on top of chest 1 at y 65 makes tp put her at y 66, above it. Chest 2 at y 70 has
        // nothing above it, so she lands at 71.
        run("set 10 65 -3 DIRT", "as alice db tp");
        assertSame(block(10, 66, -3), server.getPlayer("alice").getLocation().getBlock());
        run("as alice db tp 2");
        assertSame(block(20, 71, 5), server.getPlayer("alice").getLocation().getBlock());
        assertEquals("[DeathBukkit] Successfully teleported.\n[DeathBukkit] Successfully teleported.", said("alice"));
        
        // Rewriting the file and running reload from the console sender, which holds every
        // permission, makes the next chest unlock after 5 seconds without restarting.
        writeConfig("unlockAfter: 5\nexpireAfter: 60\n");
        run("db reload", "move alice 30 64 0", "kill alice", "wait 5");
        assertTrue(said("alice").endsWith("Your death chest has been unlocked.\n[DeathBukkit] Other players can now open it."));
    }
    
    @Test
    void chestTypeFollowsTheFirstTypePermissionHeld() throws Exception {
        // all holds every type permission and gets a grave. two holds the single and double chest
        // types and gets a double chest, shown by the chest block at y 65. none holds no type and
        // gets nothing, so its DIRT falls where it died.
        start("unlockAfter: 30\nexpireAfter: 60\n", "join all deathbukkit.type.singlechest deathbukkit.type.doublechest deathbukkit.type.grave",
                "join two deathbukkit.type.singlechest deathbukkit.type.doublechest", "join none", "give none 0 DIRT 1",
                "move all 0 64 0", "kill all", "move two 10 64 0", "kill two", "move none 20 64 0", "kill none");
        assertEquals("SIGN_POST", block(0, 64, 0).getType().name());
        assertEquals("CHEST", block(10, 65, 0).getType().name());
        assertEquals(0, block(20, 64, 0).getTypeId());
        assertEquals("", said("none"));
        assertEquals("DIRT x1 at 20 64 0;", dropped());
    }
    
    @Test
    void invalidConfigValuesFallBackToZeroAndUnlockIsCappedAtExpiry() throws Exception {
        // A fraction and a word are both rejected: each logs a warning and is written back as 0.
        start("unlockAfter: 1.5\nexpireAfter: abc\n");
        assertEquals("unlockAfter: 0\nexpireAfter: 0\n", config());
        assertTrue(warnings.contains("[DeathBukkit] Invalid or no unlockAfter duration specified, defaulting to instant unlocking (0)."));
        assertTrue(warnings.contains("[DeathBukkit] Invalid or no expireAfter duration specified, defaulting to instant expiry (0)."));
        // An unlock delay longer than the expiry is lowered on reload, so 90 against an expiry of
        // 60 is written back as 60.
        writeConfig("unlockAfter: 90\nexpireAfter: 60\n");
        run("db reload");
        assertEquals("unlockAfter: 60\nexpireAfter: 60\n", config());
    }
    
    @Test
    void negativeExpiryNeverExpiresAndEqualDelaysExpireOnce() throws Exception {
        // A negative expiry keeps the chest. After 1000 seconds it has unlocked but still stands.
        start("unlockAfter: 1\nexpireAfter: -1\n", "join alice deathbukkit.type.singlechest", "move alice 10 64 -3",
                "kill alice", "wait 1000");
        assertTrue(said("alice").endsWith("Other players can now open it."));
        assertEquals("CHEST", block(10, 64, -3).getType().name());
        
        // With both delays at 5, the 4-second wait ends before either fires. The next check then
        // finds only the expiry message, with no unlock message before it.
        writeConfig("unlockAfter: 5\nexpireAfter: 5\n");
        run("db reload", "move alice 20 64 0", "kill alice", "wait 4");
        said("alice");
        run("wait 100");
        assertEquals("[DeathBukkit] Your death chest has expired.", said("alice"));
        assertEquals(0, block(20, 64, 0).getTypeId());
    }
    
    @Test
    void chestNumbersOutOfRangeOrNotIntegersAreRefused() throws Exception {
        start("unlockAfter: 30\nexpireAfter: 60\n", "join alice deathbukkit.type.singlechest deathbukkit.command.loc.any "
                + "deathbukkit.command.tp.any", "move alice 10 64 -3", "kill alice");
        said("alice");
        // Chest numbers start at 1, so with one chest both 0 and 2 are refused, and an argument
        // that is not a number gets its own message.
        run("as alice db loc 0", "as alice db loc 2", "as alice db tp 2", "as alice db loc x", "as alice db tp x");
        assertEquals("[DeathBukkit] You don't have a chest number 0!\n[DeathBukkit] You don't have a chest number 2!\n"
                + "[DeathBukkit] You don't have a chest number 2!\n[DeathBukkit] x is not a valid integer!\n"
                + "[DeathBukkit] x is not a valid integer!", said("alice"));
    }
    
    @Test
    void permissionsAndTheConsoleAreRefused() throws Exception {
        final List<String> consoleSaid = new ArrayList<String>();
        // This sender is not a Player and grants every permission, so any refusal it gets must
        // come from the player check.
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                consoleSaid.add(ChatColor.stripColor(message));
            }
            
            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
        // bob holds no command permissions, so all six commands are refused, reload included.
        start(null, "join bob", "as bob db", "as bob db loc", "as bob db tp", "as bob db loc 1", "as bob db tp 1", "as bob db reload");
        String refusal = "[DeathBukkit] You don't have permission to execute that command!";
        assertEquals(String.join("\n", refusal, refusal, refusal, refusal, refusal, refusal), said("bob"));
        // reload is left out because the console may run it; the other five must each give the
        // player-only message once.
        for (String command : new String[] {"db", "db loc", "db tp", "db loc 1", "db tp 1"})
            server.dispatchCommand(console, command);
        assertEquals(5, consoleSaid.size());
        for (String message : consoleSaid)
            assertEquals("[DeathBukkit] You must be a player to execute this command!", message);
    }
    
    @Test
    void unknownArgumentsAnswerInvalidSyntaxAndTheUsage() throws Exception {
        // A single unknown argument lists the reload command under the usage, while the two-word
        // line further down points to /db help instead. In both cases the usage line starts with
        // the label that was typed, /db or /deathbukkit.
        start(null, "join bob", "as bob db foo");
        String usage = "/db [help|loc [num]|tp [num]|reload]";
        assertEquals("[DeathBukkit] Invalid command syntax!\n[DeathBukkit] Avaliable commands:\n"
                + "[DeathBukkit] /deathbukkit reload - Reload configuration\n" + usage, said("bob"));
        run("as bob deathbukkit foo bar");
        assertEquals("[DeathBukkit] Invalid command syntax!\n[DeathBukkit] Type \"/db help\" for help information.\n"
                + "/deathbukkit [help|loc [num]|tp [num]|reload]", said("bob"));
    }
}
