// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
