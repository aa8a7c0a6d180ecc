// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 slots, one of them held.
package org.bukkit.inventory;

public class PlayerInventory {

	public final ItemStack[] slots = new ItemStack[36];
	public int held;

	// Tops up like stacks to 64, then fills empty slots
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			for (ItemStack slot : this.slots) {
				if (slot != null && slot.material == item.material && slot.getDurability() == item.getDurability()) {
					int moved = Math.min(left, Math.max(64 - slot.amount, 0));
					slot.amount += moved;
					left -= moved;
				}
			}
			for (int i = 0; i < this.slots.length && left > 0; i++) {
				if (this.slots[i] == null) {
					this.slots[i] = new ItemStack(item.material, Math.min(left, 64));
					this.slots[i].setDurability(item.getDurability());
					left -= this.slots[i].amount;
				}
			}
		}
	}
}
