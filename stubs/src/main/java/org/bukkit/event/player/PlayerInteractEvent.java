// Stand-in for Bukkit's org.bukkit.event.player.PlayerInteractEvent: a right-click, on a block or in the air (no block).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class PlayerInteractEvent {

	private final Player player;
	private final Block clickedBlock;
	/**
	 * Unlike Bukkit's event, this stub carries no Action and no item.
	 */
	private final BlockFace blockFace;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Block clickedBlock, BlockFace blockFace) {
		this.player = player;
		this.clickedBlock = clickedBlock;
		this.blockFace = blockFace;
	}

	public Player getPlayer() { return this.player; }
	public Block getClickedBlock() { return this.clickedBlock; }
	public BlockFace getBlockFace() { return this.blockFace; }
	public boolean isCancelled() { return this.cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
