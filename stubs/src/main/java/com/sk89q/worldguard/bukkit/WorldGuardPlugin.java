// Stand-in for WorldGuard's plug-in (not WorldGuard's code), with WorldEdit's //pos1 and //pos2 selection:
// it keeps cuboid regions with an owner, members and flags, and answers each command with one line.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

	public static final Map<String, Object> DESCRIPTION = Map.of("name", "WorldGuard", "commands", Map.of(
			"/pos1", Map.of("usage", "//pos1"), "/pos2", Map.of("usage", "//pos2"),
			"region", Map.of("usage", "/region define|flag|addmember|removemember|remove NAME ...")));

	private static class Region {
		int[] min = new int[3], max = new int[3];
		String owner;
		Set<String> members = new HashSet<>();
		Map<String, String> flags = new HashMap<>();

		boolean contains(Location l) {
			int[] at = block(l);
			for (int i = 0; i < 3; i++)
				if (at[i] < this.min[i] || at[i] > this.max[i])
					return false;
			return true;
		}
	}

	private static int[] block(Location l) {
		return new int[] { l.getBlockX(), l.getBlockY(), l.getBlockZ() };
	}

	private final Map<String, int[][]> selections = new HashMap<>();
	private final Map<String, Region> regions = new HashMap<>();

	// False exactly when the block lies in a region of which the player is neither owner nor member
	public boolean canBuild(Player player, Block block) {
		// The flags map is never read here, so a build flag or a bypass permission changes
		// nothing, unlike WorldGuard, where both can allow or deny building.
		for (Region region : this.regions.values())
			if (region.contains(block.getLocation()) && !region.owner.equals(player.getName()) && !region.members.contains(player.getName()))
				return false;
		return true;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().startsWith("/")) {
			int[] at = block(((Player) sender).getLocation());
			int corner = command.getName().equals("/pos1") ? 0 : 1;
			this.selections.computeIfAbsent(sender.getName(), name -> new int[2][])[corner] = at;
			sender.sendMessage((corner == 0 ? "First" : "Second") + " position set to (" + at[0] + ", " + at[1] + ", " + at[2] + ").");
			return true;
		}
		if (args.length < 2)
			return false;
		String name = args[1];
		Region region = this.regions.get(name);
		if (args[0].equalsIgnoreCase("define")) {
			int[][] selection = this.selections.get(sender.getName());
			if (selection == null || selection[0] == null || selection[1] == null) {
				sender.sendMessage("Make a selection with //pos1 and //pos2 first.");
				return true;
			}
			region = new Region();
			// This stub makes the sender the owner, while WorldGuard's define takes owners only
			// from extra arguments; an existing name is also silently replaced here instead of
			// refused.
			region.owner = sender.getName();
			for (int i = 0; i < 3; i++) {
				region.min[i] = Math.min(selection[0][i], selection[1][i]);
				region.max[i] = Math.max(selection[0][i], selection[1][i]);
			}
			this.regions.put(name, region);
			sender.sendMessage("Region " + name + " defined, owner " + region.owner + ".");
		} else if (region == null) {
			sender.sendMessage("No region named " + name + ".");
		} else if (args[0].equalsIgnoreCase("remove")) {
			this.regions.remove(name);
			sender.sendMessage("Region " + name + " removed.");
		} else if (args.length < 3) {
			return false;
		} else if (args[0].equalsIgnoreCase("addmember")) {
			region.members.add(args[2]);
			sender.sendMessage("Added " + args[2] + " to region " + name + ".");
		} else if (args[0].equalsIgnoreCase("removemember")) {
			region.members.remove(args[2]);
			sender.sendMessage("Removed " + args[2] + " from region " + name + ".");
		} else if (args[0].equalsIgnoreCase("flag") && args.length > 3) {
			region.flags.put(args[2], args[3]);
			sender.sendMessage("Flag " + args[2] + " of region " + name + " set to " + args[3] + ".");
		} else {
			return false;
		}
		return true;
	}
}
