/*
 * Handles /setwarp for players. It turns away the console, checks the jwarp.setwarp node, and
 * passes the player and the one given name to WarpMap.setWarpLocation. It then confirms in chat
 * and logs the command line.
 */
package com.talbelor.jwarp.commands;

import com.talbelor.jwarp.settings.Permissions;
import com.talbelor.jwarp.settings.WarpMap;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Creates a warp, or moves an existing one, at the player's location.
 */
public class CommandSetwarp implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Non-players get only this message, and the Player cast below relies on this check.
		if (!(sender instanceof Player)) {
			sender.sendMessage("This command can be only used in-game!");
			return true;
		}

		Logger log = Logger.getLogger("Minecraft");
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("setwarp")) {
			if (!player.hasPermission("jwarp.setwarp")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			// It takes exactly one word, so "/setwarp" alone and "/setwarp a b" both get the
			// usage, which quotes the label as typed.
			if (args.length == 1) {
				WarpMap.setWarpLocation(player, args[0]);
				player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA
						+ args[0] + ChatColor.GRAY + " has been set!");
				// A log line reads, for example, "[jWarp] [Command] Steve: /setwarp home".
				log.info("[jWarp] [Command] " + player.getDisplayName() + ": "
						+ "/" + commandLabel + " " + args[0]);
			} else {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " <warpname>");
			}
		}
		// It always returns true, so Bukkit never adds the plugin.yml usage text to these
		// messages.
		return true;
	}
}
