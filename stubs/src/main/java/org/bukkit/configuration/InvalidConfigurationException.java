// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
