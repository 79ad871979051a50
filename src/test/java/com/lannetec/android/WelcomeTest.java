package com.lannetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.dialog.VersionUpdateDialog;
import com.lannetec.igetuandroidc.location.net.NetEvent;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelcomeTest {
	/**
	 * NetEvent types in posting order; a copy-on-write list, so the await lambdas can read it
	 * while events are added.
	 */
	private final List<Integer> statuses = new CopyOnWriteArrayList<>();

	@Subscribe
	public void onNetEvent(NetEvent event) {
		statuses.add(event.type);
	}

	@Test
	public void showsATipAndTheNetworkStatusUntilTheServerIsUpAndThenRefusesAForeignKey() throws Exception {
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			// Binding port 0 gets a free port, and closing it leaves nothing listening there, so
			// every connection attempt to it fails.
			int nobody;
			try (ServerSocket s = new ServerSocket(0)) {
				nobody = s.getLocalPort();
			}
			AppHost.setting("cfg.ini", "server", "port", String.valueOf(nobody));
			// EventBus.getDefault() is shared by the whole JVM, so the subscription is undone in
			// the finally block.
			EventBus.getDefault().register(this);
			try {
				WecomeActivity welcome = host.launch();
				String tip = ((TextView) welcome.findViewById(R.id.tip)).getText().toString();
				assertTrue(tip, Arrays.asList(welcome.getString(R.string.xiaotishi1), welcome.getString(R.string.xiaotishi2),
						welcome.getString(R.string.xiaotishi3), welcome.getString(R.string.xiaotishi4),
						welcome.getString(R.string.xiaotishi5)).contains(tip));
				// the start's tries (the service's and the screen's) have all failed
				AppHost.await(() -> !statuses.isEmpty() && statuses.get(statuses.size() - 1) == -2, 5000);
				// A snapshot of the failures so far, so the later await counts only a retry made
				// after the toast.
				int failures = Collections.frequency(statuses, -2);
				// Advancing simulated time by 3 s lets the screen's next check run and show its
				// toast.
				ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
				assertEquals("网络连接失败，请检测网络连接", ShadowToast.getTextOfLatestToast());
				// That check tried again, and failed again.
				AppHost.await(() -> Collections.frequency(statuses, -2) > failures, 5000);

				// The server comes up, but this key is not the player's: a later check connects.
				AppHost.setting("cfg.ini", "server", "port", String.valueOf(host.server.getPort()));
				AppHost.setting("cfg.ini", "user", "key", "not-mine");
				// The looper is idled inside the condition, so simulated time moves on with each
				// poll until status 5 is seen.
				AppHost.await(() -> {
					ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
					return statuses.contains(5);
				}, 5000);
				ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
				assertEquals("认证失败，请重新退出重新进入...", ShadowToast.getTextOfLatestToast());
			} finally {
				EventBus.getDefault().unregister(this);
			}
		}
	}

	@Test
	public void entersWhenUpToDateUpdatesResourcesThenOffersTheOptionalAndTheForcedRelease() throws Exception {
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			host.installed();
			// Nothing newer: PASS, and the game starts.
			host.launch();
			assertEquals(MainActivity.class.getName(), awaitStarted(host).getComponent().getClassName());
			// With nothing newer, no update dialog is expected.
			assertNull(ShadowDialog.getLatestDialog());

			// The archive is unpacked under "config/", so its entry is expected at
			// config/gridlayer/extra.json.
			host.updates.resource(101.0, "config/", "styles.zip", zip("gridlayer/extra.json", "{}"));
			host.launch();
			VersionUpdateDialog dialog = awaitDialog(null);
			assertEquals(host.app.getString(R.string.resources_updated), text(dialog, R.id.title));
			assertEquals("资源版本号：101.0", text(dialog, R.id.version));
			assertEquals("文件数目:1,总大小:1.0K", text(dialog, R.id.updateText));
			AppHost.click(dialog.findViewById(R.id.queding));
			assertEquals(MainActivity.class.getName(), awaitStarted(host).getComponent().getClassName());
			assertTrue(new File(UserIdProvider.getDataDir(), "config/gridlayer/extra.json").isFile());

			// An optional release: cancel enters the game.
			host.updates.release(4.1, false, "新的地图", "lannetec-4.1.apk", new byte[3000]);
			host.launch();
			// Passing the earlier dialog keeps awaitDialog from returning the one already
			// dismissed.
			dialog = awaitDialog(dialog);
			assertEquals(host.app.getString(R.string.software_updated), text(dialog, R.id.title));
			assertEquals("版本号：4.1", text(dialog, R.id.version));
			assertEquals("新的地图", text(dialog, R.id.updateText));
			assertEquals("文件大小：3K", text(dialog, R.id.textSize));
			AppHost.click(dialog.findViewById(R.id.cancel));
			assertEquals(MainActivity.class.getName(), awaitStarted(host).getComponent().getClassName());

			// A forced release: cancel exits; confirm downloads it with progress, starts its install
			// and exits.
			byte[] apk = new byte[5000];
			// One non-zero byte, so the file comparison at the end cannot pass on any zero-filled
			// file of the same length.
			apk[0] = 'P';
			host.updates.release(4.2, true, "必须更新", "lannetec-4.2.apk", apk);
			host.launch();
			dialog = awaitDialog(dialog);
			AppHost.click(dialog.findViewById(R.id.cancel));
			// AppRunner's interceptor records the status instead of ending the JVM; no activity
			// must have started.
			assertEquals("0", System.getProperty(AppRunner.EXIT));
			assertNull(shadowOf(host.app).peekNextStartedActivity());
			// Cleared, so the await after the download sees the exit made by the install step, not
			// this cancel's.
			System.clearProperty(AppRunner.EXIT);
			host.launch();
			VersionUpdateDialog forced = awaitDialog(dialog);
			assertEquals("版本号：4.2", text(forced, R.id.version));
			AppHost.click(forced.findViewById(R.id.queding));
			Intent install = awaitStarted(host);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
			AppHost.await(() -> "0".equals(System.getProperty(AppRunner.EXIT))
					&& ((ProgressBar) forced.findViewById(R.id.progressbar)).getProgress() == 100, 5000);
			// the progress line shows whole
			TextView progress = (TextView) forced.findViewById(R.id.progressbarText);
			// A laid-out text taller than its view would be clipped.
			assertTrue(progress.getText().toString(), progress.getLayout().getHeight() <= progress.getHeight());
		}
	}

	/** Waits for an update dialog other than the one before. */
	private static VersionUpdateDialog awaitDialog(VersionUpdateDialog before) {
		AppHost.await(() -> {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			return ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog && ShadowDialog.getLatestDialog() != before;
		}, 10000);
		return (VersionUpdateDialog) ShadowDialog.getLatestDialog();
	}

	private static Intent awaitStarted(AppHost host) {
		AppHost.await(() -> {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			return shadowOf(host.app).peekNextStartedActivity() != null;
		}, 10000);
		// getNextStartedActivity removes the intent from the queue, so the next call waits for a
		// newly started activity.
		Intent intent = shadowOf(host.app).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static String text(VersionUpdateDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Closing the ZipOutputStream finishes the archive before its bytes are taken.
	 */
	private static byte[] zip(String name, String content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content.getBytes("UTF-8"));
		}
		return bytes.toByteArray();
	}
}
