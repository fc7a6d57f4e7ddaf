// Stand-in for the Paper server API, not the real one: only what CloserMobSpawns calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Class<?>, List<Consumer<Event>>> handlers = new HashMap<>();

    /** Registers each @EventHandler method of the listener under its event parameter's class */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new ArrayList<>()).add(event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getDataFolder().getName(), ex);
                    }
                });
            }
        }
    }

    /**
     * Unlike Bukkit, which logs a handler's exception and goes on to the next handler, a failing
     * handler here throws IllegalStateException out of callEvent.
     */
    public void callEvent(Event event) {
        for (Consumer<Event> handler : handlers.getOrDefault(event.getClass(), List.of())) {
            handler.accept(event);
        }
    }
}
