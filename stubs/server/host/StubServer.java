package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub of the three servers the app calls, which can't be reached from here: the channel server,
 * the programme guide and the streams' gslb service. The app reaches it as its HTTP proxy, so each
 * request line carries the full address; the reply is worked out from the path and query and the
 * data folder: channels.json ({"channel":[...]}), programs.json (letvId to that channel's day of
 * programmes) and nodes.json ({"hosts":[...]}, the node hosts that serve every stream).
 */
public class StubServer {
	private static final Pattern PROGRAMS = Pattern.compile("/iptv/api/live/tv/channels/([^/]+)/programs/\\d+/\\d+/\\d+\\.json");

	/** The addresses asked for, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final File data;
	private final HttpServer server;

	public StubServer(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy setting at this server. */
	public StubServer asProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		requests.add(uri.toString());
		String path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		Matcher programs = PROGRAMS.matcher(path);
		if (path.equals("/api/channels/my/channels.php")) {
			answer(exchange, 200, read("channels.json"));
		} else if (programs.matches()) {
			JsonObject guide = JsonParser.parseString(read("programs.json")).getAsJsonObject();
			JsonObject reply = new JsonObject();
			reply.add("program", guide.get(programs.group(1)));
			answer(exchange, guide.has(programs.group(1)) ? 200 : 404, reply.toString());
		} else if (path.equals("/gslb") && streams().contains(query.get("stream_id"))) {
			gslb(exchange, query);
		} else {
			answer(exchange, 404, null);
		}
	}

	/** With format=1 the node list; else a redirect to the first node. */
	private void gslb(HttpExchange exchange, Map<String, String> query) throws IOException {
		JsonArray nodes = new JsonArray();
		// The node list asks for expect=2, so its addresses differ from the redirect's.
		String expect = query.containsKey("expect") ? "?expect=" + query.get("expect") : "";
		for (JsonElement host : JsonParser.parseString(read("nodes.json")).getAsJsonObject().getAsJsonArray("hosts")) {
			JsonObject node = new JsonObject();
			node.addProperty("location", "http://" + host.getAsString() + "/live/" + query.get("stream_id") + ".m3u8" + expect);
			nodes.add(node);
		}
		if ("1".equals(query.get("format"))) {
			JsonObject reply = new JsonObject();
			reply.add("nodelist", nodes);
			answer(exchange, 200, reply.toString());
		} else {
			exchange.getResponseHeaders().add("Location", nodes.get(0).getAsJsonObject().get("location").getAsString());
			answer(exchange, 302, null);
		}
	}

	/** The stream ids named in the channel list's stream addresses. */
	private Set<String> streams() throws IOException {
		String channels = read("channels.json");
		Set<String> ids = new HashSet<>();
		Matcher m = Pattern.compile("stream_id=([^&\"]+)").matcher(channels == null ? "" : channels);
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}

	private String read(String name) throws IOException {
		File file = new File(data, name);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		return query;
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		if (body == null && code == 200) {
			code = 404;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
