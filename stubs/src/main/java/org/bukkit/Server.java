// Stand-in for a Bukkit game server (no registry serves one): it loads the plug-ins whose plugin.yml is
// on its class path, runs typed commands, moves players and lets ticks pass. main is its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** The console; it keeps the messages it was sent, for tests to read. */
	public final CommandSender console = new CommandSender("");
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();

	/** Loads and enables every plug-in, with its data folder at plugins/<name>/ under folder. */
	public Server(File folder) throws IOException, ReflectiveOperationException {
		Bukkit.server = this;
		ClassLoader loader = Server.class.getClassLoader();
		List<JavaPlugin> loaded = new ArrayList<>();
		Enumeration<URL> descriptions = loader.getResources("plugin.yml");
		while (descriptions.hasMoreElements()) {
			Map<String, Object> yml;
			try (InputStream in = descriptions.nextElement().openStream()) {
				yml = new Yaml().load(in);
			}
			String name = String.valueOf(yml.get("name"));
			JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, loader)
					.getDeclaredConstructor().newInstance();
			plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))),
					new File(folder, "plugins/" + name));
			if (yml.get("commands") instanceof Map<?, ?> listed) {
				listed.keySet().forEach(command -> commands.put(command.toString(), new PluginCommand(command.toString())));
			}
			loaded.add(plugin);
		}
		loaded.forEach(pluginManager::enablePlugin);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** null for a world that doesn't exist. */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** The named player, who joins at 0 64 0 in world the first time. */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0, 0, 0)));
	}

	/** Runs a typed command line, such as "warp home", as the sender. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** The player walks to x y z in the same world: listeners hear of it first. */
	public void move(Player player, double x, double y, double z) throws ReflectiveOperationException {
		pluginManager.callEvent(new PlayerMoveEvent(player));
		Location from = player.getLocation();
		player.teleport(new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch()));
	}

	public void shutdown() {
		pluginManager.disablePlugins();
	}

	private void console(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "as" -> dispatchCommand(getPlayer(words[1]), line.trim().split("\\s+", 3)[2]);
		case "perm" -> getPlayer(words[1]).permissions.addAll(Arrays.asList(words).subList(2, words.length));
		case "move" -> move(getPlayer(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]));
		default -> dispatchCommand(console, line);
		}
	}

	/** The console: reads lines until stop or the end of input; ticks pass in real time meanwhile. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		Server server = new Server(new File("."));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long start = System.nanoTime(), ticks = 0;
		for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS));) {
			long now = (System.nanoTime() - start) / 50_000_000, passed = now - ticks;
			ticks = now;
			try {
				server.scheduler.tick(passed);
				if (line != null && !line.isBlank()) {
					server.console(line);
				}
			} catch (Exception e) {
				System.out.println("Could not run '" + line + "': " + e);
			}
		}
		server.shutdown();
	}
}
