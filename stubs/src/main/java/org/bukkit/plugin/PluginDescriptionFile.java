// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.plugin;

/** The name and version of a plug-in, as its plugin.yml gives them. */
public class PluginDescriptionFile {

	private final String name, version;

	public PluginDescriptionFile(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
