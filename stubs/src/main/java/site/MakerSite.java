// Stand-in for the maker's site, which can't be reached here: it answers the plug-in's version check and
// takes its start-up stats. Java's proxy settings (http.proxyHost, http.proxyPort) send the plug-in's
// requests to it, with no change to the URLs in the code.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MakerSite {

	/** What /projects/jwarp/version.txt holds. */
	public volatile String version;
	/** The queries of the stats requests received, in order. */
	public final List<String> stats = new CopyOnWriteArrayList<>();
	public final HttpServer server;

	/** Listens on port (0: a free one) on this machine. */
	public MakerSite(int port, String version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/projects/jwarp/version.txt", exchange -> reply(exchange, this.version));
		server.createContext("/projects/stats.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			System.out.println("stats: " + query);
			stats.add(query);
			reply(exchange, "");
		});
		server.start();
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** Arguments: the port, and the version that version.txt holds. */
	public static void main(String[] args) throws IOException {
		new MakerSite(Integer.parseInt(args[0]), args[1]);
		System.out.println("Site stand-in on 127.0.0.1:" + args[0] + ", version.txt holds " + args[1]);
	}
}
