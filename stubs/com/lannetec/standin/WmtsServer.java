package com.lannetec.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * STAND-IN for a WMTS tile server (the map's HTTP tile source): not a real map service, it draws
 * every tile. It listens on loopback only and answers GetTile in both forms the engine's
 * wmts.TileUrlBuilder builds:
 * <ul>
 * <li>KVP: any path, query SERVICE=WMTS&amp;REQUEST=GetTile&amp;...&amp;TILEMATRIX=m&amp;TILEROW=r&amp;TILECOL=c&amp;FORMAT=f
 * (parameter names in any case);</li>
 * <li>REST: .../layer/style/matrixSet/m/r/c.ext.</li>
 * </ul>
 * The reply is a tileSize x tileSize image filled with one colour taken from (matrix, row, col), see
 * {@link #colorOf}, so different tiles differ. FORMAT image/jpeg or a .jpg/.jpeg extension gives
 * JPEG; anything else (image/png, .png, the engine's default "tiles") gives PNG. A request that is
 * not a GetTile, or lacks a row or column, gets 400.
 * <p>
 * Run by hand: java -cp target/classes com.lannetec.standin.WmtsServer [port [tileSize]]
 * (default 9200 and 256; port 0 picks a free port). Tile URL base: http://127.0.0.1:port/wmts
 */
public class WmtsServer implements Closeable {
	private final HttpServer server;
	private final int tileSize;
	private final AtomicInteger tileRequests = new AtomicInteger();

	public WmtsServer(int port) throws IOException {
		this(port, 256);
	}

	public WmtsServer(int port, int tileSize) throws IOException {
		this.tileSize = tileSize;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Base URL to give the tile layer, e.g. http://127.0.0.1:9200/wmts. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/wmts";
	}

	/** Number of tiles served so far. */
	public int getTileRequests() {
		return tileRequests.get();
	}

	/** The ARGB colour (opaque) of the tile at (matrix, row, col). */
	public static int colorOf(String matrix, int row, int col) {
		int h = (matrix + "/" + row + "/" + col).hashCode() * 0x9E3779B1;
		return 0xFF000000 | (h >>> 8);
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String matrix;
			String row;
			String col;
			String format;
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (query.containsKey("REQUEST")) {
				if (!"GetTile".equalsIgnoreCase(query.get("REQUEST"))) {
					reply(exchange, 400, "only GetTile is served");
					return;
				}
				matrix = query.get("TILEMATRIX");
				row = query.get("TILEROW");
				col = query.get("TILECOL");
				format = query.get("FORMAT");
			} else {
				String[] parts = exchange.getRequestURI().getPath().split("/");
				if (parts.length < 4) {
					reply(exchange, 400, "expected .../matrix/row/col.ext");
					return;
				}
				matrix = parts[parts.length - 3];
				row = parts[parts.length - 2];
				String last = parts[parts.length - 1];
				int dot = last.lastIndexOf('.');
				col = dot < 0 ? last : last.substring(0, dot);
				format = dot < 0 ? "" : last.substring(dot + 1);
			}
			int r;
			int c;
			try {
				r = Integer.parseInt(row);
				c = Integer.parseInt(col);
			} catch (NumberFormatException | NullPointerException e) {
				reply(exchange, 400, "bad TILEROW/TILECOL");
				return;
			}
			String f = format == null ? "" : format.toLowerCase(Locale.ROOT);
			boolean jpeg = f.contains("jpeg") || f.contains("jpg");
			byte[] body = drawTile(colorOf(matrix == null ? "" : matrix, r, c), jpeg);
			tileRequests.incrementAndGet();
			exchange.getResponseHeaders().set("Content-Type", jpeg ? "image/jpeg" : "image/png");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	private byte[] drawTile(int argb, boolean jpeg) throws IOException {
		BufferedImage image = new BufferedImage(tileSize, tileSize,
				jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(argb, true));
		g.fillRect(0, 0, tileSize, tileSize);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, jpeg ? "jpeg" : "png", bytes);
		return bytes.toByteArray();
	}

	private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
		Map<String, String> result = new HashMap<String, String>();
		if (raw == null || raw.isEmpty())
			return result;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			result.put(URLDecoder.decode(key, "UTF-8").toUpperCase(Locale.ROOT), URLDecoder.decode(value, "UTF-8"));
		}
		return result;
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
		int size = args.length > 1 ? Integer.parseInt(args[1]) : 256;
		WmtsServer server = new WmtsServer(port, size);
		System.out.println("WMTS stand-in on " + server.getBaseUrl());
	}
}
