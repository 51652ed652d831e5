/*
 * Reads and writes warp entries in the shared WarpConfig. Each warp is a section named after it,
 * with enabled, coordinate, yaw, pitch and world keys. Every write method saves the file right
 * away, and teleportToWarp rebuilds a Location from those keys.
 */
package com.talbelor.jwarp.settings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WarpMap {

    public static void ToggleWarpTRUE(String warp) {
        WarpConfig.WarpConfig.set(warp + ".enabled", true);
        WarpConfig.saveWarps();
    }

    public static void ToggleWarpFALSE(String warp) {
        WarpConfig.WarpConfig.set(warp + ".enabled", false);
        WarpConfig.saveWarps();
    }
    
    //Warp setting
    public static void setWarpLocation(Player player, String warp){
    	WarpConfig.WarpConfig.set(warp + ".enabled" , true);
    	WarpConfig.WarpConfig.set(warp + ".x" , player.getLocation().getX());
    	WarpConfig.WarpConfig.set(warp + ".y" , player.getLocation().getY());
    	WarpConfig.WarpConfig.set(warp + ".z" , player.getLocation().getZ());
    	// Location stores yaw and pitch as floats. They are widened to double here so they are
    	// stored and read back with getDouble.
    	WarpConfig.WarpConfig.set(warp + ".yaw" , (double) player.getLocation().getYaw());
    	WarpConfig.WarpConfig.set(warp + ".pitch" , (double) player.getLocation().getPitch());
    	WarpConfig.WarpConfig.set(warp + ".world" , player.getWorld().getName());
    	WarpConfig.saveWarps();
    }
    
    //Warp deletion
    public static void deleteWarpLocation(String warp){
    	// Setting the section path to null removes the whole warp along with all its keys.
    	WarpConfig.WarpConfig.set(warp, null);
    	WarpConfig.saveWarps();
    }
    
    //Warp editing
    public static void editWarpLocation(String warp, Boolean oldwarpEnabled, Double oldwarplocX, Double oldwarplocY, Double oldwarplocZ, Double oldwarplocYaw, Double oldwarplocPitch, String oldwarplocWorld){
    	WarpConfig.WarpConfig.set(warp + ".enabled" , oldwarpEnabled);
    	WarpConfig.WarpConfig.set(warp + ".x" , oldwarplocX);
    	WarpConfig.WarpConfig.set(warp + ".y" , oldwarplocY);
    	WarpConfig.WarpConfig.set(warp + ".z" , oldwarplocZ);
    	WarpConfig.WarpConfig.set(warp + ".yaw" , oldwarplocYaw);
    	WarpConfig.WarpConfig.set(warp + ".pitch" , oldwarplocPitch);
    	WarpConfig.WarpConfig.set(warp + ".world" , oldwarplocWorld);
    	WarpConfig.saveWarps();
    }
    
    //Warp tele
    public static Location teleportToWarp(Player player, String warp){
    	// If the warp has no world key, the player's current world is used instead.
    	String world = WarpConfig.WarpConfig.getString(warp + ".world", player.getWorld().getName());
    	// Missing coordinate keys read as 0.0, and yaw and pitch are narrowed back to float.
    	return new Location(Bukkit.getServer().getWorld(world), WarpConfig.WarpConfig.getDouble(warp + ".x"), WarpConfig.WarpConfig.getDouble(warp + ".y"), WarpConfig.WarpConfig.getDouble(warp + ".z"), (float) WarpConfig.WarpConfig.getDouble(warp + ".yaw"), (float) WarpConfig.WarpConfig.getDouble(warp + ".pitch"));
    }
}
