// Stand-in for Bukkit's org.bukkit.entity.Player: an online player with permissions and an inventory.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {

	private final String name;
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }
	public boolean isOp() { return this.op; }
	/**
	 * Always true in this stub; Bukkit's reports whether the player is still connected.
	 */
	public boolean isOnline() { return true; }
	public PlayerInventory getInventory() { return this.inventory; }

	public boolean hasPermission(String permission) {
		return this.op || this.permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + message);
	}

	public ItemStack getItemInHand() {
		ItemStack held = this.inventory.slots[this.inventory.held];
		return held != null ? held : new ItemStack(Material.AIR, 0);
	}
}
