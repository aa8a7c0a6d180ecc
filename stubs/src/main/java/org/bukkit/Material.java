// Stand-in for Bukkit's org.bukkit.Material: the materials PotionProtect uses.
package org.bukkit;

public enum Material {
	AIR, POTION, FENCE
}
