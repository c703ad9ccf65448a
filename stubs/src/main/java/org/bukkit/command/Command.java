// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.command;

/**
 * A command from plugin.yml. When its executor returns false the sender gets the usage, with
 * <command> replaced by the label that was typed.
 */
public class Command {
    private final String usage;
    private CommandExecutor executor;
    
    public Command(String usage) {
        this.usage = usage;
    }
    
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
    
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && usage != null)
            sender.sendMessage(usage.replace("<command>", label));
        return success;
    }
}
