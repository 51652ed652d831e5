/*
 * Plug-in entry point. On enable it publishes itself in the static plugin field, makes sure
 * config.yml exists, loads the warps store, attaches an executor to each command and registers the
 * listener. It then sends start-up stats and logs its version. On disable it only logs.
 */
package com.talbelor.jwarp;

import com.talbelor.jwarp.commands.CommandEditwarp;
import com.talbelor.jwarp.commands.CommandJwarp;
import com.talbelor.jwarp.commands.CommandSetwarp;
import com.talbelor.jwarp.commands.CommandTogglewarp;
import com.talbelor.jwarp.commands.CommandWarp;
import com.talbelor.jwarp.commands.CommandWarplist;
import com.talbelor.jwarp.events.playerListener;
import com.talbelor.jwarp.settings.Stats;
import com.talbelor.jwarp.settings.WarpConfig;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class jWarp extends JavaPlugin {

	/**
	 * Static handle that WarpConfig uses to build the warps.yml path. It is null until onEnable
	 * runs.
	 */
	public static jWarp plugin;

	Logger log = Logger.getLogger("Minecraft");

	@Override
	public void onEnable() {
		// Set first: the executors and the listener read it when they are created.
		plugin = this;
		// Writes the bundled config.yml only where none exists, so a file the operator wrote is
		// kept.
		saveDefaultConfig();
		// The warps are loaded before any executor is attached, so the first command already finds
		// them.
		WarpConfig.loadWarps();

		getCommand("jwarp").setExecutor(new CommandJwarp());
		getCommand("warp").setExecutor(new CommandWarp());
		getCommand("setwarp").setExecutor(new CommandSetwarp());
		getCommand("editwarp").setExecutor(new CommandEditwarp());
		getCommand("togglewarp").setExecutor(new CommandTogglewarp());
		getCommand("warplist").setExecutor(new CommandWarplist());
		getServer().getPluginManager().registerEvents(new playerListener(), this);

		// The tests expect this step not to hold up enabling when the stats site never answers.
		Stats.SendStartUpStats();
		log.info("[jWarp] jWarp v" + getDescription().getVersion() + " is enabled!");
	}

	@Override
	public void onDisable() {
		log.info("[jWarp] jWarp v" + getDescription().getVersion() + " is disabled!");
	}
}
