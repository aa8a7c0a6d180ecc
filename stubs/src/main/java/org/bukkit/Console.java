// The console of the stand-in server (not Bukkit's code): loads the plug-in that plugin.yml names, after the
// WorldGuard stand-in when started with --worldguard, then does one verb a line (shared/HOST.md) until stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

public class Console {

	public static void main(String[] args) throws Exception {
		run(Arrays.asList(args).contains("--worldguard"), new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void run(boolean worldGuard, BufferedReader in) throws Exception {
		Server server = new Server();
		if (worldGuard)
			server.enable(new WorldGuardPlugin(), WorldGuardPlugin.DESCRIPTION);
		server.load("plugin.yml");
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] w = line.trim().split("\\s+");
			if (w[0].startsWith("/"))
				server.dispatchCommand(server.console, line.trim().substring(1));
			else if (w[0].equals("join"))
				server.join(w[1], location(server, w, 2));
			else if (w[0].equals("op"))
				server.getPlayer(w[1]).op = true;
			else if (w[0].equals("perm"))
				server.getPlayer(w[1]).permissions.add(w[2]);
			else if (w[0].equals("block"))
				System.out.println(server.world.getBlockAt(location(server, w, 1)).getType());
			else if (w.length > 1 && server.getPlayer(w[0]) != null)
				player(server, server.getPlayer(w[0]), w, line.trim());
			else if (!w[0].isEmpty())
				System.out.println("Unknown line: " + line);
		}
		server.disable();
	}

	private static Location location(Server server, String[] w, int from) {
		return new Location(server.world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
	}

	private static void player(Server server, Player player, String[] w, String line) {
		PlayerInventory inventory = player.getInventory();
		switch (w[1]) {
			case "hold" -> inventory.held = Integer.parseInt(w[2]);
			case "move" -> player.teleport(location(server, w, 2));
			case "inv" -> {
				for (int i = 0; i < inventory.slots.length; i++)
					if (inventory.slots[i] != null)
						System.out.println(i + " " + inventory.slots[i].material + " " + inventory.slots[i].amount + " " + inventory.slots[i].getDurability());
			}
			case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player, server.world.getBlockAt(location(server, w, 2)),
					w.length > 5 ? BlockFace.valueOf(w[5].toUpperCase()) : BlockFace.UP));
			case "throw" -> {
				if (!server.getPluginManager().callEvent(new PlayerInteractEvent(player, null, null)).isCancelled()
						&& player.getItemInHand().material == Material.POTION) {
					ItemStack held = player.getItemInHand();
					if (--held.amount == 0)
						inventory.slots[inventory.held] = null;
					server.getPluginManager().callEvent(new ProjectileHitEvent(new Projectile(player, EntityType.SPLASH_POTION, location(server, w, 2))));
				}
			}
			default -> {
				if (w[1].startsWith("/"))
					server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
				else
					System.out.println("Unknown line: " + line);
			}
		}
	}
}
