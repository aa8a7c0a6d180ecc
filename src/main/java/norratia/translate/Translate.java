package norratia.translate;

import org.bukkit.plugin.java.JavaPlugin;

public class Translate {

	// Each plug-in gets a hook on the messages that ship in its own jar
	public static PluginHook getPluginHook(JavaPlugin plugin) {
		return new PluginHook(plugin);
	}
}
