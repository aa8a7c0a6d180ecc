// Stand-in for Bukkit's org.bukkit.World: a block store in which every block is AIR until set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final String name;
	// The host's block store, keyed "x,y,z"
	public final Map<String, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public Block getBlockAt(Location location) {
		return new Block(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}
}
