// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent {

	private final Player player;

	public PlayerMoveEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
