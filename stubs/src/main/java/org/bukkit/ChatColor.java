// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit;

/**
 * Chat colours, which read as their two-character code in a string.
 */
public enum ChatColor {
    GOLD('6'), RED('c'), GREEN('a'), RESET('r');
    
    private final char code;
    
    ChatColor(char code) {
        this.code = code;
    }
    
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
    
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
