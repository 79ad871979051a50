package com.lannetec.igetuandroidc.location.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.igetuandroidc.location.net.decoder.ResponseDecoder;
import com.lee.tool.myPropertize.MProperties;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * The game's client: one TCP connection to the server that cfg.ini names ([server] host, port),
 * opened and logged in by the first getInstance(), and again by the next getInstance() or
 * getStatus() after it failed or dropped (status -2), until close().
 * <p>
 * On the socket every message, both ways, is an int32 big-endian byte count and then the bytes: a
 * request is its JSON text in UTF-8, a reply is a frame as ResponseDecoder reads it (int16 type
 * first). The first request is the login {"type":1,"userId":..,"key":..} ([user] in cfg.ini); the
 * server answers with a type 1 frame whose JSON is {"status":4|5|6}.
 * <p>
 * Status: -2 not connected, 0 connecting, 4 logged in, 5 refused, 6 new user. Each change and each
 * frame is posted on EventBus.getDefault() as a NetEvent from the connection's thread.
 */
public class NetClient {
	private static final String TAG = "NetClient";
	private static final int LOGIN = 1;
	private static final int CONNECT_TIMEOUT = 5000;

	private static NetClient instance;
	private static volatile int status = -2;

	private final BlockingQueue<String> outbox = new LinkedBlockingQueue<String>();
	private final ConcurrentHashMap<String, List<NetListener>> listeners = new ConcurrentHashMap<String, List<NetListener>>();
	private volatile Socket socket = new Socket();
	private DataOutputStream out;
	private Thread writer;
	private volatile boolean closed;

	public static synchronized NetClient getInstance() {
		if (instance == null) {
			instance = new NetClient();
		}
		instance.revive();
		return instance;
	}

	/**
	 * After a failed or dropped connection (-2) this check also opens a new one.
	 */
	public static int getStatus() {
		int current = status;
		synchronized (NetClient.class) {
			if (instance != null) {
				instance.revive();
			}
		}
		return current;
	}

	/**
	 * Starts a connection (status 0) unless one is open or being opened; called under the class lock.
	 */
	private void revive() {
		if (status != -2 || closed) {
			return;
		}
		setStatus(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}, "NetClient").start();
	}

	/**
	 * Queues the request as given; it goes out after the login, in order.
	 */
	public void send(String json) {
		outbox.add(json);
	}

	/**
	 * Hands every later frame of this type to the listener.
	 */
	public void request(NetListener listener, String type) {
		listeners.putIfAbsent(type, new CopyOnWriteArrayList<NetListener>());
		listeners.get(type).add(listener);
	}

	/**
	 * Ends the connection (status -2) for good; the next getInstance() opens a new one.
	 */
	public void close() {
		synchronized (this) {
			closed = true;
		}
		setStatus(-2);
		synchronized (NetClient.class) {
			if (instance == this) {
				instance = null;
			}
		}
		shutdown(socket);
	}

	private void shutdown(Socket connection) {
		synchronized (this) {
			if (writer != null) {
				writer.interrupt();
			}
		}
		try {
			connection.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Only the current connection changes the status.
	 */
	private void setStatus(int newStatus) {
		synchronized (NetClient.class) {
			if (instance != this || status == newStatus) {
				return;
			}
			status = newStatus;
		}
		EventBus.getDefault().post(new NetEvent(newStatus, null));
	}

	private void readLoop() {
		Socket socket = new Socket();
		this.socket = socket;
		try {
			MProperties cfg = UserIdProvider.getConfig();
			String userId = UserIdProvider.getUserId();
			socket.connect(new InetSocketAddress(cfg.get("server", "host"),
					Integer.parseInt(cfg.get("server", "port"))), CONNECT_TIMEOUT);
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			JSONObject login = new JSONObject();
			login.put("type", LOGIN);
			login.put("userId", userId);
			login.put("key", cfg.get("user", "key"));
			write(login.toJSONString());
			synchronized (this) {
				if (closed) {
					return;
				}
				writer = new Thread(new Runnable() {
					@Override
					public void run() {
						writeLoop();
					}
				}, "NetClient-writer");
				writer.start();
			}
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				try {
					dispatch(frame);
				} catch (RuntimeException e) {
					Log.w(TAG, "frame not handled", e);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "connection ended: " + e);
		} finally {
			shutdown(socket);
			if (status != 5) {
				setStatus(-2);
			}
		}
	}

	private void writeLoop() {
		try {
			while (true) {
				write(outbox.take());
			}
		} catch (InterruptedException e) {
		} catch (IOException e) {
			Log.w(TAG, "send failed: " + e);
			shutdown(socket);
		}
	}

	private void write(String json) throws IOException {
		byte[] bytes = json.getBytes("UTF-8");
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	private void dispatch(byte[] frame) {
		int type = (short) (((frame[0] & 0xff) << 8) | (frame[1] & 0xff));
		if (type == LOGIN) {
			setStatus(JSON.parseObject(ResponseDecoder.parseText(frame)).getIntValue("status"));
			return;
		}
		List<NetListener> list = listeners.get(String.valueOf(type));
		if (list != null) {
			for (NetListener listener : list) {
				listener.onResponse(String.valueOf(type), null, frame);
			}
		}
		EventBus.getDefault().post(new NetEvent(type, decode(type, frame)));
	}

	private static Object decode(int type, byte[] frame) {
		switch (type) {
		case 1009:
			return ResponseDecoder.parseUser(frame);
		case 1010:
			return ResponseDecoder.parseGridInfo(frame);
		case 1000:
			return ResponseDecoder.parseGridBusiness(frame);
		case 1019:
			return ResponseDecoder.parseWorkInfo(frame);
		case 1002:
		case 1013:
		case 1022:
			return ResponseDecoder.parseText(frame);
		case -24319:
			return ResponseDecoder.parseGridTables(frame);
		default:
			return frame;
		}
	}
}
