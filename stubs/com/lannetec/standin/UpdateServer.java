package com.lannetec.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the game's update server: not the real server, only what the app's version check
 * (com.lannetec.cache.VersionChecker) and FileDownloader read, on loopback, from what it was given
 * to offer.
 * <ul>
 * <li>GET /ver.json?&lt;app version&gt;,&lt;resource version&gt; answers PASS when nothing offered
 * is newer than the asker's versions; otherwise the update JSON {appver, baseUrl, resVer,
 * appDistrib:{force, txt, sz, url}, resList:[{ver, sz, url, path}]}, appDistrib only for a newer
 * release and resList the resources newer than the asker's (sz in KB, path the directory under the
 * app's data directory that the file goes into, a .zip being unpacked there);</li>
 * <li>GET /files/&lt;name&gt;: an offered file, with its length.</li>
 * </ul>
 * Run by hand: java -cp target/classes:&lt;fastjson jar&gt; com.lannetec.standin.UpdateServer [port]
 * (default 8845; 0 picks a free port). Started so, it offers nothing and answers PASS.
 */
public class UpdateServer implements Closeable {
	private final HttpServer http;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final JSONArray resources = new JSONArray();
	private volatile JSONObject release;
	private volatile double releaseVer;

	public UpdateServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/ver.json", this::version);
		http.createContext("/files/", this::file);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Offers an app release: its version, whether it is forced, its text and the APK. */
	public void release(double ver, boolean force, String txt, String name, byte[] apk) {
		files.put(name, apk);
		JSONObject dist = new JSONObject();
		dist.put("force", force);
		dist.put("txt", txt);
		dist.put("sz", (apk.length + 1023) / 1024 + "K");
		dist.put("url", name);
		releaseVer = ver;
		release = dist;
	}

	/** Offers a resource file of a version, to go into the directory path (e.g. "config/"). */
	public void resource(double ver, String path, String name, byte[] bytes) {
		files.put(name, bytes);
		JSONObject res = new JSONObject();
		res.put("ver", ver);
		res.put("sz", (bytes.length + 1023) / 1024);
		res.put("url", name);
		res.put("path", path);
		synchronized (resources) {
			resources.add(res);
		}
	}

	private void version(HttpExchange ex) throws IOException {
		String[] asked = String.valueOf(ex.getRequestURI().getQuery()).split(",");
		double appVer = parse(asked[0]);
		double resVer = asked.length > 1 ? parse(asked[1]) : 0;
		JSONObject update = new JSONObject();
		JSONArray newer = new JSONArray();
		double top = resVer;
		synchronized (resources) {
			for (Object o : resources) {
				double ver = ((JSONObject) o).getDoubleValue("ver");
				if (ver > resVer) {
					newer.add(o);
					top = Math.max(top, ver);
				}
			}
		}
		boolean app = release != null && releaseVer > appVer;
		if (!app && newer.isEmpty()) {
			send(ex, "PASS".getBytes(StandardCharsets.UTF_8));
			return;
		}
		update.put("appver", app ? releaseVer : appVer);
		update.put("baseUrl", "http://127.0.0.1:" + getPort() + "/files");
		update.put("resVer", top);
		if (app) {
			update.put("appDistrib", release);
		}
		update.put("resList", newer);
		send(ex, update.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] bytes = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		send(ex, bytes);
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void close() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		UpdateServer s = new UpdateServer(args.length > 0 ? Integer.parseInt(args[0]) : 8845);
		System.out.println("stand-in update server on http://127.0.0.1:" + s.getPort() + "/ver.json");
	}
}
