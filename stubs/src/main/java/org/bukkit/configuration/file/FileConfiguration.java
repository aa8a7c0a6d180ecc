// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: a YAML file's values over its defaults.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

	private final Map<String, Object> values, defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfiguration options() {
		return this;
	}

	// Copying the defaults only shows when the config is saved, which the plug-in never does
	public FileConfiguration copyDefaults(boolean copyDefaults) {
		return this;
	}

	/**
	 * Top-level keys only; Bukkit also follows dotted paths into sections.
	 */
	private Object get(String path) {
		return this.values.containsKey(path) ? this.values.get(path) : this.defaults.get(path);
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean bool && bool;
	}
}
