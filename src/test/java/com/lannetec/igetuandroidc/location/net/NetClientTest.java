/*
 * Drives NetClient against a local game server listening on a free port. Each test rewrites
 * cfg.ini in the app directory so the client connects there, and registers this test on the
 * default EventBus to collect NetEvent objects by type. Replies arrive as NetEvents whose data is
 * already decoded by type: a JSON string for 1022 and a GmUser for 1009. The last test swaps the
 * server for a bare ServerSocket that writes length-prefixed frames, checking that a listener
 * registered for a type gets them byte for byte. tearDown closes the client before the server.
 */
package com.lannetec.igetuandroidc.location.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.standin.GameServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
	private final BlockingQueue<NetEvent> events = new LinkedBlockingQueue<>();
	private GameServer server;
	private NetClient client;

	@Subscribe
	public void onNetEvent(NetEvent event) {
		events.add(event);
	}

	/**
	 * Writes a one-section ini pointing the client at loopback on the given port; it must run
	 * before NetClient.getInstance() so the client reads the new address.
	 */
	static void pointCfgAt(int port) throws IOException {
		try (FileWriter w = new FileWriter(UserIdProvider.getAppDir() + "/cfg.ini")) {
			w.write("[server]\nhost=127.0.0.1\nport=" + port + "\n");
		}
	}

	@Before
	public void setUp() throws IOException {
		server = new GameServer(0);
		pointCfgAt(server.getPort());
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() throws IOException {
		EventBus.getDefault().unregister(this);
		if (client != null) {
			client.close();
		}
		server.close();
	}

	/**
	 * Polls until an event of the wanted type turns up and discards the others, all under one 5000
	 * ms deadline. Each poll waits only for the time left, so a stream of other types cannot
	 * stretch the wait. Once the time is used up, poll returns null and the method fails.
	 */
	private NetEvent await(int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		NetEvent e;
		while ((e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (e.type == type) {
				return e;
			}
		}
		throw new AssertionError("no NetEvent " + type);
	}

	@Test
	public void failsWithoutServer() throws Exception {
		// Closing the server first leaves nothing listening, so the connect fails: the client
		// posts type -2 and reports status -2.
		server.close();
		client = NetClient.getInstance();
		await(-2);
		assertEquals(-2, NetClient.getStatus());
	}

	@Test
	public void repliesReachTheBusDecodedByType() throws Exception {
		client = NetClient.getInstance();
		// The test waits for type 6 before its first send.
		await(6);
		client.send("{type:1022}");
		// The 1022 reply is JSON text whose array g supplies a name. The 1021 request then sends
		// that name, and the 1009 reply must carry both it and this user id.
		JSONObject names = JSON.parseObject((String) await(1022).data);
		String name = names.getJSONArray("g").getString(0);
		client.send("{type:1021,data:{name:" + JSON.toJSONString(name) + "}}");
		await(1021);
		client.send(String.format("{userId:%s,type:1009}", UserIdProvider.getUserId()));
		GmUser user = (GmUser) await(1009).data;
		assertEquals(UserIdProvider.getUserId(), user.getUserId());
		assertEquals(name, user.getName());
	}

	@Test
	public void listenerGetsTheFramesOfItsType() throws Exception {
		// The listener's frame is compared whole with these bytes, so it must arrive exactly as
		// written, without the 4-byte length written ahead of it.
		byte[] tile = {0x03, (byte) 0xEE, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 1, 42, -1, -1, -1, -1, -1, -1, -1, -1};
		// Port 0 lets the system choose a free port, which is then written to cfg.ini for the
		// client.
		try (ServerSocket tiles = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			pointCfgAt(tiles.getLocalPort());
			final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
			client = NetClient.getInstance();
			client.request((type, head, frame) -> frames.add(frame), "1006");
			tiles.setSoTimeout(5000);
			try (Socket s = tiles.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				// Reads and discards the client's first message, an int length followed by that
				// many bytes, before answering.
				in.readFully(new byte[in.readInt()]);
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				byte[] login = {0, 1, 1, 0, 0, 0, 12, '{', '"', 's', 't', 'a', 't', 'u', 's', '"', ':', '4', '}'};
				// Each reply frame is sent the same way the first message was read: a 4-byte
				// big-endian length, then the bytes.
				out.writeInt(login.length);
				out.write(login);
				out.writeInt(tile.length);
				out.write(tile);
				out.flush();
				byte[] got = frames.poll(5, TimeUnit.SECONDS);
				assertNotNull(got);
				assertArrayEquals(tile, got);
				// The status is checked only after the tile frame has reached the listener, so the
				// login frame sent before it has been handled by then.
				assertEquals(4, NetClient.getStatus());
			}
		}
	}
}
