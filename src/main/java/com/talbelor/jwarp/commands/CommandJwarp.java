package com.talbelor.jwarp.commands;

import com.talbelor.jcommands.jCommands;
import com.talbelor.jwarp.jWarp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.module.ModuleDescriptor.Version;
import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class CommandJwarp implements CommandExecutor {

	/**
	 * Read once when the executor is constructed, so jWarp.plugin must already be set when this
	 * class is instantiated.
	 */
	PluginDescriptionFile pdfFile = jWarp.plugin.getDescription();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (!(sender instanceof Player)) {

			// The info is shown for /jwarp alone; the else branch answers any arguments.
			if (args.length == 0) {

				sender.sendMessage("jWarp v" + pdfFile.getVersion());
				sender.sendMessage("Adding warps to your server");
				sender.sendMessage(" ");
				sender.sendMessage("Made by Mapleton");
				sender.sendMessage("Twitters: @mapleton_ & @MapletonDev");
				sender.sendMessage("Author's blog: http://www.blog.mapletondev.example/");
				sender.sendMessage("Author's website: http://www.mapletondev.example/");
				sender.sendMessage("http://dev.bukkit.org/bukkit-mods/jwarp/");

			} else if (args.length > 0) {

				sender.sendMessage("Too many arguments!");
				sender.sendMessage("Usage: /" + commandLabel);

			}
			return true;
		}

		Player player = (Player) sender;

		// The branches after the first are reached only when arguments are given. Control passes
		// to the version check when the first argument is checkversion, or is cv with
		// jwarp.checkversion and no other arguments.
		if (args.length == 0) {

			player.sendMessage("jWarp" + ChatColor.AQUA + ChatColor.ITALIC + " v" + pdfFile.getVersion());
			player.sendMessage("Adding warps to your server");
			player.sendMessage(" ");
			player.sendMessage("Made by Mapleton");
			player.sendMessage("Twitters: " + ChatColor.AQUA + "@mapleton_" + ChatColor.WHITE + " & " + ChatColor.AQUA + "@MapletonDev");
			player.sendMessage("Author's website: " + ChatColor.AQUA + "http://www.mapletondev.example/");
			player.sendMessage("BukkitDev: " + ChatColor.AQUA + "http://dev.bukkit.org/bukkit-mods/jwarp/");

		}

		else if (!args[0].equalsIgnoreCase("checkversion")
				&& (!args[0].equalsIgnoreCase("cv")
						|| !player.hasPermission("jwarp.checkversion")
						|| args.length != 1)) {

			if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}

		} else if (jCommands.plugin.getConfig().getBoolean("jWarp.Plugin.Version Checker")) {
			// The switch is read from jCommands' config, not from jWarp's own. The site is read on
			// another thread, so a slow site does not hold up the server.
			jWarp.plugin.getServer().getScheduler().runTaskAsynchronously(jWarp.plugin, new Runnable() {
				@Override
				public void run() {
					try {
						player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "] " + "Checking if there's a newer version out...");
						URL url = new URL("http://www.mapletondev.example/projects/jwarp/version.txt");
						try (BufferedReader in = new BufferedReader(
								new InputStreamReader(url.openStream()))) {
							String line;

							// Each line of the remote file is compared on its own, so a file with several
							// lines sends one message per line.
							while ((line = in.readLine()) != null) {

								// Versions are compared number by number, so 1.10 is newer than 1.9
								Version currentVersion = Version.parse(Bukkit.getServer().getPluginManager().getPlugin("jWarp").getDescription().getVersion());
								// A line that is no version, an empty one included, gets the warning below.
								Version newestVersion = Version.parse(line);

								if (currentVersion.compareTo(newestVersion) < 0) {
									player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "] " + ChatColor.RED + "[WARNING] A new version of jWarp is available, v" + line + ".");
									player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "] " + ChatColor.RED + "[WARNING] Download it here: http://dev.bukkit.org/bukkit-mods/jwarp/files/");
								} else {
									player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "]" + " You're running the latest version of jWarp.");
								}
							}
						}

					} catch (MalformedURLException e) {
						player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "] "
								+ ChatColor.RED + "[WARNING] Invalid URL: Cannot collect version... - "
								+ "Contact Mapleton at http://www.mapletondev.example/contact");
					} catch (IOException | IllegalArgumentException e) {
						player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "] "
								+ ChatColor.RED + "[WARNING] Bad read/write: Cannot collect version... - "
								+ "Contact Mapleton at http://www.mapletondev.example/contact");
					}
				}
			});
		} else {
			// Reached when the version-checker flag in the config is false.
			player.sendMessage("[" + ChatColor.BLUE + "jWarp" + ChatColor.WHITE + "] " + ChatColor.RED + "[WARNING] This feature has been disabled in the config.");
		}
		return true;
	}
}
