// Stand-in for Bukkit's org.bukkit.Server (not Bukkit's code), the host behind the console:
// one world, the players who joined, the plug-ins and the commands they declared.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();

	public final CommandSender console = new CommandSender() {
		public String getName() { return "console"; }
		public void sendMessage(String message) { System.out.println("[console] " + message); }
		public boolean isOp() { return true; }
		public boolean hasPermission(String permission) { return true; }
	};

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public Player getPlayer(String name) {
		return this.players.get(name);
	}

	public World getWorld(String name) {
		return this.world.getName().equals(name) ? this.world : null;
	}

	public Player join(String name, Location location) {
		Player player = new Player(name);
		player.teleport(location);
		this.players.put(name, player);
		return player;
	}

	// Creates the main class that the plugin.yml on the classpath names, and enables it
	public void load(String resource) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/" + resource));
		enable((JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance(), description);
	}

	// Gives the plug-in its name, server and data folder, declares its commands and aliases, enables it
	@SuppressWarnings("unchecked")
	public void enable(JavaPlugin plugin, Map<String, Object> description) {
		String name = (String) description.get("name");
		plugin.initialize(name, this);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		declared.forEach((commandName, properties) -> {
			Command command = new Command(commandName, (String) properties.get("usage"), plugin);
			this.commands.put(commandName, command);
			for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of()))
				this.commands.put((String) alias, command);
		});
		this.pluginManager.plugins.put(name, plugin);
		plugin.onEnable();
	}

	public void disable() {
		for (JavaPlugin plugin : this.pluginManager.plugins.values())
			plugin.onDisable();
	}

	// The usage line when onCommand returns false
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = this.commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
			return false;
		}
		if (!command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.usage);
		return true;
	}
}
