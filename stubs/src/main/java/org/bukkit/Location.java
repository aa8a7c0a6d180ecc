// Stand-in for Bukkit's org.bukkit.Location: a point in a world.
package org.bukkit;

public class Location {

	private World world;
	/**
	 * Unlike Bukkit's Location, this stub keeps no yaw or pitch.
	 */
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return this.world; }
	public double getX() { return this.x; }
	public double getY() { return this.y; }
	public double getZ() { return this.z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }
	public int getBlockX() { return (int) Math.floor(this.x); }
	public int getBlockY() { return (int) Math.floor(this.y); }
	public int getBlockZ() { return (int) Math.floor(this.z); }
	public Location clone() { return new Location(this.world, this.x, this.y, this.z); }
}
