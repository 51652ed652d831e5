// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH
}
