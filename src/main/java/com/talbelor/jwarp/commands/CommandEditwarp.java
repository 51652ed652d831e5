/*
 * Renames a warp in WarpConfig. It copies the old name's stored enabled flag, coordinates, facing
 * and world to the new name through WarpMap, then deletes the old name. The console may run it
 * with no permission check and no logging; players need jwarp.editwarp, and each rename they make
 * is logged. Both paths take exactly two arguments, old name then new name, and always return
 * true, so Bukkit never prints the command's own usage text.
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

public class CommandEditwarp implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (!(sender instanceof Player)) {
			// Console path: no permission is needed, and the new name is checked before the old
			// one is looked up.
			if (args.length == 2) {

				// A taken new name, the old one included, is refused, so no warp is overwritten or lost.
				if (WarpConfig.WarpConfig.contains(args[1])) {
					sender.sendMessage("Warp " + args[1] + " already exists.");
				} else if (WarpConfig.WarpConfig.contains(args[0])) {

					// All seven fields are read into locals before anything is written. Missing
					// keys come back as Bukkit's defaults: false, 0.0 or null.
					Boolean oldwarpEnabled = WarpConfig.WarpConfig.getBoolean(
							args[0] + ".enabled");
					Double oldwarplocX = WarpConfig.WarpConfig.getDouble(
							args[0] + ".x");
					Double oldwarplocY = WarpConfig.WarpConfig.getDouble(
							args[0] + ".y");
					Double oldwarplocZ = WarpConfig.WarpConfig.getDouble(
							args[0] + ".z");
					Double oldwarplocYaw = WarpConfig.WarpConfig.getDouble(
							args[0] + ".yaw");
					Double oldwarplocPitch = WarpConfig.WarpConfig.getDouble(
							args[0] + ".pitch");
					String oldwarplocWorld = WarpConfig.WarpConfig.getString(
							args[0] + ".world");

					WarpMap.editWarpLocation(args[1], oldwarpEnabled,
							oldwarplocX, oldwarplocY, oldwarplocZ,
							oldwarplocYaw, oldwarplocPitch, oldwarplocWorld);
					WarpMap.deleteWarpLocation(args[0]);
					sender.sendMessage("Warp " + args[0] + " name changed to "
							+ args[1] + ".");

				} else {
					sender.sendMessage("Warp " + args[0] + " does not exist.");
				}

			} else if (args.length > 2 || args.length < 2) {
				// Any other argument count, including none, gets a usage line built from the alias
				// the sender typed.
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel
						+ " <oldwarpname> <newwarpname>");
			}
			return true;
		}

		Logger log = Logger.getLogger("Minecraft");
		Player player = (Player) sender;

		// Only a command named editwarp, in any case, is handled; for any other name the player
		// gets no reply.
		if (cmd.getName().equalsIgnoreCase("editwarp")) {
			if (!player.hasPermission("jwarp.editwarp")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 2) {

				// The checks run in the same order as on the console path: a taken new name first,
				// then a missing old name.
				if (WarpConfig.WarpConfig.contains(args[1])) {
					player.sendMessage(ChatColor.RED + "Warp " + ChatColor.AQUA
							+ args[1] + ChatColor.RED + " already exists.");
				} else if (WarpConfig.WarpConfig.contains(args[0])) {

					Boolean oldwarpEnabled = WarpConfig.WarpConfig.getBoolean(
							args[0] + ".enabled");
					Double oldwarplocX = WarpConfig.WarpConfig.getDouble(
							args[0] + ".x");
					Double oldwarplocY = WarpConfig.WarpConfig.getDouble(
							args[0] + ".y");
					Double oldwarplocZ = WarpConfig.WarpConfig.getDouble(
							args[0] + ".z");
					Double oldwarplocYaw = WarpConfig.WarpConfig.getDouble(
							args[0] + ".yaw");
					Double oldwarplocPitch = WarpConfig.WarpConfig.getDouble(
							args[0] + ".pitch");
					String oldwarplocWorld = WarpConfig.WarpConfig.getString(
							args[0] + ".world");

					WarpMap.editWarpLocation(args[1], oldwarpEnabled,
							oldwarplocX, oldwarplocY, oldwarplocZ,
							oldwarplocYaw, oldwarplocPitch, oldwarplocWorld);
					WarpMap.deleteWarpLocation(args[0]);

					player.sendMessage(ChatColor.GRAY + "Warp "
							+ ChatColor.AQUA + args[0] + ChatColor.GRAY
							+ " name changed to " + ChatColor.AQUA + args[1]
							+ ChatColor.GRAY + ".");
					// Only the player path logs, with the display name and the command as typed,
					// e.g. /editwarp spawn hub.
					log.info("[jWarp] [Command] " + player.getDisplayName()
							+ ": " + "/" + commandLabel + " " + args[0] + " "
							+ args[1]);

				} else {
					player.sendMessage(ChatColor.RED + "Warp " + ChatColor.AQUA
							+ args[0] + ChatColor.RED + " does not exist.");
				}

			} else if (args.length > 2 || args.length < 2) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " <oldwarpname> <newwarpname>");
			}
		}
		return true;
	}
}
