/*
 * Drives jWarp end to end. Each test builds a Server over a fresh temporary folder, which loads
 * and enables the plug-in. The test then types command lines as the player Steve or as the console
 * and checks the messages, Steve's location and warps.yml on disk. Steve starts with no
 * permissions, and each test adds the nodes it needs. Delayed warps advance by ticking the
 * scheduler by hand. Stats and version-check replies may arrive after the command returns, so
 * those tests wait for a count of messages.
 */
package com.talbelor.jwarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbelor.jcommands.jCommands;
import com.talbelor.jwarp.settings.WarpConfig;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import site.MakerSite;

/**
 * Each test starts the stand-in server in a folder of its own; it loads jWarp from its plugin.yml. The
 * plug-in's requests to its maker's site go to a stand-in of that site on this machine.
 */
public class jWarpTest {

	/**
	 * JUnit deletes this folder after each test, so every test gets its own config.yml and
	 * warps.yml.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Replaced on each start. A second start in one test builds a new server over the same folder,
	 * which then reads whatever the first left on disk.
	 */
	Server server;
	Player steve;
	MakerSite site;

	@Before
	public void startSite() throws Exception {
		// The port it actually listens on is read back from its server below. The tests expect its
		// version "1.1" to be reported as newer than the running v1.0.
		site = new MakerSite(0, "1.1");
		// The JDK routes plain http requests through the proxy named by these JVM-wide properties.
		// The plug-in's requests, whatever host they name, therefore reach the local site.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.server.getAddress().getPort()));
	}

	@After
	public void stopSite() {
		site.server.stop(0);
	}

	/** Starts the server, first writing config as jWarp's config.yml where it is given. */
	void start(String config) throws Exception {
		// With null the default config.yml is written on enable. A given text is written first,
		// and enabling keeps it.
		if (config != null) {
			// Files.writeString does not create parent folders, so they are made here.
			new File(folder.getRoot(), "plugins/jWarp").mkdirs();
			Files.writeString(folder.getRoot().toPath().resolve("plugins/jWarp/config.yml"), config);
		}
		// Building the Server enables the plug-ins at once, so config.yml must already be on disk.
		server = new Server(folder.getRoot());
		// Steve is created at 0 64 0 in "world" the first time this server is asked for him.
		steve = server.getPlayer("Steve");
	}

	/** Runs the line as the sender and gives the messages that it was sent for it. */
	List<String> run(CommandSender sender, String line) throws InterruptedException {
		return run(sender, line, 0);
	}

	/** Runs the line as the sender, waits for count messages to it and gives those that it was sent for it. */
	List<String> run(CommandSender sender, String line, int count) throws InterruptedException {
		// Only messages that arrive after this count are returned. For example, with 2 before and
		// 2 new, subList(2, 4) is returned.
		int before = sender.messages.size();
		server.dispatchCommand(sender, line);
		// With count 0 this returns at once. Otherwise it waits up to 5 seconds, and if too few
		// arrive, the caller's assertion fails on what came.
		await(() -> sender.messages.size() >= before + count);
		// The snapshot keeps the returned sublist from being a view of a list that may still grow.
		List<String> all = List.copyOf(sender.messages);
		return all.subList(before, all.size());
	}

	/** Waits, for 5 seconds at most, until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 100 tries of 50 ms give 5 seconds. Timing out throws nothing.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}

	/** Steve sets a warp where he stands at x y z, then walks back to 0 64 0. */
	void setWarp(String name, double x, double y, double z) throws Exception {
		// Move fires the move event before the location changes.
		server.move(steve, x, y, z);
		steve.permissions.add("jwarp.setwarp");
		run(steve, "setwarp " + name);
		// The node is removed even if the test had added it before.
		steve.permissions.remove("jwarp.setwarp");
		// Walking back to 0 64 0 lets a later warp be seen to move him.
		server.move(steve, 0, 64, 0);
	}

	void assertAt(double x, double y, double z) {
		// A delta of 0 means the warp must land on the stored doubles exactly.
		assertEquals(x, steve.getLocation().getX(), 0);
		assertEquals(y, steve.getLocation().getY(), 0);
		assertEquals(z, steve.getLocation().getZ(), 0);
	}

	@Test
	public void enablingWritesTheDefaultConfigAndKeepsWarps() throws Exception {
		start(null);
		FileConfiguration config = YamlConfiguration.loadConfiguration(
				new File(folder.getRoot(), "plugins/jWarp/config.yml"));
		// A 3 second delay is the 60 ticks that warpTeleportsAfterTheDelay counts.
		assertEquals(3, config.getInt("jWarp.Teleport Delay"));
		assertTrue(config.getBoolean("jWarp.Plugin.Send Stats"));

		setWarp("home", 5, 70, 6);
		// A new server over the same folder must still list the warp.
		start(null);
		steve.permissions.add("jwarp.warplist");
		// Index 1 skips the "[jWarp] Warp(s):" header line.
		assertEquals("home", run(steve, "warplist").get(1));
	}

	@Test
	public void jwarpShowsTheInfo() throws Exception {
		start(null);
		assertEquals("jWarp v1.0", run(server.console, "jwarp").get(0));
		assertEquals("jWarp v1.0", run(steve, "jwarp").get(0));
	}

	@Test
	public void setwarpStoresTheExactPlaceThatWarpLandsOn() throws Exception {
		start(null);
		// With teleportbypass, "warp home" lands at once and no ticking is needed.
		steve.permissions.addAll(Arrays.asList("jwarp.setwarp", "jwarp.warp", "jwarp.warp.*", "jwarp.teleportbypass"));
		// Fractional coordinates and a non-zero yaw and pitch show that nothing is rounded. 90.5
		// and -10.25 are exact in a float.
		steve.teleport(new Location(server.getWorld("world"), 12.7, 70, -3.3, 90.5f, -10.25f));
		assertEquals(List.of("Warp home has been set!"), run(steve, "setwarp home"));
		// It reads the file on disk, not the in-memory store, so the save must have happened.
		FileConfiguration warps = YamlConfiguration.loadConfiguration(
				new File(folder.getRoot(), "plugins/jWarp/warps.yml"));
		assertTrue(warps.getBoolean("home.enabled"));
		assertEquals(List.of(12.7, 70.0, -3.3, 90.5, -10.25, "world"), Arrays.asList(warps.getDouble("home.x"),
				warps.getDouble("home.y"), warps.getDouble("home.z"), warps.getDouble("home.yaw"),
				warps.getDouble("home.pitch"), warps.getString("home.world")));

		server.move(steve, 0, 64, 0);
		run(steve, "warp home");
		assertAt(12.7, 70, -3.3);
		assertEquals(90.5f, steve.getLocation().getYaw(), 0);
		assertEquals(-10.25f, steve.getLocation().getPitch(), 0);
	}

	@Test(timeout = 10000)
	public void enablingSendsStatsOnlyWhenSet() throws Exception {
		start(null);
		// Stats arrive at the site after enabling, so the test waits for them.
		await(() -> !site.stats.isEmpty());
		assertEquals(List.of("name=jWarp&version=v1.0"), site.stats);
		site.stats.clear();
		// Only Send Stats is set, to false.
		start("jWarp:\n  Plugin:\n    Send Stats: false\n");
		// Absence can't be awaited, so the test sleeps half a second and then checks that nothing
		// came.
		Thread.sleep(500);
		assertEquals(List.of(), site.stats);
		// A site that never answers does not hold up the start.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			start("jWarp:\n  Plugin:\n    Send Stats: true\n");
		}
	}

	@Test
	public void checkversionComparesWithTheSite() throws Exception {
		start(null);
		// The version checker is switched on in jCommands' config. Otherwise the command answers
		// with the "disabled" warning, as the next test shows.
		jCommands.plugin.getConfig().set("jWarp.Plugin.Version Checker", true);
		// Three lines are expected: the check notice, then the two warnings once the site reports
		// 1.1.
		assertEquals(List.of("[jWarp] Checking if there's a newer version out...",
				"[jWarp] [WARNING] A new version of jWarp is available, v1.1.",
				"[jWarp] [WARNING] Download it here: http://dev.bukkit.org/bukkit-mods/jwarp/files/"),
				run(steve, "jwarp checkversion", 3));
		// Now that the site reports 1.0, the second line is the up-to-date message.
		site.version = "1.0";
		assertEquals("[jWarp] You're running the latest version of jWarp.", run(steve, "jwarp checkversion", 2).get(1));
	}

	@Test(timeout = 10000)
	public void checkversionIsRefusedWhenOffOrOutOfReach() throws Exception {
		start(null);
		assertEquals(List.of("[jWarp] [WARNING] This feature has been disabled in the config."),
				run(steve, "jwarp checkversion"));
		jCommands.plugin.getConfig().set("jWarp.Plugin.Version Checker", true);
		// With the site stopped, the request through the proxy port fails, and the second message
		// is the read/write warning.
		site.server.stop(0);
		assertTrue(run(steve, "jwarp checkversion", 2).get(1).startsWith("[jWarp] [WARNING] Bad read/write"));
		// A site that never answers does not hold up the server.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			// Only the notice arrives. The check does not hold up dispatchCommand, or the timeout
			// would hit.
			assertEquals(List.of("[jWarp] Checking if there's a newer version out..."), run(steve, "jwarp checkversion", 1));
		}
	}

	@Test
	public void jwarpTakesOnlyTheVersionCheckArguments() throws Exception {
		start(null);
		jCommands.plugin.getConfig().set("jWarp.Plugin.Version Checker", true);
		List<String> usage = List.of("Too many arguments!", "Usage: /jwarp");
		// Without jwarp.checkversion, "cv" gets the usage, while the full word "checkversion"
		// needs no node.
		assertEquals(usage, run(steve, "jwarp cv"));
		assertEquals(usage, run(steve, "jwarp x"));
		assertEquals(usage, run(server.console, "jwarp x"));
		steve.permissions.add("jwarp.checkversion");
		// A word after "cv" still gets the usage, even with the node.
		assertEquals(usage, run(steve, "jwarp cv x"));
		assertEquals("[jWarp] [WARNING] A new version of jWarp is available, v1.1.", run(steve, "jwarp cv", 2).get(1));
	}

	@Test
	public void warpTeleportsAtOnceWithBypass() throws Exception {
		start(null);
		steve.permissions.addAll(Arrays.asList("jwarp.warp", "jwarp.warp.home", "jwarp.teleportbypass"));
		setWarp("home", 10, 70, -20);
		// With bypass, the success message is the only reply.
		assertEquals(List.of("Successfully teleported to warp home"), run(steve, "warp home"));
		assertAt(10, 70, -20);
	}

	@Test
	public void warpTeleportsAfterTheDelay() throws Exception {
		start(null);
		steve.permissions.addAll(Arrays.asList("jwarp.warp", "jwarp.warp.*"));
		setWarp("home", 10, 70, -20);
		// 3 seconds is 60 ticks at 20 per second.
		assertEquals(List.of("DO NOT MOVE! You'll be teleported to home in 3 second(s)."), run(steve, "warp home"));
		// At tick 59 Steve is still at the start. The 60th tick moves him.
		server.getScheduler().tick(59);
		assertAt(0, 64, 0);
		server.getScheduler().tick(1);
		assertAt(10, 70, -20);
	}

	@Test
	public void movingCancelsTheDelayedWarp() throws Exception {
		start(null);
		steve.permissions.addAll(Arrays.asList("jwarp.warp", "jwarp.warp.*"));
		setWarp("home", 10, 70, -20);
		run(steve, "warp home");
		// This move fires the event that cancels the pending warp, so after 60 ticks he stays at 1
		// 64 0.
		server.move(steve, 1, 64, 0);
		server.getScheduler().tick(60);
		assertAt(1, 64, 0);
		assertTrue(steve.messages.contains("You moved! Teleport cancelled"));
	}

	@Test
	public void warplistListsWarpsOrNone() throws Exception {
		start(null);
		steve.permissions.add("jwarp.warplist");
		assertEquals("There are no warps to display", run(steve, "warplist").get(1));
		setWarp("a", 1, 64, 1);
		setWarp("b", 2, 64, 2);
		// The names come in the order they were set.
		assertEquals(List.of("[jWarp] Warp(s):", "a, b"), run(steve, "warplist"));
	}

	@Test
	public void editwarpCarriesEveryFieldToTheNewName() throws Exception {
		start(null);
		steve.permissions.add("jwarp.editwarp");
		setWarp("a", 1.5, 65, -2.5);
		// The console disables a first, so the test can see that enabled=false moves with the
		// rename.
		run(server.console, "togglewarp a");
		assertEquals(List.of("Warp a name changed to b."), run(steve, "editwarp a b"));
		setWarp("c", 3, 64, 3);
		assertEquals(List.of("Warp c already exists."), run(steve, "editwarp b c"));
		// Renaming b to b is refused like any taken name.
		assertEquals(List.of("Warp b already exists."), run(server.console, "editwarp b b"));
		FileConfiguration warps = YamlConfiguration.loadConfiguration(
				new File(folder.getRoot(), "plugins/jWarp/warps.yml"));
		// The old section is gone, and every field appears under the new name.
		assertFalse(warps.contains("a"));
		assertFalse(warps.getBoolean("b.enabled"));
		assertEquals(1.5, warps.getDouble("b.x"), 0);
		assertEquals(65, warps.getDouble("b.y"), 0);
		assertEquals(-2.5, warps.getDouble("b.z"), 0);
		assertTrue(warps.contains("b.yaw") && warps.contains("b.pitch"));
		assertEquals("world", warps.getString("b.world"));
	}

	@Test
	public void togglewarpDisablesAndEnables() throws Exception {
		start(null);
		steve.permissions.addAll(Arrays.asList("jwarp.togglewarp", "jwarp.warp", "jwarp.warp.*"));
		setWarp("home", 10, 70, -20);
		assertEquals(List.of("Warp home has been disabled!"), run(steve, "togglewarp home"));
		// A disabled warp gets the same answer as an unknown one.
		assertEquals(List.of("Warp home does not exist/or isn't accessible!"), run(steve, "warp home"));
		// A second toggle, here from the console, enables the warp again.
		assertEquals(List.of("Warp home has been enabled!"), run(server.console, "togglewarp home"));
		assertTrue(WarpConfig.getWarps().getBoolean("home.enabled"));
	}

	@Test
	public void aMissingPermissionIsRefused() throws Exception {
		start(null);
		setWarp("home", 10, 70, -20);
		List<String> refused = List.of("You don't have enough permissions.");
		// Passing line as the message names the failing command.
		for (String line : List.of("setwarp x", "warp home", "warplist", "editwarp home x", "togglewarp home")) {
			assertEquals(line, refused, run(steve, line));
		}
		// jwarp.warp alone is refused, since the tests grant jwarp.warp.home or jwarp.warp.* next
		// to it wherever warping succeeds.
		steve.permissions.add("jwarp.warp");
		assertEquals(refused, run(steve, "warp home"));
		// The refused "setwarp x" stored nothing.
		assertTrue(WarpConfig.getWarps().contains("home") && !WarpConfig.getWarps().contains("x"));
	}

	@Test
	public void aWrongNumberOfArgumentsGetsTheUsage() throws Exception {
		start(null);
		steve.permissions.addAll(Arrays.asList("jwarp.setwarp", "jwarp.warp", "jwarp.warplist", "jwarp.editwarp", "jwarp.togglewarp"));
		// Each usage line quotes the label as typed.
		assertEquals(List.of("Error!", "Usage: /setwarp <warpname>"), run(steve, "setwarp"));
		assertEquals(List.of("Error!", "Usage: /warp <warpname>"), run(steve, "warp a b"));
		assertEquals(List.of("Too many arguments!", "Usage: /warplist"), run(steve, "warplist a"));
		assertEquals(List.of("Error!", "Usage: /editwarp <oldwarpname> <newwarpname>"), run(steve, "editwarp a"));
		assertEquals(List.of("Error!", "Usage: /editwarp <oldwarpname> <newwarpname>"), run(server.console, "editwarp a"));
		assertEquals(List.of("Error!", "Usage: /togglewarp <warpname>"), run(steve, "togglewarp"));
		assertEquals(List.of("Error!", "Usage: /togglewarp <warpname>"), run(server.console, "togglewarp a b"));
	}

	@Test
	public void anUnknownWarpIsRefused() throws Exception {
		start(null);
		steve.permissions.addAll(Arrays.asList("jwarp.editwarp", "jwarp.togglewarp"));
		assertEquals(List.of("Warp nope does not exist."), run(steve, "editwarp nope x"));
		assertEquals(List.of("Warp nope does not exist."), run(server.console, "editwarp nope x"));
		assertEquals(List.of("You cannot toggle a warp if it's not been created!"), run(steve, "togglewarp nope"));
		assertEquals(List.of("You cannot toggle a warp if it's not been created!"), run(server.console, "togglewarp nope"));
		// Neither the old nor the new name was created.
		assertFalse(WarpConfig.getWarps().contains("x") || WarpConfig.getWarps().contains("nope"));
	}

	@Test
	public void theConsoleIsRefusedPlayerOnlyCommands() throws Exception {
		start(null);
		for (String line : List.of("setwarp home", "warp home", "warplist")) {
			// editwarp and togglewarp do work from the console, as the tests above show.
			assertEquals(List.of("This command can be only used in-game!"), run(server.console, line));
		}
	}
}
