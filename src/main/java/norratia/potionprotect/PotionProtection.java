/*
 * Runs the plugin: on enable it builds the zone and friend managers, loads their saved data and
 * the config, and records whether WorldGuard is installed; on disable it saves both managers.
 * Commands go through onCommand: pot1, pot2 and pot3 give permitted players potion stacks, and
 * prot or p runs sub-commands on the zone the sender stands in or on a zone picked by its relative
 * ID. Friend lists are kept by the same index as zonesManager.zones, so every zone change must
 * reach friendsManager at the same index.
 */
package norratia.potionprotect;

import norratia.translate.PluginHook;
import norratia.translate.Translate;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PotionProtection extends JavaPlugin {

	public HashMap<String, Integer> toggles;

	public ZonesManager zonesManager;
	/**
	 * Holds friends by zone index, which must stay aligned with zonesManager.zones.
	 */
	public FriendsManager friendsManager;

	/**
	 * Static so that ZonesManager.removeZone can read the fence settings without a plugin
	 * reference.
	 */
	public static PotionProtectConfigManager potionProtectConfigManager;
	/**
	 * Gates every dispatched WorldGuard region command; it is reset to false on each enable and
	 * set to true only once the plugin lookup succeeds.
	 */
	public static boolean hasWorldGuard;

	/**
	 * Gives localized message text through t.s(key).
	 */
	public PluginHook t;

	private Logger logger;

	@Override
	public void onEnable() {
		logger = Logger.getLogger("Minecraft");

		this.getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

		this.toggles = new HashMap<String, Integer>();
		this.zonesManager = new ZonesManager();
		this.friendsManager = new FriendsManager();

		this.hasWorldGuard = false;

		this.potionProtectConfigManager = new PotionProtectConfigManager(this);

		this.t = Translate.getPluginHook(this);

		// Zones load only when checkFileCreate returns true for zones.bin; otherwise the zone list
		// stays empty.
		if (FileIO.checkFileCreate("/PotionProtect/", "zones.bin"))
			this.zonesManager.loadData();
		// Friends lists are indexed like the zones, so they are loaded only with zones
		if (FileIO.checkFileCreate("/PotionProtect/", "friends.bin") && !this.zonesManager.zones.isEmpty())
			this.friendsManager.loadData();

		// Configs load after the zone and friend data.
		this.potionProtectConfigManager.loadConfigs();

		logger.info("Checking for WorldGuard plugin...");
		// getPlugin returns null when no plugin of that name is loaded, and that null is the
		// signal that WorldGuard is absent.
		WorldGuardPlugin worldGuard = (WorldGuardPlugin)this.getServer().getPluginManager().getPlugin("WorldGuard");

		if (worldGuard == null) {
			logger.info(t.s("CANT_FIND_WORLDGUARD"));
		} else {
			logger.info(t.s("FOUND_WORLDGUARD"));
			this.hasWorldGuard = true;
		}
	}

	@Override
	public void onDisable() {
		this.zonesManager.saveData();
		this.friendsManager.saveData();
	}

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] params) {
		// Any command whose name contains "pot" lands here. The sender needs op,
		// potionprotect.spawnpotions or potionprotect.admin. A name other than pot1, pot2 or pot3
		// does nothing.
		if (command.getName().contains("pot")) {
			if (commandSender instanceof Player) {
				if (!commandSender.isOp() && !commandSender.hasPermission("potionprotect.spawnpotions") && !commandSender.hasPermission("potionprotect.admin")) {
					commandSender.sendMessage(this.t.s("NEED_OP"));
				} else {
					if (command.getName().equalsIgnoreCase("pot1")) {
						Player senderPlayer = (Player) commandSender;
						// Each pot command gives a full stack of 64 potions; the three commands
						// differ only in the durability value they set.
						ItemStack potions = new ItemStack(Material.POTION, 64);
						potions.setDurability( (short) 16390);
						senderPlayer.getInventory().addItem(potions);
					} else if (command.getName().equalsIgnoreCase("pot2")) {
						Player senderPlayer = (Player) commandSender;
						ItemStack potions = new ItemStack(Material.POTION, 64);
						potions.setDurability( (short) 16398);
						senderPlayer.getInventory().addItem(potions);
					} else if (command.getName().equalsIgnoreCase("pot3")) {
						Player senderPlayer = (Player) commandSender;
						ItemStack potions = new ItemStack(Material.POTION, 64);
						potions.setDurability( (short) 16427);
						senderPlayer.getInventory().addItem(potions);
					}
				}
			} else {
				commandSender.sendMessage(this.t.s("NEED_PLAYER"));
			}
		}

		// A pot command also reaches this point, but it matches neither "prot" nor "p", so it
		// falls through to return true.
		if (commandSender instanceof Player) {
			Player senderPlayer = (Player) commandSender;

			if (command.getName().equalsIgnoreCase("prot") || command.getName().equalsIgnoreCase("p")) {
				// If no further arguments supplied, return
				if (params.length > 0) {
					String subCommand = params[0];
					// Check if player is trying to adds a new friend
					if (subCommand.equalsIgnoreCase("addfriend") || subCommand.equalsIgnoreCase("add")) {
						// If no 2nd argument provided (player name / group), return
						if(params.length > 1) {
							// Returns -1 when the player is not strictly inside any zone.
							int currentZoneIndex = this.zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);
							if (currentZoneIndex != -1) {
								// Ownership is a case-sensitive match against the stored owner
								// name; the admin permission bypasses it.
								if (this.zonesManager.getZoneOwnerName(currentZoneIndex).equals(senderPlayer.getName()) || senderPlayer.hasPermission("potionprotect.admin")) {
									String friendName = params[1];
									// The friend is stored by the name as typed, so that player
									// does not need to be online.
									this.friendsManager.addFriendToZoneIndex(currentZoneIndex, friendName);
									senderPlayer.sendMessage(this.t.s("YOU_ADDED") + friendName + this.t.s("AS_FRIEND"));
									Player friend = this.getServer().getPlayer(friendName);
									// If WorldGuard is installed, add the friend as a member of the zone's region
									if (this.hasWorldGuard == true) {
										String regionName = this.zonesManager.zones.get(currentZoneIndex).regionName;
										// The command is dispatched as the sending player, so
										// WorldGuard applies whatever that player is allowed to
										// do.
										Bukkit.getServer().dispatchCommand(senderPlayer, "region addmember "+regionName+" "+friendName);
									}
									if (friend != null && friend.isOnline()) {
										friend.sendMessage(senderPlayer.getName()+this.t.s("BEEN_ADDED_AS_FRIEND"));
									}
								} else {
									senderPlayer.sendMessage(this.t.s("NEED_ZONE_OWNERSHIP"));
								}
							} else {
								senderPlayer.sendMessage(this.t.s("NEED_STANDING_IN_ZONE"));
							}
						} else {
							senderPlayer.sendMessage(this.t.s("TOO_FEW_ARGUMENTS"));
							// Returning false makes Bukkit show the command's usage text, in
							// addition to the message above.
							return false;
						}
					}
					// Check if player is trying to delete a friend
					if (subCommand.equalsIgnoreCase("deletefriend") || subCommand.equalsIgnoreCase("del")) {
						// If no 2nd argument provided (player name / group), return
						if(params.length > 1) {
							int currentZoneIndex = this.zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);
							if (currentZoneIndex != -1) {
								if (this.zonesManager.getZoneOwnerName(currentZoneIndex).equals(senderPlayer.getName()) || senderPlayer.hasPermission("potionprotect.admin")) {
									String friendName = params[1];
									this.friendsManager.removeFriendFromZoneIndex(currentZoneIndex, friendName);
									senderPlayer.sendMessage(this.t.s("YOU_REMOVED") + friendName + this.t.s("FROM_FRIENDLIST_IN_ZONE"));
									Player friend = this.getServer().getPlayer(friendName);
									// If WorldGuard is installed, remove the friend from the zone's region members
									if (this.hasWorldGuard == true) {
										String regionName = this.zonesManager.zones.get(currentZoneIndex).regionName;
										Bukkit.getServer().dispatchCommand(senderPlayer, "region removemember "+regionName+" "+friendName);
									}
									if (friend != null && friend.isOnline()) {
										friend.sendMessage(senderPlayer.getName()+this.t.s("BEEN_REMOVED_FROM_FRIENDLIST"));
									}
								} else {
									senderPlayer.sendMessage(this.t.s("NEED_ZONE_ONWERSHIP_FOR_FRIEND"));
								}
							} else {
								senderPlayer.sendMessage(this.t.s("NEED_STANDING_IN_ZONE"));
							}					
						} else {
							senderPlayer.sendMessage(this.t.s("TOO_FEW_ARGUMENTS"));
							return false;
						}
					}
					// Check if remove command is issued
					if (subCommand.equalsIgnoreCase("remove")) {
						// By default the target is the zone the sender stands in; with exactly two
						// arguments, the zone ID replaces it.
						int currentZoneIndex = this.zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);
						if (params.length == 2) {
							// The ID is the one /prot list shows, counting the sender's own zones
							int zoneId = params[1].matches("\\d{1,9}") ? Integer.parseInt(params[1]) : Integer.MAX_VALUE;
							if (zoneId >= this.zonesManager.getNumberOfOwnedZones(senderPlayer)) {
								senderPlayer.sendMessage(this.t.s("NOT_ENOUGH_ZONES"));
								return true;
							}
							// Maps the player-relative ID back to a global index; indexOf finds
							// the same Rectangle object that getPlayerZones returned.
							currentZoneIndex = this.zonesManager.zones.indexOf(this.zonesManager.getPlayerZones(senderPlayer).get(zoneId));
						} else if (params.length == 2) {
							senderPlayer.sendMessage(this.t.s("TOO_FEW_ARGUMENTS"));
							return false;
						}
						if (currentZoneIndex != -1) {
							// Unlike the friend commands, removal also accepts op status.
							if (this.zonesManager.getZoneOwnerName(currentZoneIndex).equals(senderPlayer.getName()) || senderPlayer.isOp() || senderPlayer.hasPermission("potionprotect.admin")) {
								if (this.hasWorldGuard) {
									String regionName = this.zonesManager.zones.get(currentZoneIndex).regionName;
									// The region name has to be read before the zone is removed,
									// because removal discards the Rectangle.
									Bukkit.getServer().dispatchCommand(senderPlayer, "region remove "+regionName);
								}
								// Both removals use the same index so that zones and friends stay
								// aligned; the entries after it shift down by one in each.
								this.zonesManager.removeZone(currentZoneIndex);
								this.friendsManager.removeZoneIndex(currentZoneIndex);
								senderPlayer.sendMessage(this.t.s("REMOVED_ZONE_PROTECTION"));
							} else {
								senderPlayer.sendMessage(this.t.s("NEED_ZONE_OWNERSHIP"));
							}
						} else {
							senderPlayer.sendMessage(this.t.s("NEED_STANDING_IN_ZONE"));
						}
					}
					if (subCommand.equalsIgnoreCase("info")) {
						int currentZoneIndex = this.zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);
						if (currentZoneIndex != -1) {
							String ownerName = this.zonesManager.getZoneOwnerName(currentZoneIndex);
							Location center = this.zonesManager.zones.get(currentZoneIndex).getCenter();
							int size = this.zonesManager.zones.get(currentZoneIndex).getSize();
							// Prints the stored center as raw double coordinates, with color codes
							// between them.
							senderPlayer.sendMessage(this.t.s("ZONE_LOCATION")+"(§f"+center.getX()+"§a,§f "+center.getY()+
									"§a,§f "+center.getZ()+"§a)");
							senderPlayer.sendMessage(this.t.s("ZONE_SIZE")+size);
							senderPlayer.sendMessage(this.t.s("ZONE_OWNER")+ownerName);
							senderPlayer.sendMessage(this.t.s("FRIENDS")+this.friendsManager.getZoneIndexFriendsText(currentZoneIndex));
						} else {
							senderPlayer.sendMessage(this.t.s("NEED_STANDING_IN_ZONE"));
						}
					}
					if (subCommand.equalsIgnoreCase("list")) {
						ArrayList<Rectangle> playerZones = this.zonesManager.getPlayerZones(senderPlayer);
						if (!playerZones.isEmpty()) {
							senderPlayer.sendMessage(this.t.s("YOU_CURRENTLY_HAVE")+playerZones.size()+this.t.s("ZONES"));
							// Each i is the relative ID that remove and tp accept; these IDs
							// follow the order of the global zone list, so removing a zone
							// renumbers the player's later zones.
							for (int i=0; i< playerZones.size(); i++) {
								Location center = playerZones.get(i).getCenter();
								senderPlayer.sendMessage(this.t.s("ZONE")+i+
										this.t.s("AT")+center.getX()+"§a,§f "+center.getY()+"§a,§f "+center.getZ()+"§a)");
							}
							senderPlayer.sendMessage(this.t.s("RELATIVE_ID_NOTICE"));
						} else {
							senderPlayer.sendMessage(this.t.s("DONT_HAVE_PROTECTED_ZONE"));
						}
					}
					// Check if user can teleport and teleport if they can
					if (subCommand.equalsIgnoreCase("tp")) {
						// A sender without any of these permissions gets no reply at all.
						if(senderPlayer.hasPermission("potionprotect.teleport") || senderPlayer.hasPermission("potionprotect.admin") || senderPlayer.isOp()) {
							if(params.length > 1) {
								// Same parsing as for remove: nine digits at most, and anything
								// else becomes MAX_VALUE, which fails the count check.
								int zoneId = params[1].matches("\\d{1,9}") ? Integer.parseInt(params[1]) : Integer.MAX_VALUE;
								if(zoneId < this.zonesManager.getNumberOfOwnedZones(senderPlayer)) {
									ArrayList<Rectangle> playerZones = this.zonesManager.getPlayerZones(senderPlayer);
									// Teleports to the center stored in the zone.
									Location targetLocation = playerZones.get(zoneId).getCenter();
									senderPlayer.teleport(targetLocation);
								} else {
									senderPlayer.sendMessage(this.t.s("NOT_ENOUGH_ZONES"));
								}
							} else {
								senderPlayer.sendMessage(this.t.s("TOO_FEW_ARGUMENTS_TP"));
							}
						}
					}
				} else {
					// Reached by a bare /prot or /p.
					senderPlayer.sendMessage(this.t.s("TOO_FEW_ARGUMENTS"));
					return false;
				}
			}
		} else {
			commandSender.sendMessage(this.t.s("NEED_PLAYER"));
		}
		// Returning true suppresses Bukkit's usage text for every path that did not return false
		// earlier.
		return true;
	}
	
	/**
	 * Returns the manager's live list, not a copy.
	 */
	public ArrayList<Rectangle> getZones() {
		return this.zonesManager.getZones();
	}

	public PluginHook getPluginHook() {
		return this.t;
	}
}
