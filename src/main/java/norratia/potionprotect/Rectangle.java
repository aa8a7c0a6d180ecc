package norratia.potionprotect;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.World;

public class Rectangle implements Serializable {

	/**
	 * Changing this value makes zones.bin files written with the old value unreadable.
	 */
	private static final long serialVersionUID = -6556224500077616693L;
	String worldName;
	int Left;
	int Top;
	int Right;
	int Bottom;
	
	// Custom Location class to embed serializable location so that we can serialize the Location object
	TinyLocation Center;
	int Size;
	// Name of the zone's WorldGuard region, when one was made
	String regionName;

	/**
	 * Overlap and inside tests assume point1 has the smaller X and Z. The constructor does not
	 * reorder the corners. regionName stays null until set elsewhere.
	 */
	public Rectangle(World world, Location point1, Location point2, Location center, int size) {
		this.worldName = world.getName();
		// Note these are block coordinates on the X/Z plane
		this.Left = point1.getBlockX();
		this.Top = point1.getBlockZ();
		this.Right = point2.getBlockX();
		this.Bottom = point2.getBlockZ();
		this.Center = new TinyLocation(center);
		this.Size = size;
	}

	// Axis-aligned overlap test on the X/Z plane, only within the same world
	public boolean collides(Rectangle other){

		if (!this.worldName.equals(other.worldName)) {
			return false;
		}

		// Strict comparisons, so rectangles that only share an edge do not collide. For example,
		// Right 10 against other.Left 10 gives no collision.
		return ((this.Left < other.Right) && (this.Right > other.Left) && (this.Top < other.Bottom) && (this.Bottom > other.Top));
	}

	public Location getCenter() {
		return this.Center.toLocation();
	}

	public int getSize() {
		return this.Size;	
	}

}
