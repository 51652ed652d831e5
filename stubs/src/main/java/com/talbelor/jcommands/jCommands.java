// Stand-in for the jCommands plug-in, which can't be had: it only gives CommandJwarp its config,
// plugins/jCommands/config.yml, which the server's operator writes.
package com.talbelor.jcommands;

import org.bukkit.plugin.java.JavaPlugin;

public class jCommands extends JavaPlugin {

	public static jCommands plugin;

	@Override
	public void onEnable() {
		plugin = this;
	}
}
