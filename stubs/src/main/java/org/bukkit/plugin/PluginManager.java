// A stand-in for the Bukkit server API: no Bukkit API can be had here (see README.md).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Keeps the listeners' @EventHandler methods in priority order, LOWEST first, and calls those
 * that take an event's type.
 */
public class PluginManager {
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<Map.Entry<Method, Listener>>();
    
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                // The listener class itself may be package-private.
                method.setAccessible(true);
                handlers.add(new SimpleEntry<Method, Listener>(method, listener));
            }
        }
        Collections.sort(handlers, new Comparator<Map.Entry<Method, Listener>>() {
            @Override
            public int compare(Map.Entry<Method, Listener> a, Map.Entry<Method, Listener> b) {
                return a.getKey().getAnnotation(EventHandler.class).priority().compareTo(b.getKey().getAnnotation(EventHandler.class).priority());
            }
        });
    }
    
    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            Method method = handler.getKey();
            if (!method.getParameterTypes()[0].isInstance(event)
                    || method.getAnnotation(EventHandler.class).ignoreCancelled() && event.isCancelled())
                continue;
            try {
                method.invoke(handler.getValue(), event);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method, ex);
            }
        }
    }
}
