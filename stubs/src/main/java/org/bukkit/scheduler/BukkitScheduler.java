// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Counts ticks, 20 to the second; the server or a test advances them with tick. */
public class BukkitScheduler {

	private record Task(long due, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(now + delay, task));
		return ++lastId;
	}

	/** Runs the task at once on a thread of its own, which does not keep the server running. */
	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	/** Lets the given number of ticks pass, running each task once when its delay is over. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			now++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.due() <= now) {
					tasks.remove(task);
					task.runnable().run();
				}
			}
		}
	}
}
