// Stand-in for Bukkit's org.bukkit.entity.LivingEntity: something that stands somewhere in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class LivingEntity {

	private Location location;

	public Location getLocation() {
		return new Location(this.location.getWorld(), this.location.getX(), this.location.getY(), this.location.getZ());
	}

	public World getWorld() {
		return this.location.getWorld();
	}

	public void teleport(Location location) {
		this.location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}
}
