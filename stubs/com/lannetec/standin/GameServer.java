package com.lannetec.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
 * {"failure":"nameTaken"}; 1009 {userId} the user record, a flag 0 frame for an unknown id.
 * Other types get no reply.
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

	static class User {
		final String id;
		final String key;
		String name;
		int organization;
		/** grid id to the building type held there (0: none); later replies fill it. */
		final Map<Long, Integer> grids = new ConcurrentHashMap<>();

		User(String id, String key) {
			this.id = id;
			this.key = key;
		}
	}

	private final ServerSocket server;
	private final Thread acceptor;
	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private final Random random = new Random();

	public GameServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(this::acceptLoop, "GameServer");
		acceptor.setDaemon(true);
		acceptor.start();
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
					}
					continue;
				}
				handle(user, type, req, out);
			}
		} catch (IOException e) {
			// the client left or the server closed
		} finally {
			clients.remove(socket);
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
		case 1009: {
			String id = req.getString("userId");
			User u = users.get(id == null ? user.id : id);
			if (u == null) {
				reply = null;
			} else {
				reply.put("userId", u.id);
				reply.put("name", u.name);
				reply.put("organization", u.organization);
				reply.put("assartCount", u.grids.size());
			}
			break;
		}
		default:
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

	/** A null json sends the 3-byte flag 0 frame. */
	static void reply(DataOutputStream out, int type, JSONObject json) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream frame = new DataOutputStream(buf);
		frame.writeShort(type);
		if (json == null) {
			frame.writeByte(0);
		} else {
			byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
			frame.writeByte(1);
			frame.writeInt(bytes.length);
			frame.write(bytes);
		}
		synchronized (out) {
			out.writeInt(buf.size());
			buf.writeTo(out);
			out.flush();
		}
	}
}
