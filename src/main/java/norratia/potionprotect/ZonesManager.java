/*
 * Keeps protected zones and their owner names in two parallel lists that share indices. addZone
 * and removeZone always change both lists at the same position. Per-player views, meaning the
 * count and zone list, filter by owner name and keep the global order, which gives players their
 * relative IDs. Both lists are saved and loaded with Java serialization as separate files.
 */
package norratia.potionprotect;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ZonesManager {

	/**
	 * Public and handed out by getZones, so callers can change it directly; any such change must
	 * keep owners aligned.
	 */
	public ArrayList<Rectangle> zones = new ArrayList<Rectangle>();
	// Parallel list of owner names, indexed like zones
	private ArrayList<String> owners = new ArrayList<String>();
	
	public ZonesManager() {
	}
	
	public void setZoneOwner(int zoneId, String ownerName) {
		// The index must already exist; set does not grow the list.
		owners.set(zoneId, ownerName);
	}
	
	public Player getZoneOwner(int zoneId) {
		// getPlayer returns null when the owner is not online.
		return Bukkit.getServer().getPlayer(owners.get(zoneId));
	}
	
	public String getZoneOwnerName(int zoneId) {
		return owners.get(zoneId);
	}
	
	// A new zone's WorldGuard region: the owner's name and number of zones, raised past numbers that zones' regions still hold
	public String getNewRegionName(Player player) {
		int regionNumber = getNumberOfOwnedZones(player);
		for (int i = 0; i < zones.size(); i++) {
			if ((player.getName() + regionNumber).equals(zones.get(i).regionName)) {
				regionNumber++;
				// Setting i to -1 restarts the scan at 0 after the increment, because a higher
				// number might match a zone already checked. Example: Ann owns 2 zones and regions
				// Ann2 and Ann3 exist, so the result is Ann4.
				i = -1;
			}
		}
		return player.getName() + regionNumber;
	}
	
	public int getZoneIndexPlayerIsStandingOn(Player player) {
		int playerX = player.getLocation().getBlockX();
		int playerZ = player.getLocation().getBlockZ();
		int zoneIndex = -1;
		for (int i = 0; i < zones.size(); i++) {
			int Left = zones.get(i).Left;
			int Top = zones.get(i).Top;
			int Right = zones.get(i).Right;
			int Bottom = zones.get(i).Bottom;
			// The bounds are strict, so the border blocks are outside. With Left 0 and Right 10,
			// only x from 1 to 9 counts. When zones overlap, the lowest index wins.
			if (playerX > Left && playerX < Right && playerZ > Top && playerZ < Bottom ) {
				zoneIndex = i;
				break;
			}
		}
		return zoneIndex;
	}
	
	public int getNumberOfOwnedZones(Player player) {
		int zonesNumber = 0;
		for (int i = 0; i < zones.size(); i++) {
			// Case-sensitive name comparison, the same as in getPlayerZones.
			if (owners.get(i).equals(player.getName())) {
				zonesNumber++;
			}
		}
		return zonesNumber;
	}
	
	public ArrayList<Rectangle> getPlayerZones(Player player) {
		String playerName = player.getName();
		ArrayList<Rectangle> playerZones = new ArrayList<Rectangle>();
		for(int i = 0; i < zones.size(); i++) {
			if(owners.get(i).equals(playerName)){
				playerZones.add(zones.get(i));
			}
		}
		return playerZones;
	}

	public ArrayList<Rectangle> getZones() {
		return this.zones;
	}

	public void addZone(Rectangle zone, String ownerName) {
		zones.add(zone);
		owners.add(ownerName);
	}

	public void removeZone(int indexOfZone) {
		// Fences are cleared only when both config flags are set; the zone's center, AIR and its
		// size are passed to Squarer.
		if (PotionProtection.potionProtectConfigManager.removeFences == true && PotionProtection.potionProtectConfigManager.useFences == true) {
			Location center = zones.get(indexOfZone).getCenter();
			int size = zones.get(indexOfZone).getSize();
			Squarer.createSquare(center, Material.AIR, size);
		}
		// Removing at the same index in both lists keeps them aligned.
		owners.remove(indexOfZone);
		zones.remove(indexOfZone);
	}

	public void loadData() {
		try {
			// Zones are kept only with their owners, as both lists are indexed alike
			ArrayList<Rectangle> savedZones = (ArrayList<Rectangle>) load("plugins/PotionProtect/zones.bin");
			owners = (ArrayList<String>) load("plugins/PotionProtect/owners.bin");
			// If either read throws, zones keeps its old value; owners changes only when its own
			// read succeeds.
			zones = savedZones;
		} catch (Exception e) {
			// Errors are printed and not rethrown, so the plugin keeps running with whatever lists
			// it already has.
			e.printStackTrace();
		}
	}

	public void saveData() {
		try {
			save(zones, "plugins/PotionProtect/zones.bin");
			save(owners, "plugins/PotionProtect/owners.bin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void save(Object obj, String path) throws Exception {
		// try-with-resources closes both streams even when writing fails, and the exception still
		// reaches the caller.
		try (FileOutputStream out = new FileOutputStream(path); ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(obj);
			oos.flush();
		}
	}

	protected Object load(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path); ObjectInputStream ois = new ObjectInputStream(in)) {
			return ois.readObject();
		}
	}
}
