package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stands in for the wallpaper site's servers: a small HTTP server on 127.0.0.1 that answers the
 * app's requests by their path, whatever the host, computing every answer from a data file
 * (stubs/standin/data.json: categories and wallpapers). The app's addresses stay as written; the JVM
 * proxy properties http.proxyHost=127.0.0.1 and http.proxyPort=port() point its HTTP here (the
 * request line then carries the absolute address, the Host header the host).
 * Standalone: java -cp target/classes:gson.jar standin.StandInServer [port] [data file]
 */
public class StandInServer {

	/** Computes one endpoint's answer: an object sent as JSON, a byte[] sent as a JPEG, or null for 404. */
	interface Endpoint {
		Object answer(Matcher path, Map<String, String> query) throws IOException;
	}

	private static final String SITE = "http://www.wallpaper-site.example";

	private final Data data;
	private final Map<Pattern, Endpoint> endpoints = new LinkedHashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private volatile Set<String> failingHosts = Set.of();
	private final HttpServer server;
	private volatile Map<String, Object> configuration = Map.of();
	private final Map<Integer, Integer> favourites = new HashMap<>();

	private StandInServer(Data data, int port) throws IOException {
		this.data = data;
		// the older generation's endpoints (http://cdn.wallpaper-site.example/api/android_en_v2/... and
		// http://cdn.wallpapers.example/api/android_en_v2/...)
		endpoint(".*/\\w+,lista_kategorii,-?\\d+\\.html", (path, query) -> items(data.categories.stream()
				.map(c -> json("IdKat", c.id, "Name", c.name)).toArray()));
		endpoint(".*/\\w+,lista_tapety,(-?\\d+)\\.html", (path, query) -> categoryContent(id(path, 1), query.get("szuk")));
		endpoint(".*/info_tapeta,(\\d+)\\.html", (path, query) -> wallpaperInfo(id(path, 1)));
		endpoint(".*/pobierz_jpg_mini,(\\d+)\\.jpg", (path, query) -> jpeg(id(path, 1), 150, 225));
		endpoint(".*/pobierz_jpg_srednie,(\\d+),(\\d+)x(\\d+)\\.jpg", (path, query) -> jpeg(id(path, 1), id(path, 2), id(path, 3)));
		endpoint(".*/pobierz_jpg,(\\d+)\\.jpg", (path, query) -> jpeg(id(path, 1), 720, 1280));

		// the current generation's endpoints: its config servers' (http://serv1.cynelix.example/... and
		// http://serv2.cynelix.example/...), the image servers' of the data, the exit suggestions and the
		// favourites' statistics
		endpoint(".*/tapety3d/config\\.json", (path, query) -> config());
		endpoint(".*/tapety3d/test,(\\w+)", (path, query) -> imageServerTest(path.group(1)));
		endpoint(".*/tapety3d/preview/(\\d+)\\.jpg", (path, query) -> jpeg(id(path, 1), 480, 320));
		endpoint(".*/tapety3d/full/(\\d+)\\.jpg", (path, query) -> jpeg(id(path, 1), 1200, 800));
		endpoint(".*/tapety3d/exit", (path, query) -> exitSuggestions(Integer.parseInt(query.get("licz"))));
		endpoint(".*/tapety3d/favourite", (path, query) -> favourite(Integer.parseInt(query.get("id")), "1".equals(query.get("state"))));

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stand-in server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	/** Starts the server on 127.0.0.1:port (0: any free port) with the data of dataFile. */
	public static StandInServer start(Path dataFile, int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(dataFile)) {
			return new StandInServer(new Gson().fromJson(reader, Data.class), port);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(Paths.get(args.length > 1 ? args[1] : "stubs/standin/data.json"),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on 127.0.0.1:" + server.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Gives the configuration's fields these values (names and values in turn); no arguments: none changed. */
	public void configure(Object... namesAndValues) {
		configuration = json(namesAndValues);
	}

	/** Requests to these hosts ("*": to every host) get HTTP 503; no hosts: none fail. */
	public void failHosts(String... hosts) {
		failingHosts = Set.of(hosts);
	}

	/** The absolute addresses requested so far, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private void endpoint(String pathPattern, Endpoint endpoint) {
		endpoints.put(Pattern.compile(pathPattern), endpoint);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		URI uri = exchange.getRequestURI();
		requests.add(uri.isAbsolute() ? uri.toString() : "http://" + host + uri);
		Object answer = null;
		int status = 404;
		if (failingHosts.contains("*") || failingHosts.contains(host)) {
			status = 503;
		} else {
			for (Map.Entry<Pattern, Endpoint> endpoint : endpoints.entrySet()) {
				Matcher path = endpoint.getKey().matcher(uri.getPath());
				if (path.matches()) {
					answer = endpoint.getValue().answer(path, query(uri.getRawQuery()));
					status = answer == null ? 404 : 200;
					break;
				}
			}
		}
		byte[] body = answer instanceof byte[] ? (byte[]) answer
				: answer != null ? new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static int id(Matcher path, int group) {
		return Integer.parseInt(path.group(group));
	}

	/** A category with the ids of its wallpapers; with a search text, those whose name or category holds it. */
	private Object categoryContent(int categoryId, String search) {
		if (search != null) {
			String text = search.toLowerCase();
			return items(json("IdKat", categoryId, "Name", search, "ListaId", ids(data.wallpapers.stream()
					.filter(w -> w.name.toLowerCase().contains(text) || category(w.category).name.toLowerCase().contains(text))
					.collect(Collectors.toList()))));
		}
		Category category = category(categoryId);
		return category == null ? null : items(json("IdKat", category.id, "Name", category.name, "ListaId",
				ids(data.wallpapers.stream().filter(w -> w.category == categoryId).collect(Collectors.toList()))));
	}

	private Object wallpaperInfo(int id) {
		Wallpaper wallpaper = wallpaper(id);
		return wallpaper == null ? null : items(json("user", wallpaper.user, "tapeta_adres", SITE + "/tapeta," + id + ".html",
				"user_adres", SITE + "/uzytkownik," + wallpaper.user + ".html", "zglos_adres", SITE + "/zglos," + id + ".html"));
	}

	/** The current generation's configuration, with the fields a test changed. */
	private Object config() {
		Map<String, Object> config = json("servers", data.servers.stream().map(server -> json(
				"preview", "http://" + server.host + "/tapety3d/preview/[ID].jpg",
				"full", "http://" + server.host + "/tapety3d/full/[ID].jpg",
				"test", "http://" + server.host + "/tapety3d/test," + server.name)).collect(Collectors.toList()),
				"new", list("NEW"), "best", list("BEST"), "top_download", list("TOP_DOWNLOAD"), "ads", data.ads,
				"redirect", "", "enter", "",
				"exit", "http://apps.cynelix.example/tapety3d/exit?gid=[GID]&jezyk=[JEZYK]&licz=[LICZ]",
				"statistics", "http://stat.cynelix.example/tapety3d/favourite?id=[ID]&state=[STATE]");
		config.putAll(configuration);
		return config;
	}

	private List<Object> list(String name) {
		return data.wallpapers.stream().filter(w -> w.lists.contains(name))
				.map(w -> json("id", w.id, "kadr", w.kadr)).collect(Collectors.toList());
	}

	/** An image server answers its test address after its delay. */
	private Object imageServerTest(String name) throws IOException {
		ImageServer server = data.servers.stream().filter(s -> s.name.equals(name)).findFirst().orElse(null);
		if (server == null) {
			return null;
		}
		try {
			Thread.sleep(server.delay);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return json("name", name);
	}

	/** Two wallpapers to suggest on exit, moving on by one with each exit counted. */
	private Object exitSuggestions(int exits) {
		List<Object> suggestions = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Wallpaper wallpaper = data.wallpapers.get((exits + i) % data.wallpapers.size());
			suggestions.add(json("image", "http://" + data.servers.get(0).host + "/tapety3d/preview/" + wallpaper.id + ".jpg",
					"address", SITE + "/tapeta," + wallpaper.id + ".html"));
		}
		return suggestions;
	}

	/** Counts a wallpaper's favourites up or down. */
	private Object favourite(int id, boolean favourite) {
		synchronized (favourites) {
			return json("id", id, "favourites", favourites.merge(id, favourite ? 1 : -1, Integer::sum));
		}
	}

	/** A JPEG of the wallpaper's colour. */
	private byte[] jpeg(int id, int width, int height) throws IOException {
		if (wallpaper(id) == null) {
			return null;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(colour(id)));
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** The RGB colour of a wallpaper's images: a hue per id. */
	public static int colour(int id) {
		return Color.HSBtoRGB(id * 0.618034f % 1f, 0.55f, 0.85f) & 0xFFFFFF;
	}

	private static String ids(List<Wallpaper> wallpapers) {
		return wallpapers.stream().map(w -> String.valueOf(w.id)).collect(Collectors.joining(","));
	}

	private Category category(int id) {
		return data.categories.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	private Wallpaper wallpaper(int id) {
		return data.wallpapers.stream().filter(w -> w.id == id).findFirst().orElse(null);
	}

	private static Map<String, Object> items(Object... items) {
		return json("polaczenie", "ok", "Items", Arrays.asList(items));
	}

	private static Map<String, Object> json(Object... namesAndValues) {
		Map<String, Object> object = new LinkedHashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			object.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return object;
	}

	/** The data file. */
	static class Data {
		List<Category> categories;
		List<Wallpaper> wallpapers;
		List<ImageServer> servers;
		JsonObject ads;
	}

	/** An image server of the current generation, answering its test address after delay ms. */
	static class ImageServer {
		String name;
		String host;
		int delay;
	}

	static class Category {
		int id;
		String name;
	}

	static class Wallpaper {
		int id;
		String name;
		int category;
		String user;
		int kadr;
		List<String> lists;
	}
}
