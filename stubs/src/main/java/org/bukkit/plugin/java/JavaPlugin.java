// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plug-in with its name, server and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	// What the host gives a plug-in before enabling it
	public void initialize(String name, Server server) {
		this.server = server;
		this.dataFolder = new File("plugins", name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return this.server;
	}

	// plugins/<name>/config.yml over the jar's config.yml
	public FileConfiguration getConfig() {
		if (this.config == null) {
			File file = new File(this.dataFolder, "config.yml");
			Map<String, Object> values = null;
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					values = new Yaml().load(in);
				} catch (IOException e) {
					// A config file that cannot be read throws here, whereas Bukkit logs the error
					// and goes on with the defaults.
					throw new UncheckedIOException(e);
				}
			}
			this.config = new FileConfiguration(values != null ? values : Map.of(), new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		}
		return this.config;
	}

	public void saveDefaultConfig() {
		File file = new File(this.dataFolder, "config.yml");
		try {
			if (!file.exists()) {
				this.dataFolder.mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
