// Stand-in for the game's records server (a game's server, not rebuilt): keeps each device's latest
// upload in memory and answers the seven rankings from them. Start it with
//   java stubs/src/main/java/recordsserver/RecordsServer.java 8080
// and point the app's hosts at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080.
package recordsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RecordsServer {
	// ranking page -> the upload field it ranks; the pages ending in "today" hold only today's uploads
	private static final Map<String, String> BOARDS = Map.of("classictoday", "clt", "classic", "cl",
			"itemtoday", "itt", "item", "it", "timetoday", "tlt", "time", "tl", "pick", "lp");
	private static final List<String> CODED = List.of("clt", "cl", "itt", "it", "tlt", "tl");

	private final Map<String, Map<String, String>> uploads = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("records server on 127.0.0.1:" + server.getAddress().getPort());
	}

	// Port 0 takes a free one.
	public static HttpServer start(int port) throws IOException {
		RecordsServer records = new RecordsServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", records::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Through a proxy the request URI is absolute; the page is the path's last part.
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String reply = page.equals("insert") ? insert(query)
				: BOARDS.containsKey(page) ? ranking(page, query) : null;
		byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length == 2 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	/**
	 * The app's record code: base 36 of value * 7919 + 13, then value % 36 as one base 36
	 * character. -1 when the parts disagree.
	 */
	static long decode(String code) {
		try {
			long n = Long.parseLong(code.substring(0, code.length() - 1), 36) - 13;
			long value = n / 7919;
			boolean valid = n >= 0 && n % 7919 == 0 && Character.forDigit((int) (value % 36), 36) == code.charAt(code.length() - 1);
			return valid ? value : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private String insert(Map<String, String> query) {
		Map<String, String> upload = new HashMap<>(query);
		for (String field : CODED) {
			long value = decode(query.getOrDefault(field, ""));
			if (value < 0) {
				return "e";
			}
			upload.put(field, Long.toString(value));
		}
		if (query.get("aid") == null || !query.getOrDefault("lp", "").matches("\\d+")) {
			return "e";
		}
		upload.put("date", LocalDate.now().toString());
		uploads.put(query.get("aid"), upload);
		return "1";
	}

	/**
	 * sum rows of rank, name, country, score, date, best first and padded with empty rows, then the
	 * asking device's name, best and rank (0 and 0 without an upload).
	 */
	private String ranking(String page, Map<String, String> query) {
		String field = BOARDS.get(page);
		String today = LocalDate.now().toString();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> upload : uploads.values()) {
			if (!page.endsWith("today") || upload.get("date").equals(today)) {
				rows.add(upload);
			}
		}
		rows.sort((a, b) -> Long.compare(Long.parseLong(b.get(field)), Long.parseLong(a.get(field))));
		int sum = Integer.parseInt(query.getOrDefault("sum", "0"));
		List<String> reply = new ArrayList<>();
		for (int i = 0; i < sum; i++) {
			if (i < rows.size()) {
				Map<String, String> row = rows.get(i);
				reply.addAll(List.of(Integer.toString(i + 1), row.get("name"), row.get("lo"), row.get(field), row.get("date")));
			} else {
				reply.addAll(List.of("", "", "", "", ""));
			}
		}
		String name = "";
		String best = "0";
		int rank = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).get("aid").equals(query.get("aid"))) {
				name = rows.get(i).get("name");
				best = rows.get(i).get(field);
				rank = i + 1;
			}
		}
		reply.addAll(List.of(name, best, Integer.toString(rank)));
		return String.join(",", reply);
	}
}
