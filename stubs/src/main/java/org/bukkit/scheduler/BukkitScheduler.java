// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Runs each task once the server has advanced its delay in ticks; a delay of 0 runs on the next
 * tick. Ticks pass only through advance.
 */
public class BukkitScheduler {
    private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
    private final Map<Integer, Long> dueTicks = new HashMap<Integer, Long>();
    private long currentTick;
    private int nextId = 1;
    
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(nextId, task);
        dueTicks.put(nextId, currentTick + Math.max(delay, 1));
        return nextId++;
    }
    
    public void advance(long ticks) {
        for (long end = currentTick + ticks; currentTick < end; ) {
            ++currentTick;
            for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
                if (dueTicks.get(id) <= currentTick) {
                    dueTicks.remove(id);
                    tasks.remove(id).run();
                }
            }
        }
    }
}
