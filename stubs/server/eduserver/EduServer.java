package eduserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.arnx.jsonic.JSON;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The stand-in for the app's backend: one HTTP server on port 80 of the address that "app.example" resolves
 * to (the JVM gets -Djdk.net.hosts.file=stubs/hosts, which maps every placeholder host to loopback), answering
 * the JSON routes under /edu/ from the in-memory State (seed.json) and serving stored uploads and static files.
 * Tests call start() once per JVM; to run it alone: java -Djdk.net.hosts.file=stubs/hosts -cp <classes>:<jsonic>
 * eduserver.EduServer (SMS codes it "sends" are printed to stdout).
 */
public class EduServer {
	private static final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
	private static HttpServer mServer;

	public static void main(String[] args) {
		start();
		System.out.println("EduServer listening on " + mServer.getAddress());
	}

	public static synchronized void start() {
		if (mServer != null)
			return;
		AccountRoutes.register();
		OrgRoutes.register();
		NoticeRoutes.register();
		DiscussRoutes.register();
		try {
			mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), 80), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		mServer.createContext("/", x -> {
			try {
				handle(x);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				x.close();
			}
		});
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.start();
	}

	public static void route(String path, Route r) {
		mRoutes.put(path, r);
	}

	private static void handle(HttpExchange x) throws IOException {
		String raw = x.getRequestURI().getRawPath();
		Req r = new Req(dec(raw.startsWith("/edu/") ? raw.substring(5) : raw.substring(1)));
		query(r, x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes();
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/"))
			multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else if (ct.contains("x-www-form-urlencoded"))
			query(r, new String(body, UTF_8));
		if (r.p("unitId") == null && r.p("unit") != null)
			r.add("unitId", r.p("unit"));
		Route rt = mRoutes.get(r.path);
		if (rt == null) {
			String path = r.path.equals("servlet/downloadFile.htm") ? r.p("filePath") : r.path;
			byte[] b = path == null ? null : State.get().stored(path);
			send(x, b == null ? 404 : 200, type(path), b == null ? new byte[0] : b);
			return;
		}
		Map<String, Object> env = new LinkedHashMap<>();
		try {
			Object o;
			synchronized (State.get()) {
				o = rt.handle(r);
			}
			if (o instanceof byte[]) {
				send(x, 200, type(r.p("filePath")), (byte[]) o);
				return;
			}
			env.put("status", "OK");
			env.put("statusCode", "1");
			env.put("msg", o instanceof Reply ? ((Reply) o).msg : "");
			env.put("result", o instanceof Reply ? ((Reply) o).result : o);
		} catch (Exception e) {
			if (!(e instanceof Fail))
				e.printStackTrace();
			env.put("status", "NG");
			env.put("statusCode", e instanceof Fail ? ((Fail) e).statusCode : "1");
			env.put("msg", e instanceof Fail ? e.getMessage() : "服务器内部错误");
			env.put("result", null);
		}
		send(x, 200, "application/json; charset=UTF-8", JSON.encode(env).getBytes(UTF_8));
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}

	private static String type(String path) {
		String ext = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "png": case "gif": return "image/" + ext;
		case "jpg": case "jpeg": return "image/jpeg";
		case "html": return "text/html; charset=UTF-8";
		case "apk": return "application/vnd.android.package-archive";
		default: return "application/octet-stream";
		}
	}

	private static void query(Req r, String q) {
		if (q != null)
			for (String kv : q.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					r.add(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
				}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Text parts (UTF-8) become parameters, parts with a filename become files. */
	private static void multipart(Req r, byte[] body, String boundary) {
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
			byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name == null)
				continue;
			if (file != null)
				r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(file, data));
			else
				r.add(name, new String(data, UTF_8));
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
