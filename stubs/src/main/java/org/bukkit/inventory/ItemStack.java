// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: an amount of one material and durability.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	public final Material material;
	public int amount;
	private short durability;

	public ItemStack(Material material, int amount) {
		this.material = material;
		this.amount = amount;
	}

	public short getDurability() { return this.durability; }
	public void setDurability(short durability) { this.durability = durability; }
}
