// Stand-in for Bukkit's org.bukkit.entity.EntityType: the entity types PotionProtect tells apart.
package org.bukkit.entity;

public enum EntityType {
	SPLASH_POTION
}
