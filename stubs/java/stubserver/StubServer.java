/*
 * The stand-in backend, written for this project: a plain JDK HTTP server on the address in
 * HttpContants (loopback). It answers the app's requests from its data file (stubs/data/seed.json)
 * and keeps everything the app creates or changes in memory while it runs.
 */
package stubserver;

import com.alnero.pcuser.main.http.HttpContants;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class StubServer implements HttpHandler {

	/** Where stored files are served: the addresses ImageHelper makes. */
	private static final String FILES = HttpContants.URL_FILE.substring(HttpContants.URL_FILE.indexOf("/", 7));
	/** Where the published versions' packages are downloaded. */
	private static final String VERSIONS = HttpContants.URL_VERSION_UPDATE.substring(HttpContants.URL_VERSION_UPDATE.indexOf("/", 7));

	private static StubServer running;

	final Store store;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, Object> owners = new HashMap<String, Object>();

	StubServer(Store store) {
		this.store = store;
		for (Object api : new Object[] { new AccountApi(store), new InfoApi(store), new CommunityApi(store), new RadioApi(store),
				new ConsultantApi(store), new SelfTestApi(store), new OrderApi(store), new HomeApi(store), new MineApi(store) }) {
			for (Method m : api.getClass().getDeclaredMethods()) {
				if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Request.class) {
					methods.put(m.getName(), m);
					owners.put(m.getName(), api);
				}
			}
		}
	}

	/** Starts the server once per process; later calls return the running one. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			File data = new File(System.getProperty("stub.data", "stubs/data/seed.json"));
			StubServer server = new StubServer(new Store(new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))));
			HttpServer http = HttpServer.create(new InetSocketAddress(HttpContants.HOST, HttpContants.PORT), 0);
			http.createContext("/", server);
			http.start();
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on " + HttpContants.URL_BASE);
	}

	public Store store() {
		return store;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Request request = new Request(path, parse(exchange.getRequestURI().getRawQuery()));
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
			} else {
				request.params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			Object answer;
			Method method = methods.get(name);
			if (path.startsWith(FILES)) {
				byte[] file = store.files.get(name) == null && store.pictures.contains(name) ? placeholder(name) : store.files.get(name);
				answer = file == null ? new Reply("text/plain", new byte[0]) : new Reply("application/octet-stream", file);
				((Reply) answer).status = file == null ? 404 : 200;
			} else if (path.startsWith(VERSIONS) && store.find("versions", "updateUrl", name) != null) {
				// every version's package is this app's apk as aapt packs it (the tests and the start run from the project root)
				answer = new Reply("application/vnd.android.package-archive", Files.readAllBytes(new File("target/resources.ap_").toPath()));
			} else if (method == null) {
				answer = Store.fail("unknown method " + name);
			} else {
				try {
					answer = method.invoke(owners.get(name), request);
				} catch (InvocationTargetException e) {
					if (!(e.getCause() instanceof ApiException)) {
						throw e;
					}
					answer = Store.fail(e.getCause().getMessage());
				}
			}
			Reply reply = answer instanceof Reply ? (Reply) answer : new Reply("application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			putExactHeader(exchange.getResponseHeaders(), "X-Reqid", String.valueOf(System.nanoTime()));
			exchange.sendResponseHeaders(reply.status, reply.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	static Map<String, String> parse(String form) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				map.put(URLDecoder.decode(pair, "UTF-8"), null);
			} else {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	/**
	 * Qiniu's SDK reads the request id of an upload only under the exact name X-Reqid, which Headers
	 * would write as X-reqid (needs --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED).
	 */
	@SuppressWarnings("unchecked")
	static void putExactHeader(Headers headers, String name, String value) throws Exception {
		Field map = Headers.class.getDeclaredField("map");
		map.setAccessible(true);
		((Map<String, List<String>>) map.get(headers)).put(name, Collections.singletonList(value));
	}

	/** Text parts become parameters; parts with a file name are kept in the request's files. */
	static void parseMultipart(byte[] body, String boundary, Request request) throws Exception {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (headerEnd < 0 || !name.find()) {
				continue;
			}
			String value = part.substring(headerEnd + 4, part.length() - 2);
			if (part.substring(0, headerEnd).contains("filename=")) {
				request.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		return bytes.toByteArray();
	}

	/** A picture that the data names and nobody uploaded: a PNG of one colour, made from the name. */
	static byte[] placeholder(String name) throws Exception {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[160 * 120];
		Arrays.fill(pixels, name.hashCode() & 0xffffff);
		image.setRGB(0, 0, 160, 120, pixels, 0, 160);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** A reply that is not the JSON envelope: a page, a file or an error status. */
	static class Reply {
		final String type;
		final byte[] body;
		int status = 200;

		Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}
}
