// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	/** Copies the plug-in's own config.yml resource to its data folder when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
