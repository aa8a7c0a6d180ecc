// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: the enabled plug-ins and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		this.listeners.add(listener);
	}

	public JavaPlugin getPlugin(String name) {
		return this.plugins.get(name);
	}

	// Calls each @EventHandler whose parameter takes the event
	public <T> T callEvent(T event) {
		for (Listener listener : this.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Unlike Bukkit, EventHandler priority and ignoreCancelled are ignored; handlers
				// run in registration order.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return event;
	}
}
