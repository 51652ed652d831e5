/*
 * Teleports a player to a named warp, either at once or after the configured delay. A warp counts
 * only if its enabled flag is true, and the player needs jwarp.warp plus jwarp.warp.<name> or
 * jwarp.warp.*. Holders of jwarp.teleportbypass go at once, and so does everyone when the delay is
 * zero. Otherwise the player is put on User's delay list, and a task scheduled on the main thread
 * teleports them later if they are still listed. The console is refused.
 */
package com.talbelor.jwarp.commands;

import com.talbelor.jwarp.jWarp;
import com.talbelor.jwarp.settings.Permissions;
import com.talbelor.jwarp.settings.User;
import com.talbelor.jwarp.settings.WarpConfig;
import com.talbelor.jwarp.settings.WarpMap;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWarp implements CommandExecutor {

	/**
	 * The delay is in seconds and is read once, when the executor is built, so a config change
	 * takes effect only in a new instance.
	 */
	int wtime = jWarp.plugin.getConfig().getInt("jWarp.Teleport Delay");

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd,
			final String commandLabel, final String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage("This command can be only used in-game!");
			return true;
		}

		final Logger log = Logger.getLogger("Minecraft");
		final Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("warp")) {

			if (!player.hasPermission("jwarp.warp")) {
				Permissions.noPermissionMessage(player);
				return true;
			}

			if (args.length == 1) {

				// A missing warp reads as false, so missing and disabled warps get the same error
				// reply.
				if (WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled")) {

					if (player.hasPermission("jwarp.teleportbypass")) {

						if (player.hasPermission("jwarp.warp." + args[0])
								|| player.hasPermission("jwarp.warp.*")) {
							player.teleport(WarpMap
									.teleportToWarp(player, args[0]));

							player.sendMessage(ChatColor.GRAY
									+ "Successfully teleported to warp "
									+ ChatColor.AQUA + args[0]);
							log.info("[jWarp] [Command] "
									+ player.getDisplayName() + ": " + "/"
									+ commandLabel + " " + args[0]);

						} else {
							Permissions.noPermissionMessage(player);
						}
					} else if (wtime == 0
							&& !player.hasPermission("jwarp.teleportbypass")) {

						if (player.hasPermission("jwarp.warp." + args[0])
								|| player.hasPermission("jwarp.warp.*")) {
							player.teleport(WarpMap
									.teleportToWarp(player, args[0]));
							player.sendMessage(ChatColor.GRAY
									+ "Successfully teleported to warp "
									+ ChatColor.AQUA + args[0]);
							log.info("[jWarp] [Command] "
									+ player.getDisplayName() + ": " + "/"
									+ commandLabel + " " + args[0]);

						} else {
							Permissions.noPermissionMessage(player);
						}
					} else if (wtime > 0
							&& !player.hasPermission("jwarp.teleportbypass")) {

						if (player.hasPermission("jwarp.warp." + args[0])
								|| player.hasPermission("jwarp.warp.*")) {

							player.sendMessage(ChatColor.RED
									+ "DO NOT MOVE! "
									+ ChatColor.GRAY
									+ "You'll be teleported to "
									+ ChatColor.AQUA
									+ args[0]
									+ ChatColor.GRAY
									+ " in "
									+ ChatColor.RED
									+ wtime
									+ ChatColor.GRAY + " second(s).");
							// No teleport happens here; the task scheduled below makes it once the
							// delay has passed.
							User.enableDelay(player);
						} else {
							Permissions.noPermissionMessage(player);
							// Called so that a denied request does not leave the player pending
							// for the delayed task below.
							User.disableDelay(player);
						}
					}

					// Teleports delayed players who are still on the delay list
					jWarp.plugin.getServer().getScheduler()
							.scheduleSyncDelayedTask(jWarp.plugin, new Runnable() {
								@Override
								public void run() {
									// Bypass holders were already teleported above, and this check
									// keeps the task from sending them again.
									if (!player
											.hasPermission("jwarp.teleportbypass")) {
										if (User.delaylist.containsKey(player
												.getName())) {
											// Runs wtime * 20 ticks after the command, at 20 ticks
											// a second, so a 3-second delay is 60 ticks. The warp
											// location is looked up at this point, not when the
											// command was typed.
											player
													.teleport(WarpMap
															.teleportToWarp(
																	player,
																	args[0]));
											player.sendMessage(ChatColor.GRAY
													+ "Successfully teleported to warp "
													+ ChatColor.AQUA + args[0]);
											// Clearing the entry here ends the request, so the
											// player must run the command again to be queued.
											User.disableDelay(player);
											log.info("[jWarp] [Command] "
													+ player.getDisplayName()
													+ ": " + "/" + commandLabel
													+ " " + args[0]);
										}
									}
								}
							}, wtime * 20L);

				} else {
					player.sendMessage(ChatColor.RED + "Warp "
							+ ChatColor.AQUA + args[0] + ChatColor.RED
							+ " does not exist/or isn't accessible!");
				}
			} else if (args.length > 1 || args.length < 1) {
				// Any count other than one argument gets the usage line.
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " <warpname>");
			}
		}
		return true;
	}
}
