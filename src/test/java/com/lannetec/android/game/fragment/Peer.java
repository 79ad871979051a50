package com.lannetec.android.game.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another player on the game-server stand-in, on its own connection: its frames by type. */
public final class Peer implements Closeable {
	private final Socket socket;
	private final DataOutputStream out;
	private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();

	public Peer(int port, String name) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					// Frame layout: int length, then a short type, a byte flag and, when the flag
					// is 1, an int length and UTF-8 JSON; without a body the frame becomes an
					// object holding only frameType.
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
					int type = f.readShort();
					JSONObject json = new JSONObject();
					if (f.readByte() == 1) {
						byte[] text = new byte[f.readInt()];
						f.readFully(text);
						json = JSON.parseObject(new String(text, StandardCharsets.UTF_8));
					}
					json.put("frameType", type);
					frames.add(json);
				}
			} catch (IOException e) {
				// closed
			}
		});
		// A daemon thread, so a reader blocked on a peer that was never closed does not keep the
		// JVM alive.
		reader.setDaemon(true);
		reader.start();
		send("{type:1,userId:" + JSON.toJSONString(name) + ",key:\"peer\"}");
		await(1);
		send("{type:1021,data:{name:" + JSON.toJSONString(name) + "}}");
		await(1021);
	}

	public void send(String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		// Locks the stream, so a length and its body from two threads are never interleaved.
		synchronized (out) {
			out.writeInt(bytes.length);
			out.write(bytes);
			out.flush();
		}
	}

	/** The next frame of the type, skipping others; fails after 5 s. */
	public JSONObject await(int type) {
		try {
			// One 5 s deadline for the whole wait, not per frame; frames of other types polled
			// meanwhile are lost to later awaits.
			long end = System.currentTimeMillis() + 5000;
			JSONObject f;
			while ((f = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
				if (f.getIntValue("frameType") == type) {
					return f;
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag, then falls through to the AssertionError.
			Thread.currentThread().interrupt();
		}
		throw new AssertionError("peer got no frame " + type);
	}

	@Override
	public void close() throws IOException {
		// Closing the socket makes the reader's blocked read throw, which ends its loop.
		socket.close();
	}
}
