/*
 * Tests FileDownloader's resource update against a loopback HttpServer, reading the outcome from
 * the messages it sends to a Handler.Callback. pointAt writes ver.ini into the data directory with
 * resver 1.0 and the url of the server's ver.json. serve answers ver.json with a listing built
 * from its own base address, and every other path with a fixed body. The callback turns each
 * message into a string on a blocking queue, and next takes them in order. Each test can therefore
 * assert the exact sequence of codes: 3 first, progress as 5, then 7 or -2.
 */
package com.lannetec.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lee.tool.myPropertize.MProperties;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();

	/** Records "what" and, for progress, "what:now/total". */
	private final Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only what 5 carries a JSONObject with now and total; every other code is recorded as
			// its number alone.
			JSONObject o = msg.what == 5 ? (JSONObject) msg.obj : null;
			seen.add(o == null ? "" + msg.what : "5:" + o.getIntValue("now") + "/" + o.getIntValue("total"));
			return true;
		}
	};

	private String next() throws InterruptedException {
		// Waits up to 5 s per message and returns timeout instead of null, so a missing message
		// fails the assert with a readable value.
		String s = seen.poll(5, TimeUnit.SECONDS);
		return s == null ? "timeout" : s;
	}

	/** An update server on loopback: ver.json answers with ver of its base address, any other path with file. */
	private static HttpServer serve(Function<String, String> ver, String file) throws IOException {
		// Port 0 lets the system choose the port; base is built after binding, so the listing's
		// baseUrl points back at this server.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/ver.json") ? ver.apply(base) : file).getBytes(StandardCharsets.UTF_8);
			// The content length is the byte count of the UTF-8 body.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		return http;
	}

	/** The data directory, with a config folder and ver.ini pointing at the url, resources at 1.0. */
	private static String pointAt(String url) throws IOException {
		String dir = UserIdProvider.getDataDir();
		// The test that skips this setup expects only 0, so the config folder is created here for
		// the update tests.
		new File(dir, "config").mkdirs();
		try (FileWriter w = new FileWriter(dir + "/ver.ini")) {
			// appver matches the listing's 4.0, so only resver differs, 1.0 against 2.0.
			w.write("[ver]\nappver=4.0\nresver=1.0\nurl=" + url + "\n");
		}
		return dir;
	}

	@Test
	public void withoutConfigDirNothingIsChecked() throws Exception {
		FileDownloader.getInstance().startDownload(callback);
		// Runs without pointAt, and the only message expected is 0.
		assertEquals("0", next());
	}

	@Test
	public void resourceUpdateCountsFilesOfTheTotal() throws Exception {
		HttpServer http = serve(base -> "{appver:4.0,baseUrl:'" + base + "',resVer:2.0,resList:["
				+ "{ver:2,sz:1,url:'a.txt',path:'config/'},{ver:2,sz:1,url:'b.txt',path:'config/'}]}", "tile");
		try {
			String dir = pointAt("http://127.0.0.1:" + http.getAddress().getPort() + "/ver.json");
			FileDownloader.getInstance().startDownload(callback);
			assertEquals("3", next());
			String progress;
			// Progress counts finished files out of the total, not bytes: 5:1/2 may repeat while
			// the second file loads, then 5:2/2 repeats until 7 ends the run.
			while ((progress = next()).startsWith("5:1/")) {
				assertEquals("5:1/2", progress);
			}
			assertEquals("5:2/2", progress);
			while ((progress = next()).startsWith("5:2/")) {
				assertEquals("5:2/2", progress);
			}
			assertEquals("7", progress);
			// The second listed file lands under its path, config/.
			assertTrue(new File(dir, "config/b.txt").exists());
			// A successful update writes the listing's resVer, 2.0, back into ver.ini.
			assertEquals("2.0", MProperties.getInstance(dir + "//ver.ini").get("ver", "resver"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void unreachableUpdateServerIsReported() throws Exception {
		int port;
		// Binds an ephemeral loopback port and then closes it, so the url points at a port with no
		// listener.
		try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		pointAt("http://127.0.0.1:" + port + "/ver.json");
		FileDownloader.getInstance().startDownload(callback);
		// The failed connection is reported as -2.
		assertEquals("-2", next());
	}

	@Test
	public void corruptArchiveIsReportedNotCompleted() throws Exception {
		// The listing names a zip file, but the body served for it is plain text.
		HttpServer http = serve(base -> "{appver:4.0,baseUrl:'" + base + "',resVer:2.0,resList:[{ver:2,sz:1,url:'r.zip',path:'config/'}]}", "not a zip");
		try {
			String dir = pointAt("http://127.0.0.1:" + http.getAddress().getPort() + "/ver.json");
			FileDownloader.getInstance().startDownload(callback);
			assertEquals("3", next());
			String progress;
			while ((progress = next()).startsWith("5:")) {
				assertEquals("5:1/1", progress);
			}
			// The body downloads (5:1/1), yet the run ends with -2, and resver stays at 1.0.
			assertEquals("-2", progress);
			assertEquals("1.0", MProperties.getInstance(dir + "//ver.ini").get("ver", "resver"));
		} finally {
			http.stop(0);
		}
	}
}
