package com.lannetec.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the game's server: not the real server, only enough of it for the app's own code
 * to run against, on loopback, with its state in memory. Every reply is computed from the request
 * and that state.
 * <p>
 * Framing, both ways: an int32 big-endian byte count, then that many bytes.
 * <ul>
 * <li>client to server: one request, its JSON text in UTF-8, with an int "type" (read leniently,
 * so unquoted keys are fine);</li>
 * <li>server to client: one frame as the app reads it: int16 type, uint8 flag, and when the flag
 * is 1 an int32 byte count and the JSON in UTF-8. A flag 0 frame is those 3 bytes only.</li>
 * </ul>
 * Login: the first request must be {"type":1,"userId":"&lt;id&gt;","key":"&lt;key&gt;"}. The
 * reply is a type 1 frame {"status":s}: an unknown id is registered with its key, s=6 (new user);
 * a known id with its own key gets s=4 once it has a name and s=6 before; a known id with another
 * key (or no id) gets s=5 (refused) and the connection is closed.
 * <p>
 * Requests answered (the reply has the request's type): 1022 two lists of free random names,
 * {"b":[..],"g":[..]}; 1028 name check, a flag 0 frame when the name is free or the asker's own,
 * {"name":..} when another user holds it; 1021 {data:{name}} sets the name, {"name":..}, or
 * {"failure":"nameTaken"}; 1009 {userId} the user record (User.record with userId, name,
 * organization and assartCount), a flag 0 frame for an unknown id.
 * <p>
 * Map tiles, asked for by tile id (level, row and column as core.tile.Tile packs them), answered
 * in the tile frame: int16 type, then per tile int64 id, int32 byte count and the bytes, then
 * int64 -1 (1008 has a uint8 1 after the type). The map is a set of painted level-19 cells (see
 * {@link #paintCell}), each an ARGB value whose alpha is the cell's type.
 * <ul>
 * <li>1006 {"data":[id..]}: a 256 x 256 PNG of the tile, one pixel per level-19 cell when the
 * tile is of level 11 (pixel x the column, y the row inside it), the painted cells' values and
 * transparent elsewhere;</li>
 * <li>1008 {"data":[id..]}: the tile's ground, a 256 x 256 opaque PNG of one grey computed from
 * the id;</li>
 * <li>1007 {data:[id..]}: the tile's vector lines: int16 line count, uint8 1 (bytes per value),
 * then per line int16 byte count and (x, y) pixel pairs; the two diagonals of the tile;</li>
 * <li>1024 {"tGridId":id}: a 256 x 256 PNG, one pixel per tile of 8 levels finer: where it holds
 * painted level-19 cells, opaque with their number in the low 16 bits (so the high half reads
 * 0xFF00), elsewhere 0.</li>
 * </ul>
 * {@link #paintCell} also pushes the change to every logged-in client as a -24319 grid-table
 * frame: int16 -24319, int16 table count 1, int64 level-11 tile id, uint16 entry count 1, uint8 x,
 * uint8 y, int32 value.
 * <p>
 * Other types go to the {@link Area}s, each a part of the game's rules in its own file; a type that
 * none of them knows gets no reply.
 * <p>
 * Run by hand: java -cp target/classes:&lt;fastjson jar&gt; com.lannetec.standin.GameServer [port]
 * (default 9100; 0 picks a free port).
 */
public class GameServer implements Closeable {
	static final int LOGIN = 1;
	private static final String[] FAMILY = {"An", "Bai", "Chen", "Du", "Fang", "Gao", "He", "Jiang",
			"Lin", "Ma", "Qin", "Shen", "Tang", "Wang", "Xu", "Yang", "Zhou"};
	private static final String[] BOY = {"Feng", "Gang", "Hao", "Jun", "Lei", "Long", "Peng", "Qiang",
			"Tao", "Wei"};
	private static final String[] GIRL = {"Fang", "Hong", "Jing", "Li", "Lin", "Mei", "Na", "Ting",
			"Yan", "Yu"};

	public static class User {
		public final String id;
		final String key;
		public String name;
		public int organization;
		/** grid id to the building type held there (0: none); later replies fill it. */
		final Map<Long, Integer> grids = new ConcurrentHashMap<>();
		/** The player's other attributes, by their names in the 1009 record; the areas change them. */
		public final JSONObject record = new JSONObject();
		/** The logged-in connection's output, for pushes; null when offline. */
		volatile DataOutputStream session;

		User(String id, String key) {
			this.id = id;
			this.key = key;
		}
	}

	/** A part of the game's rules, in its own file, answering the request types it knows. */
	interface Area {
		/** Answers the request and returns true, or returns false when the type is not its own. */
		boolean handle(GameServer server, User user, int type, JSONObject req, DataOutputStream out) throws IOException;
	}

	private final List<Area> areas = new ArrayList<>();
	private final ServerSocket server;
	private final Thread acceptor;
	final Map<String, User> users = new ConcurrentHashMap<>();
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	/** Outputs of the logged-in connections, for pushes. */
	private final Set<DataOutputStream> sessions = ConcurrentHashMap.newKeySet();
	/** Painted level-19 cells: grid id to ARGB value. */
	private final Map<Long, Integer> cells = new ConcurrentHashMap<>();
	private final Random random = new Random();

	public GameServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		areas.add(new NetworkArea());
		areas.add(new MapArea());
		areas.add(new MapArea2(this));
		areas.add(new StartArea());
		areas.add(new RipArea());
		areas.add(new ToolsArea());
		acceptor = new Thread(this::acceptLoop, "GameServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * Registers a player, as a first login would, and gives it a name (null: a new user) and an
	 * organization; the login with this id and key then gets status 4 once the name is set.
	 */
	public User register(String id, String key, String name, int organization) {
		User user = new User(id, key);
		user.name = name;
		user.organization = organization;
		users.put(id, user);
		return user;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		server.close();
		try {
			// the port is only let go once the acceptor is out of accept(); until then it still accepts
			acceptor.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (Socket s : clients) {
			s.close();
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
		System.out.println("stand-in game server on 127.0.0.1:" + s.getPort());
		s.acceptor.join();
	}

	private void acceptLoop() {
		try {
			while (true) {
				Socket socket = server.accept();
				clients.add(socket);
				Thread t = new Thread(() -> serve(socket), "GameServer-client");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket socket) {
		User user = null;
		DataOutputStream session = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			while (true) {
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				JSONObject req;
				try {
					req = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
				} catch (RuntimeException e) {
					System.err.println("stand-in: unreadable request " + new String(bytes, StandardCharsets.UTF_8));
					continue;
				}
				int type = req.getIntValue("type");
				if (user == null) {
					if (type == LOGIN) {
						user = login(req, out);
						if (user == null) {
							return;
						}
						session = out;
						sessions.add(out);
						user.session = out;
					}
					continue;
				}
				handle(user, type, req, out);
			}
		} catch (IOException e) {
			// the client left or the server closed
		} finally {
			clients.remove(socket);
			if (session != null) {
				sessions.remove(session);
				if (user.session == session) {
					user.session = null;
				}
			}
		}
	}

	private User login(JSONObject req, DataOutputStream out) throws IOException {
		String id = req.getString("userId");
		String key = req.getString("key");
		User user;
		int status;
		synchronized (users) {
			user = id == null ? null : users.get(id);
			if (id == null) {
				status = 5;
			} else if (user == null) {
				user = new User(id, key);
				users.put(id, user);
				status = 6;
			} else if (!Objects.equals(user.key, key)) {
				status = 5;
			} else {
				status = user.name == null ? 6 : 4;
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("status", status);
		reply(out, LOGIN, reply);
		return status == 5 ? null : user;
	}

	private void handle(User user, int type, JSONObject req, DataOutputStream out) throws IOException {
		JSONObject reply = new JSONObject();
		switch (type) {
		case 1022:
			reply.put("b", freeNames(BOY));
			reply.put("g", freeNames(GIRL));
			break;
		case 1028: {
			String name = req.getString("name");
			if (heldByOther(user, name)) {
				reply.put("name", name);
			} else {
				reply = null;
			}
			break;
		}
		case 1021: {
			String name = req.getJSONObject("data").getString("name");
			synchronized (users) {
				if (heldByOther(user, name)) {
					reply.put("failure", "nameTaken");
				} else {
					user.name = name;
					reply.put("name", name);
				}
			}
			break;
		}
		case 1006:
		case 1007:
		case 1008:
			replyFrame(out, tiles(type, req.getJSONArray("data")));
			return;
		case 1024: {
			JSONArray ids = new JSONArray();
			ids.add(req.getLongValue("tGridId"));
			replyFrame(out, tiles(type, ids));
			return;
		}
		case 1009: {
			String id = req.getString("userId");
			User u = users.get(id == null ? user.id : id);
			if (u == null) {
				reply = null;
			} else {
				reply.putAll(u.record);
				reply.put("userId", u.id);
				reply.put("name", u.name);
				reply.put("organization", u.organization);
				reply.put("assartCount", u.grids.size());
			}
			break;
		}
		default:
			for (Area area : areas) {
				if (area.handle(this, user, type, req, out)) {
					return;
				}
			}
			System.err.println("stand-in: no reply for type " + type);
			return;
		}
		reply(out, type, reply);
	}

	private boolean heldByOther(User user, String name) {
		for (User u : users.values()) {
			if (u != user && name != null && name.equals(u.name)) {
				return true;
			}
		}
		return false;
	}

	private JSONArray freeNames(String[] given) {
		JSONArray names = new JSONArray();
		for (int i = 0; i < 100 && names.size() < 10; i++) {
			String name = FAMILY[random.nextInt(FAMILY.length)] + " " + given[random.nextInt(given.length)];
			if (!names.contains(name) && !heldByOther(null, name)) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * Paints a level-19 cell (value 0 clears it) and pushes the change to the logged-in clients.
	 */
	public void paintCell(long gridId, int value) throws IOException {
		if (value == 0) {
			cells.remove(gridId);
		} else {
			cells.put(gridId, value);
		}
		int level = (int) (gridId >>> 48);
		int row = (int) (gridId >>> 24 & 0xFFFFFF);
		int column = (int) (gridId & 0xFFFFFF);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream frame = new DataOutputStream(buf);
		frame.writeShort(-24319);
		frame.writeShort(1);
		frame.writeLong(tileId(level - 8, row >> 8, column >> 8));
		frame.writeShort(1);
		frame.writeByte(column & 0xFF);
		frame.writeByte(row & 0xFF);
		frame.writeInt(value);
		for (DataOutputStream out : sessions) {
			replyFrame(out, buf.toByteArray());
		}
	}

	static long tileId(int level, int row, int column) {
		return (long) level << 48 | (long) row << 24 | column;
	}

	/** The tile frame of the type for the tile ids. */
	private byte[] tiles(int type, JSONArray ids) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream frame = new DataOutputStream(buf);
		frame.writeShort(type);
		if (type == 1008) {
			frame.writeByte(1);
		}
		for (int i = 0; ids != null && i < ids.size(); i++) {
			long id = ids.getLongValue(i);
			int level = (int) (id >>> 48);
			int row = (int) (id >>> 24 & 0xFFFFFF);
			int column = (int) (id & 0xFFFFFF);
			byte[] bytes;
			if (type == 1007) {
				bytes = diagonals();
			} else if (type == 1008) {
				int grey = (int) ((level * 31 + row * 17 + column * 7) % 200) + 40;
				int[] pixels = new int[256 * 256];
				java.util.Arrays.fill(pixels, 0xFF000000 | grey << 16 | grey << 8 | grey);
				bytes = png(pixels);
			} else {
				// 1006: the level-19 cells, 8 levels finer; 1024: the tiles 8 levels finer, each
				// counting the level-19 cells in it.
				int finer = level + 8;
				int[] pixels = new int[256 * 256];
				for (Map.Entry<Long, Integer> cell : cells.entrySet()) {
					long gridId = cell.getKey();
					int shift = 19 - finer;
					if ((int) (gridId >>> 48) != 19 || shift < 0) {
						continue;
					}
					int cellRow = (int) (gridId >>> 24 & 0xFFFFFF) >> shift;
					int cellColumn = (int) (gridId & 0xFFFFFF) >> shift;
					if (cellRow >> 8 != row || cellColumn >> 8 != column) {
						continue;
					}
					int at = (cellRow & 0xFF) * 256 + (cellColumn & 0xFF);
					pixels[at] = type == 1006 ? cell.getValue() : 0xFF000000 | (pixels[at] + 1);
				}
				bytes = png(pixels);
			}
			frame.writeLong(id);
			frame.writeInt(bytes.length);
			frame.write(bytes);
		}
		frame.writeLong(-1);
		return buf.toByteArray();
	}

	/** Two lines, (0, 0)-(255, 255) and (255, 0)-(0, 255), one byte a value. */
	private static byte[] diagonals() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream bytes = new DataOutputStream(buf);
		bytes.writeShort(2);
		bytes.writeByte(1);
		bytes.writeShort(4);
		bytes.write(new byte[] {0, 0, (byte) 255, (byte) 255});
		bytes.writeShort(4);
		bytes.write(new byte[] {(byte) 255, 0, 0, (byte) 255});
		return buf.toByteArray();
	}

	static void replyFrame(DataOutputStream out, byte[] frame) throws IOException {
		synchronized (out) {
			out.writeInt(frame.length);
			out.write(frame);
			out.flush();
		}
	}

	/** Pushes a frame to the user's connection, if the user is online. */
	public void push(User user, int type, Object json) throws IOException {
		DataOutputStream out = user.session;
		if (out != null) {
			reply(out, type, json);
		}
	}

	/** A frame of any JSON value; a null json sends the 3-byte flag 0 frame. */
	static void reply(DataOutputStream out, int type, Object json) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream frame = new DataOutputStream(buf);
		frame.writeShort(type);
		if (json == null) {
			frame.writeByte(0);
		} else {
			byte[] bytes = JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
			frame.writeByte(1);
			frame.writeInt(bytes.length);
			frame.write(bytes);
		}
		replyFrame(out, buf.toByteArray());
	}

	private static byte[] png(int[] pixels) throws IOException {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 256, 256, pixels, 0, 256);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
