/*
 * Guards zones and creates new ones from thrown potions, using the plugin's zone list, zone
 * manager, friend manager and a per-player toggle map. A right-click with one of three recognized
 * potions stores the matching protection size in the toggle map, after permission and zone-count
 * checks. When that player's splash potion lands, the toggle size becomes a square zone centred on
 * the hit block, unless WorldGuard forbids building nearby or it collides with an existing zone.
 * Other interactions are cancelled inside a zone for players who are not operators, not the owner
 * and not on the zone's friend list.
 */
package norratia.potionprotect;

import norratia.translate.PluginHook;
import norratia.translate.Translate;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	private PotionProtection plugin;
	private PluginHook t;

	PlayerListener(PotionProtection plugin) {
		this.plugin = plugin;
		this.t = Translate.getPluginHook(plugin);
	}
	
	@EventHandler
	public void onPlayerInteractInZone(PlayerInteractEvent event){
		Player player = event.getPlayer();
		
		int targetFaceX, targetFaceZ, clickedX, clickedZ, playerX, playerZ;
		boolean hasClickedBlock = true, inProtectedZone = false;
		playerX = player.getLocation().getBlockX();
		playerZ = player.getLocation().getBlockZ();
		targetFaceX = 0;
		targetFaceZ = 0;
		clickedX = 0;
		clickedZ = 0;
		int zoneIndex=0;
	
		if(event.getClickedBlock()!=null) {
			// Checking the block on the clicked face as well catches placing a block into a zone
			// while clicking a block just outside it.
			targetFaceX = event.getClickedBlock().getRelative(event.getBlockFace()).getLocation().getBlockX();
			targetFaceZ = event.getClickedBlock().getRelative(event.getBlockFace()).getLocation().getBlockZ();
			clickedX = event.getClickedBlock().getLocation().getBlockX();
			clickedZ = event.getClickedBlock().getLocation().getBlockZ();
		}else
			hasClickedBlock = false;
		
		ArrayList<Rectangle> rectangles = plugin.getZones();
		
		// The first matching zone wins; zoneIndex keeps 0 when nothing matches, but
		// inProtectedZone then stays false, so it is never used.
		for (int i = 0; i < rectangles.size(); i++) {
			int Left = rectangles.get(i).Left;
			int Top = rectangles.get(i).Top;
			int Right = rectangles.get(i).Right;
			int Bottom = rectangles.get(i).Bottom;

			if(hasClickedBlock) {
				if (clickedX >= Left && clickedX <= Right && clickedZ >= Top && clickedZ <= Bottom) {
					inProtectedZone = true;
					zoneIndex=i;
					break;
				}
				if (targetFaceX >= Left && targetFaceX <= Right && targetFaceZ >= Top && targetFaceZ <= Bottom) {
					inProtectedZone=true;
					zoneIndex=i;
					break;
				}
			}else{
				if (playerX >= Left && playerX <= Right && playerZ >= Top && playerZ <= Bottom) {
					inProtectedZone=true;
					zoneIndex=i;
					break;
				}
			}
		}
		
		if(inProtectedZone && !player.isOp()){
			String currentZoneOwnerName = plugin.zonesManager.getZoneOwnerName(zoneIndex);

			if (!player.getName().equals(currentZoneOwnerName) && !plugin.friendsManager.isFriendInZone(zoneIndex, player.getName())) {
					event.setCancelled(true);
					player.sendMessage(t.s("NO_RIGHTS_IN_ZONE"));
			}
		}		
	}

	/**
	 * Maps a size back to the same durability values that onPlayerPotionThrow recognizes; if two
	 * configured sizes are equal, the later check overwrites the earlier one.
	 */
	private void givePotionBack(int protectionSize, Player player) {
		ItemStack potions = new ItemStack(Material.POTION, 1);
		
		if (protectionSize == PotionProtection.potionProtectConfigManager.pot1size)
			potions.setDurability((short) 16390);
		if (protectionSize == PotionProtection.potionProtectConfigManager.pot2size)
			potions.setDurability((short) 16398);
		if (protectionSize == PotionProtection.potionProtectConfigManager.pot3size)
			potions.setDurability((short) 16427);
		
		player.getInventory().addItem(potions);
	}

	@EventHandler
	public void onPlayerPotionThrow(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		ItemStack currentItem = player.getItemInHand();
		int protectionSize = 0;

		if (currentItem.getDurability() == 16390)
			protectionSize = PotionProtection.potionProtectConfigManager.pot1size;
		else if (currentItem.getDurability() == 16398)
			protectionSize = PotionProtection.potionProtectConfigManager.pot2size;
		else if (currentItem.getDurability() == 16427)
			protectionSize = PotionProtection.potionProtectConfigManager.pot3size;
		else
			return;
		
		// The toggle is stored before the amount check, which resets it to 0 if the player is
		// already at the limit.
		boolean hasPermission = false;
		if (currentItem.getDurability() == 16390)
			if (player.hasPermission("potionprotect.pot1")) {
				plugin.toggles.put(player.getName(), protectionSize);
				hasPermission = true;
			}
		if (currentItem.getDurability() == 16398)
			if (player.hasPermission("potionprotect.pot2")) {
				plugin.toggles.put(player.getName(), protectionSize);
				hasPermission = true;
			}
		if (currentItem.getDurability() == 16427)
			if (player.hasPermission("potionprotect.pot3")) {
				plugin.toggles.put(player.getName(), protectionSize);
				hasPermission = true;
			}

		if (!hasPermission) {
			player.sendMessage(t.s("NO_PERMISSION_POTSIZE"));
			event.setCancelled(true);
			return;
		}

		// Each later permission overwrites the earlier value, so holders of both amount.1 and
		// amount.3 get 3, and unlimited or admin gives 512.
		int maximumProtections = 1;
		if (player.hasPermission("potionprotect.amount.1"))
			maximumProtections = 1;
		if (player.hasPermission("potionprotect.amount.2"))
			maximumProtections = 2;
		if (player.hasPermission("potionprotect.amount.3"))
			maximumProtections = 3;
		if (player.hasPermission("potionprotect.amount.unlimited"))
			maximumProtections = 512;
		if (player.hasPermission("potionprotect.admin"))
			maximumProtections = 512;

		// Cancelling stops the throw, and the reset toggle makes a later splash from this player
		// create nothing.
		if (plugin.zonesManager.getNumberOfOwnedZones(player) >= maximumProtections) {
			plugin.toggles.put(player.getName(), 0);
			player.sendMessage(t.s("ONLY_ALLOWED") + maximumProtections + t.s("PROTECTIONS"));
			event.setCancelled(true);
			return;
		}
	}

	@EventHandler
	public void onProjectileHit(ProjectileHitEvent event) {
		LivingEntity shooter = event.getEntity().getShooter();
		if (shooter instanceof Player) {
			Player shooterPlayer = (Player)shooter;
			// The null test must come first, since comparing the stored Integer with 0 unboxes it.
			if (event.getEntity().getType().equals(EntityType.SPLASH_POTION) && plugin.toggles.get(shooterPlayer.getName()) != null && plugin.toggles.get(shooterPlayer.getName()) != 0) {
				int protectionSize = plugin.toggles.get(shooterPlayer.getName());
				Location hitLocation = event.getEntity().getLocation();
				Location blockHitLocation =	event.getEntity().getWorld().getBlockAt(hitLocation).getLocation();
				WorldGuardPlugin worldGuard = (WorldGuardPlugin)plugin.getServer().getPluginManager().getPlugin("WorldGuard");
				
				if(worldGuard != null && !PotionProtection.potionProtectConfigManager.overrideGlobalRegions){
					// Start corner of the cube checked for build rights; for size 10 each axis
					// starts at hit - 5 - 1 = hit - 6 and the loops cover hit - 6 to hit + 3, 1000
					// blocks in all.
					Location rectangleStartLocation = new Location(blockHitLocation.getWorld(), blockHitLocation.getX() - (protectionSize / 2)-1, blockHitLocation.getY() - (protectionSize / 2)-1, blockHitLocation.getZ() - (protectionSize / 2)-1);
					
					for(int x=0; x<protectionSize; x++)
					for(int y=0; y<protectionSize; y++)
					for(int z=0; z<protectionSize; z++)
					{
						Location currentLocation = new Location(rectangleStartLocation.getWorld(), rectangleStartLocation.getX()+x, rectangleStartLocation.getY()+y, rectangleStartLocation.getZ()+z);
						// A single block where the thrower cannot build refunds the potion and
						// aborts before any zone is made.
						if(!worldGuard.canBuild(shooterPlayer, shooterPlayer.getWorld().getBlockAt(currentLocation))) {
							givePotionBack(protectionSize, shooterPlayer);
							shooterPlayer.sendMessage(t.s("REGION_TOO_CLOSE"));
							return;
						}
					}
				}
				
				// Footprint corners run from the bottom of the world up to the hit height; for
				// size 10 at x = 100 the zone spans x 96 to 104, nine blocks wide.
				Location point1 = new Location(shooterPlayer.getWorld(),blockHitLocation.getBlockX() - (protectionSize / 2) + 1, 0, blockHitLocation.getBlockZ() - (protectionSize / 2) + 1);
				Location point2 = new Location(shooterPlayer.getWorld(),blockHitLocation.getBlockX() + (protectionSize / 2) - 1, blockHitLocation.getBlockY(),blockHitLocation.getBlockZ() + (protectionSize / 2) - 1);
				
				Rectangle newRectangle = new Rectangle(shooterPlayer.getWorld(), point1, point2, blockHitLocation, protectionSize);
				
				ArrayList<Rectangle> rectangles = plugin.getZones();
				
				// Any overlap with an existing zone refunds the potion and stops before fences,
				// region or records are created.
				for (int i = 0; i < rectangles.size(); i++) {
					if(rectangles.get(i).collides(newRectangle)) {
						givePotionBack(protectionSize, shooterPlayer);
						shooterPlayer.sendMessage(t.s("REGION_TOO_CLOSE"));
						return;
					}
				}
				
				// Setting up the fence boundaries
				if(PotionProtection.potionProtectConfigManager.useFences)
					Squarer.createSquare(blockHitLocation, Material.FENCE, protectionSize);
				
				if (PotionProtection.hasWorldGuard) {
					// The position commands take the player's location, so each teleport must come
					// before its command, and the saved location is restored afterwards; Y 250 and
					// 0 make the selection span the full column.
					Location playerLocation = shooterPlayer.getLocation();
					Location topRightCorner = blockHitLocation.clone(); 
					
					topRightCorner.setX(blockHitLocation.getX() + (protectionSize / 2) - 1); 
					topRightCorner.setY(250);
					topRightCorner.setZ(blockHitLocation.getZ() + (protectionSize / 2) - 1);
					shooterPlayer.teleport(topRightCorner);
					Bukkit.getServer().dispatchCommand(shooterPlayer, "/pos1");
					Location bottomLeftCorner = blockHitLocation.clone(); 
					
					bottomLeftCorner.setX(blockHitLocation.getX() - (protectionSize / 2) + 1); 
					bottomLeftCorner.setY(0);
					bottomLeftCorner.setZ(blockHitLocation.getZ() - (protectionSize / 2) + 1);
					shooterPlayer.teleport(bottomLeftCorner);
					Bukkit.getServer().dispatchCommand(shooterPlayer, "/pos2");
					shooterPlayer.teleport(playerLocation);
					String regionName = plugin.zonesManager.getNewRegionName(shooterPlayer);
					// The region name is set on the rectangle before it is stored, so the zone
					// record carries it.
					newRectangle.regionName = regionName;
					Bukkit.getServer().dispatchCommand(shooterPlayer, "region define " + regionName);
					Bukkit.getServer().dispatchCommand(shooterPlayer, "region flag " + regionName + " pvp deny");
					shooterPlayer.sendMessage(t.s("CREATED_WORLDGUARD_PROTECTION")+regionName);
				}else{
					shooterPlayer.sendMessage(t.s("CREATED_PROTECTION"));
				}
				
				// Disarming the toggle means the next splash creates nothing until another potion
				// is readied.
				plugin.toggles.put(shooterPlayer.getName(), 0);
				plugin.zonesManager.addZone(newRectangle, shooterPlayer.getName());
				// The new zone is last in the list, so size()-1 is its index; the friend list
				// created next at the same index gets the owner as entry 0, which
				// getZoneIndexFriendsText skips.
				plugin.zonesManager.setZoneOwner(plugin.zonesManager.zones.size()-1, shooterPlayer.getName());
				plugin.friendsManager.addFriendToZoneIndex(plugin.zonesManager.getZones().size()-1, shooterPlayer.getName());
			}
		}
	}
}
