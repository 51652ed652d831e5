// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), GRAY('7'), RED('c'), WHITE('f'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
