// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	/** The permission nodes this player was given. */
	public final Set<String> permissions = new HashSet<>();
	private final String name;
	private Location location;

	public Player(String name, Location location) {
		super("[" + name + "] ");
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " is now in " + getWorld().getName() + " at " + location.getX() + " "
				+ location.getY() + " " + location.getZ());
		return true;
	}
}
