/*
 * Lists the top-level warp names from the warps configuration, as one comma-separated line, to a
 * player holding jwarp.warplist. The console is refused and any arguments are rejected.
 */
package com.talbelor.jwarp.commands;

import com.talbelor.jwarp.settings.Permissions;
import com.talbelor.jwarp.settings.WarpConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWarplist implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage("This command can be only used in-game!");
			return true;
		}

		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("warplist")) {
			if (!player.hasPermission("jwarp.warplist")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 0) {
				try {
					// getKeys(false) gives only top-level keys, which are the warp names, not
					// their x, y, z or world children.
					String[] list = WarpConfig.getWarps()
							.getConfigurationSection("").getKeys(false)
							.toArray(new String[0]);

					player.sendMessage("[" + ChatColor.BLUE + "jWarp"
							+ ChatColor.WHITE + "] " + ChatColor.WHITE
							+ "Warp(s):");

					String str = "";
					// Each name but the last gets a trailing separator, so the keys spawn, hub and
					// mine become spawn, hub, mine.
					for (int i = 0; i < list.length - 1; i++) {
						str = str + list[i] + ", ";
					}

					// An empty list throws here and falls into the catch below
					str = str + list[list.length - 1];
					player.sendMessage(str);

					return true;
				} catch (Exception e) {
					// Reached for an empty list and for any other exception thrown while reading
					// or joining the warps.
					player.sendMessage(ChatColor.RED
							+ "There are no warps to display");
				}

			} else if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}
		}
		return true;
	}
}
