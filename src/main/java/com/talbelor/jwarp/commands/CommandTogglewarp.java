/*
 * Flips the stored enabled flag of one named warp. A warp found enabled in WarpConfig goes to
 * WarpMap.ToggleWarpFALSE, and any other goes to ToggleWarpTRUE. The console needs no permission
 * and is not logged; players need jwarp.togglewarp, and each toggle is logged with its new state.
 * Exactly one argument is taken.
 */
package com.talbelor.jwarp.commands;

import com.talbelor.jwarp.settings.Permissions;
import com.talbelor.jwarp.settings.WarpConfig;
import com.talbelor.jwarp.settings.WarpMap;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTogglewarp implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (!(sender instanceof Player)) {
			if (args.length == 1) {

				if (WarpConfig.WarpConfig.contains(args[0])) {

					// The flag is read before the change, so each message reports the state after
					// the toggle. An entry with no enabled key reads as false and is therefore
					// enabled.
					if (WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled")) {
						WarpMap.ToggleWarpFALSE(args[0]);
						sender.sendMessage("Warp " + args[0]
								+ " has been disabled!");
					} else {
						WarpMap.ToggleWarpTRUE(args[0]);
						sender.sendMessage("Warp " + args[0]
								+ " has been enabled!");
					}

				} else {
					sender.sendMessage("You cannot toggle a warp if it's not been created!");
				}

			} else if (args.length > 1 || args.length < 1) {
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel + " <warpname>");
			}
			return true;
		}

		Logger log = Logger.getLogger("Minecraft");
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("togglewarp")) {
			if (!player.hasPermission("jwarp.togglewarp")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 1) {

				if (WarpConfig.WarpConfig.contains(args[0])) {

					if (WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled")) {
						WarpMap.ToggleWarpFALSE(args[0]);
						player.sendMessage(ChatColor.GRAY + "Warp "
								+ ChatColor.AQUA + args[0] + ChatColor.GRAY
								+ " has been disabled!");
						// The suffix records the resulting state, e.g. /togglewarp spawn
						// (Disabled).
						log.info("[jWarp] [Command] " + player.getDisplayName()
								+ ": " + "/" + commandLabel + " " + args[0]
								+ " (Disabled)");
					} else {
						WarpMap.ToggleWarpTRUE(args[0]);
						player.sendMessage(ChatColor.GRAY + "Warp "
								+ ChatColor.AQUA + args[0] + ChatColor.GRAY
								+ " has been enabled!");
						log.info("[jWarp] [Command] " + player.getDisplayName()
								+ ": " + "/" + commandLabel + " " + args[0]
								+ " (Enabled)");
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You cannot toggle a warp if it's not been created!");
				}

			} else if (args.length > 1 || args.length < 1) {
				// Zero arguments, or two or more, get this usage text.
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " <warpname>");
			}
		}
		return true;
	}
}
