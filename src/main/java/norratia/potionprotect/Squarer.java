/*
 * Builds a flat square outline of the given material at the center's Y level, replacing the blocks
 * there. Each side has a one-block air opening where it lines up with the center's X or Z.
 */
package norratia.potionprotect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Squarer {

	/**
	 * Example: size 6 gives middle 2, so each loop covers offsets -2 to 2 and draws a 5 by 5
	 * outline. A size of 1 or less runs no loop iterations.
	 */
	public static void createSquare(Location center, Material material, int size) {
		// Integer Divison
		int middle = (size/2)-1;
		// Side at the lowest Z, running along X.
		for (int i = 0; i < size-1; i++) {
			Location currentBlockLocation = new Location(center.getWorld(), center.getX() - middle + i, center.getY(), center.getZ() - middle);
			Block currentBlock = currentBlockLocation.getWorld().getBlockAt(currentBlockLocation);
			if (i != middle) {
				currentBlock.setType(material);
			} else {
				currentBlock.setType(Material.AIR);
			}
		}
		// Side at the lowest X, running along Z.
		for (int i = 0; i < size-1; i++) {
			Location currentBlockLocation = new Location(center.getWorld(), center.getX() - middle, center.getY(), center.getZ() - middle + i);
			Block currentBlock = currentBlockLocation.getWorld().getBlockAt(currentBlockLocation);
			if (i != middle) {
				currentBlock.setType(material);
			} else {
				currentBlock.setType(Material.AIR);
			}
		}
		// Side at the highest X, running along Z.
		for (int i = 0; i < size-1; i++) {
			Location currentBlockLocation = new Location(center.getWorld(), center.getX() + middle, center.getY(), center.getZ() - middle + i);
			Block currentBlock = currentBlockLocation.getWorld().getBlockAt(currentBlockLocation);
			if (i != middle) {
				currentBlock.setType(material);
			} else {
				currentBlock.setType(Material.AIR);
			}
		}
		// Side at the highest Z, running along X.
		for (int i = 0; i < size-1; i++) {
			Location currentBlockLocation = new Location(center.getWorld(), center.getX() - middle + i, center.getY(), center.getZ() + middle);
			Block currentBlock = currentBlockLocation.getWorld().getBlockAt(currentBlockLocation);
			if (i != middle) {
				currentBlock.setType(material);
			} else {
				currentBlock.setType(Material.AIR);
			}
		}	
	}
}
