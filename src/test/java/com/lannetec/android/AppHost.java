package com.lannetec.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannetec.android.game.player.PlayerManager;
import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.guide.JsonPerValue;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.service.BGService;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.sensor.stepnavi.StepNavigationService;
import com.lannetec.standin.CrashReceiver;
import com.lannetec.standin.GameServer;
import com.lannetec.standin.UpdateServer;
import com.lee.tool.myPropertize.MProperties;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host of the app in a test: the stand-in servers on loopback, the settings that point the app
 * at them, and the host's part of a start (a GPS fix, the binders of the app's own services, the
 * launcher intent, following one activity into the next). Run the test with {@link AppRunner}.
 * <pre>
 * try (AppHost host = new AppHost()) {
 *     host.knownPlayer("Lin Wei", 1).record.put("level", 3);
 *     MainActivity main = host.startKnown();   // at MainHomeFragment
 * }
 * </pre>
 */
public class AppHost implements Closeable {
	/** The default fix: the map point the code names for the location icon. */
	public static final double LON = 114.4032509, LAT = 30.4594963;

	public final Application app = RuntimeEnvironment.getApplication();
	public final GameServer server;
	public final CrashReceiver crashes;
	public final UpdateServer updates;
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

	/**
	 * Starts the game server, the update server and the crash receiver on loopback and points
	 * cfg.ini ([server]), ver.ini ([ver] url) and crash.ini ([crash] url) at them; the device's
	 * external storage is mounted.
	 */
	public AppHost() throws IOException {
		System.clearProperty(AppRunner.EXIT);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PlayerManager.getInstance().getPlayer().setUser(null);
		// the bag is process-wide and an empty login bag keeps it, so each test starts with an empty one
		PlayerManager.getInstance().getPlayer().setItems(new ArrayList<>());
		server = new GameServer(0);
		crashes = new CrashReceiver(0);
		updates = new UpdateServer(0);
		setting("cfg.ini", "server", "host", "127.0.0.1");
		setting("cfg.ini", "server", "port", String.valueOf(server.getPort()));
		setting("crash.ini", "crash", "url", "http://127.0.0.1:" + crashes.getPort() + "/files");
		setting("ver.ini", "ver", "url", "http://127.0.0.1:" + updates.getPort() + "/ver.json");
		setting("ver.ini", "ver", "resver", "100.0");
	}

	/**
	 * Writes one setting into an ini file of the app's data directory, through the instance the
	 * app reads (MProperties keeps one per path text, and the app names these files
	 * getAppDir()+"/"+file).
	 */
	public static void setting(String file, String table, String key, String value) throws IOException {
		String path = UserIdProvider.getAppDir() + "/" + file;
		new File(path).createNewFile();
		MProperties ini = MProperties.getInstance(path);
		ini.putParam(table, key, value);
		ini.store();
	}

	/**
	 * Registers a player in the server's state and writes its id and key into cfg.ini ([user]),
	 * so the app logs in as it. A null name makes a new player (status 6); otherwise the login
	 * gets status 4. Its record (1009 names) holds what the server gives a new player until the
	 * test fills it. The player has seen the main map's guide (guide.json marks the city, which is
	 * the empty map status until the game sets one); delete guide.json to see it again.
	 */
	public GameServer.User knownPlayer(String name, int organization) throws IOException {
		String id = String.valueOf(System.identityHashCode(this) & 0x7fffffff);
		setting("cfg.ini", "user", "id", id);
		setting("cfg.ini", "user", "key", "key" + id);
		new JsonPerValue(UserIdProvider.getDataDir() + "/guide.json").put("", true).commit();
		return server.register(id, "key" + id, name, organization);
	}

	/**
	 * Makes the start a later one: the copied resources (the data dir's config/) are there and
	 * ver.ini names this app version, so the welcome screen asks the update server.
	 */
	public void installed() throws IOException {
		new File(UserIdProvider.getDataDir(), "config").mkdirs();
		setting("ver.ini", "ver", "appver", "4.0");
	}

	/** The host's part: in-process binders of the app's own services (this opens the connection). */
	public void bindServices() {
		for (Class<? extends Service> c : new Class[] {BGService.class, StepNavigationService.class}) {
			Intent intent = new Intent(app, c);
			ServiceController<? extends Service> service = Robolectric.buildService(c, intent).create();
			services.add(service);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
					service.get().onBind(intent));
		}
	}

	/** A GPS fix through the location shadow. */
	public void fix(double lon, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	/**
	 * Binds the services (the first time) and launches WecomeActivity from the launcher intent, as
	 * Android would, with location granted; then gives a GPS fix.
	 */
	public WecomeActivity launch() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		if (services.isEmpty()) {
			bindServices();
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<WecomeActivity> welcome = Robolectric.buildActivity(WecomeActivity.class, launcher);
		activities.add(welcome);
		welcome.setup();
		fix(LON, LAT);
		return welcome.get();
	}

	/**
	 * Waits (advancing the clock in steps of the welcome screen's 1.5 s delay) until the welcome
	 * screen starts MainActivity, then creates that activity from the started intent and ends the
	 * welcome screen.
	 */
	public MainActivity enterMain() {
		try {
			await(() -> {
				ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
				return shadowOf(app).peekNextStartedActivity() != null;
			}, 15000);
		} catch (AssertionError e) {
			throw new AssertionError("the welcome screen started nothing: network status " + NetClient.getStatus()
					+ ", last toast " + ShadowToast.getTextOfLatestToast(), e);
		}
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<? extends Activity> welcome = activities.get(activities.size() - 1);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent);
		activities.add(main);
		main.setup();
		if (welcome.get().isFinishing()) {
			welcome.pause().stop().destroy();
		}
		return main.get();
	}

	/** The fragment on top of MainActivity's page stack, or null. */
	public static Fragment page(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.fragment2);
	}

	/** Waits until MainHomeFragment is up (the 1009 reply), then gives a GPS fix to its modules. */
	public MainHomeFragment awaitHome(MainActivity main) {
		await(() -> page(main) instanceof MainHomeFragment, 10000);
		fix(LON, LAT);
		return (MainHomeFragment) page(main);
	}

	/** The known player's start, from the launcher to MainHomeFragment. */
	public MainActivity startKnown() {
		launch();
		MainActivity main = enterMain();
		awaitHome(main);
		return main;
	}

	/**
	 * A user's tap on the view, then what it posts: the view must be shown, with at least 24 dp
	 * of each side inside its window (getGlobalVisibleRect, which clips to every parent), or the
	 * test fails, as a user could not tap it.
	 */
	public static void click(View view) {
		Rect shown = new Rect();
		float min = 24 * view.getResources().getDisplayMetrics().density;
		if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.width() < min || shown.height() < min) {
			throw new AssertionError(view + " is not on the screen: "
					+ (view.isShown() ? shown.toShortString() : "hidden"));
		}
		view.performClick();
		idle();
	}

	/** Runs what is due on the main looper, without moving the clock. */
	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Idles the main looper until the condition holds (replies arrive on real threads), failing
	 * after about timeoutMs of real time.
	 */
	public static void await(BooleanSupplier condition, long timeoutMs) {
		for (long waited = 0; waited < timeoutMs; waited += 10) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out after " + timeoutMs + " ms");
	}

	/** The controller of an activity this host started. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> ActivityController<T> controller(T activity) {
		for (ActivityController<? extends Activity> a : activities) {
			if (a.get() == activity) {
				return (ActivityController<T>) a;
			}
		}
		throw new IllegalArgumentException("not started here: " + activity);
	}

	/**
	 * With -Dscreen=&lt;png file&gt;: prints the visible texts of the activity and of a dialog over
	 * it, and saves a screenshot of the activity there (drawn with the graphics mode of the test).
	 */
	public static void show(Activity activity) throws IOException {
		String file = System.getProperty("screen");
		if (file == null) {
			return;
		}
		List<String> texts = new ArrayList<>();
		texts(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts(dialog.getWindow().getDecorView(), texts);
		}
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		for (String text : texts) {
			System.out.println("  " + text);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot (" + root.getWidth() + "x" + root.getHeight() + "): " + new File(file).getAbsolutePath());
	}

	private static void texts(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Ends the activities and services (which closes the NetClient for the next test) and the servers. */
	@Override
	public void close() throws IOException {
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> a = activities.get(i);
			if (!a.get().isDestroyed()) {
				a.pause().stop().destroy();
			}
			if (EventBus.getDefault().isRegistered(a.get())) {
				EventBus.getDefault().unregister(a.get());
			}
		}
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
		server.close();
		crashes.close();
		updates.close();
	}
}
