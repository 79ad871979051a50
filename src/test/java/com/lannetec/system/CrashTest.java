/*
 * Runs the app under AppRunner inside an AppHost and checks that launching installs CrashHandler
 * as the default uncaught-exception handler. It then throws from a new thread. The handler is
 * expected to write the exception text to a log under crash/ in external storage, hand
 * host.crashes a report whose name carries the crash- prefix, kill the process and record exit
 * status "0" in the AppRunner.EXIT system property.
 */
package com.lannetec.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

@RunWith(AppRunner.class)
public class CrashTest {
	@Test
	public void uncaughtExceptionIsLoggedUploadedAndEndsTheApp() throws Exception {
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			host.launch();
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
			Thread thread = new Thread(() -> {
				throw new IllegalStateException("crash in the game");
			});
			thread.start();
			// join is bounded to 10 s so a blocking handler cannot hang the test. The report is
			// awaited separately for up to 5 s, since it may land after the thread has ended.
			thread.join(10000);
			File log = new File(Environment.getExternalStorageDirectory(), "crash/crash-com.lannetec.android.log");
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: crash in the game"));
			AppHost.await(() -> !host.crashes.reports().isEmpty(), 5000);
			String report = host.crashes.reports().get(0);
			assertTrue(report, report.startsWith("crash-com.lannetec.android-") && report.contains("crash in the game"));
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			assertEquals("0", System.getProperty(AppRunner.EXIT));
		}
	}
}
