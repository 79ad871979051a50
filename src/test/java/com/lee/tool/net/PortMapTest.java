/*
 * Runs PortMap in its own Java process and checks that a connection to a local port is carried to
 * an echo server and back. The test picks a free port, starts a one-shot echo thread and writes
 * portmap.ini mapping the free port to the echo port. It launches the command with the temporary
 * folder as its working folder and sends its output to a log file. It then retries connecting
 * until the forwarder listens, sends four bytes, and checks both the echo and the close.
 */
package com.lee.tool.net;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PortMapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void forwardsBytesAsPortmapIniLists() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		int local;
		// Binding to port 0 lets the system choose a free port. The socket is closed again so the
		// forwarder can bind that port.
		try (ServerSocket free = new ServerSocket(0, 1, lo)) {
			local = free.getLocalPort();
		}
		try (final ServerSocket echo = new ServerSocket(0, 1, lo)) {
			Thread echoer = new Thread() {
				public void run() {
					try (Socket s = echo.accept()) {
						// Copies until the client's side ends and then closes, which the client
						// sees as end of stream.
						s.getInputStream().transferTo(s.getOutputStream());
					} catch (IOException e) {
					}
				}
			};
			echoer.start();
			// the command reads portmap.ini from its working folder: localPort=remotePort,host
			Files.write(new File(tmp.getRoot(), "portmap.ini").toPath(),
					(local + "=" + echo.getLocalPort() + ",127.0.0.1\n").getBytes());
			// The classpath is the folder or jar that PortMap was loaded from.
			String classes = new File(PortMap.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
			Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
					classes, PortMap.class.getName()).directory(tmp.getRoot()).redirectErrorStream(true)
					.redirectOutput(new File(tmp.getRoot(), "log")).start();
			try {
				Socket c = null;
				// Up to 101 attempts 100 ms apart, about ten seconds, while the new process
				// starts.
				for (int i = 0; c == null; i++) {
					try {
						c = new Socket(lo, local);
					} catch (ConnectException e) {
						if (i == 100)
							throw e;
						Thread.sleep(100);
					}
				}
				try (Socket client = c) {
					client.getOutputStream().write("ping".getBytes());
					assertEquals("ping", new String(client.getInputStream().readNBytes(4)));
					// Ending the output lets the echo reach end of stream and close. read
					// returning -1 shows that the close came back through the forwarder.
					client.shutdownOutput();
					assertEquals(-1, client.getInputStream().read());
				}
				echoer.join();
			} finally {
				// Stops the forwarder even when an assert fails, then waits for it to end.
				p.destroy();
				p.waitFor();
			}
		}
	}
}
