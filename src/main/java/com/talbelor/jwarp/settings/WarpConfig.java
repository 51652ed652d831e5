/*
 * Keeps warps.yml in memory as one static FileConfiguration. loadWarps reads the file from the
 * plug-in's data folder, callers read and change it through getWarps, and saveWarps writes it back
 * to the same file.
 */
package com.talbelor.jwarp.settings;

import com.talbelor.jwarp.jWarp;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The warps store, plugins/jWarp/warps.yml: one section per warp, named after it.
 */
public class WarpConfig {

	/**
	 * This is null until loadWarps runs, so getWarps and saveWarps need that call first.
	 */
	public static FileConfiguration WarpConfig;

	private static File warpsFile() {
		return new File(jWarp.plugin.getDataFolder(), "warps.yml");
	}

	public static void loadWarps() {
		WarpConfig = YamlConfiguration.loadConfiguration(warpsFile());
	}

	public static FileConfiguration getWarps() {
		return WarpConfig;
	}

	public static void saveWarps() {
		try {
			WarpConfig.save(warpsFile());
		} catch (IOException e) {
			// A failed save is only logged, and the changes then live only in memory.
			Logger.getLogger("Minecraft").severe("[jWarp] Could not save warps.yml: " + e.getMessage());
		}
	}
}
