// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandSender {

	/** Every message this sender was sent, colour codes dropped, for tests to read. */
	public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private final String prefix;

	/** prefix: what stands before each of its messages on the console. */
	public CommandSender(String prefix) {
		this.prefix = prefix;
	}

	public void sendMessage(String message) {
		String plain = message.replaceAll("\u00a7.", "");
		messages.add(plain);
		System.out.println(prefix + plain);
	}
}
