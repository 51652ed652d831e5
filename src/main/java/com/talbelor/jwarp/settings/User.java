/*
 * Keeps a static map, keyed by player name, of players with a pending delayed teleport.
 */
package com.talbelor.jwarp.settings;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class User {
	
	
	public static HashMap<String, Boolean> delaylist = new HashMap<String, Boolean>();
	
	public static void enableDelay(Player p){
		delaylist.put(p.getName(), true);
	}
	
	public static void disableDelay(Player p){
		delaylist.remove(p.getName());
	}
}
