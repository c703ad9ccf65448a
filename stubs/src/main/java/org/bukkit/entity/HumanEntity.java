// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.entity;

public interface HumanEntity {
}
