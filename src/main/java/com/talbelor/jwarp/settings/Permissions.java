/*
 * Holds a shared helper that tells a player, in red, they lack permission.
 */
package com.talbelor.jwarp.settings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Permissions {
	
	public static void noPermissionMessage(Player player){
		player.sendMessage(ChatColor.RED + "You don't have enough permissions.");
	}

}
