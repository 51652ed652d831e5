package com.talbelor.jwarp.settings;

import com.talbelor.jwarp.jWarp;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.Bukkit;

public class Stats {
	
	public static void SendStartUpStats(){
		// Runs only when the config flag is true; a missing key reads as false.
		if (jWarp.plugin.getConfig().getBoolean("jWarp.Plugin.Send Stats") == true) {
			System.out.println("[jWarp] [STATS] Sending 'start up' stats");
			String url = null;
			try {
				// Name and version are URL-encoded so spaces or symbols stay inside their query
				// parameters.
				url = String.format("http://stats.example/projects/stats.php?name=%s&version=v%s",
						URLEncoder.encode(Bukkit.getServer().getPluginManager().getPlugin("jWarp").getDescription().getName(), "UTF-8"),
						URLEncoder.encode(Bukkit.getServer().getPluginManager().getPlugin("jWarp").getDescription().getVersion(), "UTF-8")
						);
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The request is sent on another thread, so a slow site does not hold up the start.
			final String statsUrl = url;
			jWarp.plugin.getServer().getScheduler().runTaskAsynchronously(jWarp.plugin, new Runnable() {
				@Override
				public void run() {
					try {
						// Opening the input stream sends the GET request; it is closed with its body unread.
						new URL(statsUrl).openConnection().getInputStream().close();
						System.out.println("[jWarp] [STATS] Sent 'start up' stats");
					} catch (Exception e) {
						System.out.println("[jWarp] [WARNING] Could not send stats to stats.example/projects");
					}
				}
			});
		}
	}
}
