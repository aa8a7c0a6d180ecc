package norratia.potionprotect;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.Location;

// A Location that can be serialized: the world is kept by its name
public class TinyLocation implements Serializable {

	private static final long serialVersionUID = 1L;
	String worldName;
	double x;
	double y;
	double z;

	public TinyLocation(Location location) {
		this.worldName = location.getWorld().getName();
		this.x = location.getX();
		this.y = location.getY();
		this.z = location.getZ();
	}

	public Location toLocation() {
		return new Location(Bukkit.getServer().getWorld(this.worldName), this.x, this.y, this.z);
	}
}
