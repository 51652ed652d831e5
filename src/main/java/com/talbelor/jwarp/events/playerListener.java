/*
 * Watches player movement to cancel a pending delayed teleport. The shared User.delaylist map
 * records who is waiting.
 */
package com.talbelor.jwarp.events;

import com.talbelor.jwarp.jWarp;
import com.talbelor.jwarp.settings.User;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class playerListener implements Listener {

	// Setting up logger
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * Read once when the listener is created, so later config changes are not seen here.
	 */
	int wtime = jWarp.plugin.getConfig().getInt("jWarp.Teleport Delay");

	// Cancels a pending delayed teleport when the player moves
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (User.delaylist.containsKey(player.getName()) && wtime > 0) {
			if (!player.hasPermission("jwarp.teleportbypass")) {
				User.disableDelay(player);
				player.sendMessage(ChatColor.RED
						+ "You moved! Teleport cancelled");
			} else {
				// Players with the bypass permission keep their pending entry, which is re-put as
				// true.
				User.enableDelay(player);
			}
		}
	}
}
