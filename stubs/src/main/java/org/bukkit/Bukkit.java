// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}
}
