/*
 * Drives the main map screen's tools end to end under Robolectric: the top bar, the message and
 * forces drawer, the task list, the Wi-Fi treasure hunt and the backpack. Each test opens an
 * AppHost in try-with-resources and seeds a known player's server record. It then starts
 * MainActivity and acts through clicks, touch events and messages pushed from host.server,
 * checking views, the client's GmUser and the server record. Asynchronous results are awaited with
 * AppHost.await, or with elapse where timers read the real clock. The static helpers read texts
 * out of views and adapters, and speak the server's length-prefixed protocol as a second client.
 */
package com.lannetec.android.main.subfragment;

import static com.android.lannetec.locate.wifi.WifiLocatorTest.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.dialog.PlayerUpgradeDialog;
import com.lannetec.android.main.model.PlayerForceModel;
import com.lannetec.android.main.subfragment.dialog.TaskTiShiDialog;
import com.lannetec.android.main.subfragment.drawer.forcesview.ForcesView;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.standin.GameServer;
import com.lannetec.standin.MapArea;
import com.widget.widgetcollection.MyProgressBar;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** The main map's tools, each from the start as a known player. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsTest {
	/**
	 * Tile id at level 19 for the host's LON/LAT; the tests name other grids by adding small
	 * offsets to it, such as HERE + 3 for the base and HERE + 5 for a fight target.
	 */
	static final long HERE = TileFactory.createTile(19, AppHost.LON, AppHost.LAT).getId();

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Fakes a vertical drag at x = 50: down at fromY, a move to the midpoint 20 ms later, and up
	 * at toY after 40 ms, so swipe(v, 20, 400) passes through y = 210; all three events share the
	 * down time t.
	 */
	static void swipe(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/**
	 * Moves real time and the main looper's clock on together until the condition holds: the
	 * countdowns read the real clock and tick on the looper.
	 */
	static void elapse(BooleanSupplier condition, long ms) throws InterruptedException {
		// The condition is checked before each step, so one that already holds costs no time; each
		// miss advances 100 ms, and the assert fails once t reaches ms, so 5000 allows 50 steps.
		for (long t = 0; !condition.getAsBoolean(); t += 100) {
			assertTrue("timed out", t < ms);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	@Test
	public void topBarShowsThePlayerAndDepositsCarriedEnergy() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 2);
			// Seeds the record the client reads at login: level 3, experience 40 of 300, 123456
			// crystals, 30 of 100 carried energy and 100 stored in the base.
			me.record.putAll(JSONObject.parseObject("{level:3,currentExp:40,upgradeExp:300,crystalNum:123456,"
					+ "carryPower:30,carryMaxPower:100,baseStoreEnergy:100}"));
			long base = HERE + 3;
			MapArea.hold(host.server, me, base, 1, 1, 1);
			MainActivity main = host.startKnown();
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			assertEquals("Lin Wei", text(main, R.id.main_top_name));
			assertEquals("LV3", text(main, R.id.main_top_level));
			// 123456 is shown in units of 万 (10,000): 12.3456 rounded to two places gives 12.35.
			assertEquals("12.35万", text(main, R.id.main_top_cry_num));
			// Carried 30 out of a carryMaxPower of 100 gives a progress of 30.
			assertEquals(30, ((MyProgressBar) main.findViewById(R.id.main_top_energy_progressbar)).getProgress());

			// hatred rises, then the aliens' attack counts down
			host.server.push(me, 3017, JSONObject.parseObject("{enmityValue:40,enmityCoefficient:30}"));
			// The info text shows the pushed enmityValue as a gain of +40, and the hatred bar
			// follows it.
			AppHost.await(() -> text(main, R.id.info).equals("+40"), 5000);
			assertEquals(40, ((ProgressBar) main.findViewById(R.id.hatred_progressBar)).getProgress());
			host.server.push(me, 3017, JSONObject.parseObject("{enmityValue:100,enmityCoefficient:90,prepareTime:3000}"));
			// With prepareTime 3000 the countdown shows whole seconds; the regex accepts 3S or 2S
			// because a second may pass before the check runs.
			AppHost.await(() -> text(main, R.id.info).matches("[23]S"), 5000);
			assertEquals(main.getString(R.string.attack_countdown), text(main, R.id.describe));
			// a second countdown while it runs keeps it shown
			host.server.push(me, 3017, JSONObject.parseObject("{enmityValue:99,enmityCoefficient:90,prepareTime:3000}"));
			// Waits on the model rather than the view: the layout is already visible, so only the
			// stored enmity value shows that the second push arrived.
			AppHost.await(() -> main.getLocationManager().getMapModule().getUser().getEnmityValue() == 99, 5000);
			assertEquals(View.VISIBLE, main.findViewById(R.id.hatred_info_layout).getVisibility());
			// Needs elapse, because the countdown reads the real clock and idling the looper alone
			// would not end it; when it ends, the layout hides and the bar resets to 0.
			elapse(() -> main.findViewById(R.id.hatred_info_layout).getVisibility() == View.INVISIBLE, 5000);
			assertEquals(0, ((ProgressBar) main.findViewById(R.id.hatred_progressBar)).getProgress());

			// the player sheet: a fling down opens it, a held tile explains its attribute; a 1026 shows
			swipe(main.findViewById(R.id.top_main_layout), 20, 400);
			assertEquals(View.VISIBLE, main.findViewById(R.id.detail_layout).getVisibility());
			host.server.push(me, 1026, JSONObject.parseObject("{attackAddCha:12,superMissile1Cha:1}"));
			// attackAddCha 12 appears on the open sheet as +12.
			AppHost.await(() -> text(main, R.id.sixin_num).equals("+12"), 5000);
			View tile = main.findViewById(R.id.ss_layout1);
			// A press without a release keeps the attribute explanation shown; the matching
			// ACTION_UP below hides it again.
			tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(View.VISIBLE, main.findViewById(R.id.high_attr_layout).getVisibility());
			assertEquals(main.getString(R.string.activation), text(main, R.id.attr_mark));
			tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(View.INVISIBLE, main.findViewById(R.id.high_attr_layout).getVisibility());
			// Swiping up from 400 to 20 closes the sheet, leaving it GONE rather than INVISIBLE.
			swipe(main.findViewById(R.id.detail_layout), 400, 20);
			assertEquals(View.GONE, main.findViewById(R.id.detail_layout).getVisibility());

			// the energy bar deposits the carried energy in the base (5024)
			AppHost.click(main.findViewById(R.id.main_top_energy_progressbar));
			// Clicking the energy bar opens a confirmation dialog; the deposit only follows a
			// click on its confirm button.
			Dialog confirm = ShadowDialog.getLatestDialog();
			AppHost.click(confirm.findViewById(R.id.confirm));
			GmUser user = main.getLocationManager().getMapModule().getUser();
			AppHost.await(() -> ((MyProgressBar) main.findViewById(R.id.main_top_energy_progressbar)).getProgress() == 0, 5000);
			assertEquals(0, user.getCarryPower());
			// Deposit arithmetic: 100 in the base plus 30 carried gives 130, both on the client's
			// GmUser and in the server record.
			assertEquals(130, user.getBaseStoreEnergy());
			assertEquals(130, me.record.getIntValue("baseStoreEnergy"));
			// with nothing carried the bar only says so
			AppHost.click(main.findViewById(R.id.main_top_energy_progressbar));
			// Carry power is now 0, so the click only shows a toast; the same confirm instance is
			// still the latest dialog, which shows that no new dialog opened.
			assertEquals(main.getString(R.string.no_carry_energy), ShadowToast.getTextOfLatestToast());
			assertTrue(confirm == ShadowDialog.getLatestDialog());

			// the base button selects the base's grid
			home.getOutdoorGameDb().getPlayerGridsDao().addGrid(base, 1, 0, null);
			// The base grid is first written to the local player-grid table; the button then
			// selects the tile with that id.
			AppHost.click(main.findViewById(R.id.base_btn));
			assertEquals(base, home.getCurrentTile().getId());
			// Ends with the shared MainMapTest helpers, passing the same activity.
			MainMapTest.panel(main);
			MainMapTest.end(main);
		}
	}

	/** Another player's client: logs in and sends requests (the replies are left unread). */
	static DataOutputStream client(AppHost host, String id, String name) throws IOException {
		// Registers the id on the server with key k and the given name, then logs in with a type 1
		// frame that carries the same id and key.
		host.server.register(id, "k", name, 1);
		// The socket can only be reached through the returned stream; closing that stream closes
		// the socket.
		Socket socket = new Socket("127.0.0.1", host.server.getPort());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		send(out, "{type:1,userId:'" + id + "',key:'k'}");
		return out;
	}

	/**
	 * Frames each request as a 4-byte big-endian length followed by the UTF-8 bytes; the length
	 * counts bytes, not chars, so {type:1} is sent as 8 followed by 8 bytes.
	 */
	static void send(DataOutputStream out, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	/** The texts the drawer's message list shows. */
	static List<String> messages(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.message_list);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row fresh with getView(i, null, list), so it reads all of the adapter's
			// data whichever rows are laid out; an empty adapter gives an empty list.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_text)).getText().toString());
		}
		return texts;
	}

	@Test
	public void drawerListsNearbyChatSystemAndFightMessagesAndShowsTheForces() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			// The chat is sent before the activity starts, so it already exists on the server when
			// the drawer later loads the nearby messages.
			DataOutputStream other = client(host, "zhou", "Zhou Mei");
			send(other, "{type:6020,cType:1,gridId:" + HERE + ",message:'hello'}");
			MainActivity main = MainMapTest.start(host);
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			AppHost.click(main.findViewById(R.id.main_top_message_view));
			assertEquals(View.VISIBLE, main.findViewById(R.id.Layout_drawer).getVisibility());
			// the drawer slides open as the screen is drawn
			elapse(() -> {
				View screen = main.getWindow().getDecorView();
				// Drawing the decor view into an ARGB_8888 bitmap of its own size on each 100 ms
				// step runs the drawing that the slide needs; isShown only holds once the button
				// and all its parents are visible.
				screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
				return main.findViewById(R.id.send_message).isShown();
			}, 2000);
			// the nearby messages (6020/2 -> 6022), then my own chat (6020/1) comes back as a 6021
			AppHost.await(() -> messages(main).contains("Zhou Mei:hello"), 5000);
			((TextView) main.findViewById(R.id.message_input)).setText("hi all");
			// The typed text is sent on click, and the list shows it as name:text once the server
			// returns it.
			AppHost.click(main.findViewById(R.id.send_message));
			AppHost.await(() -> messages(main).contains("Lin Wei:hi all"), 5000);

			// on the system tab: a 1029 shows there, a nearby chat marks the near and all tabs
			AppHost.click(main.findViewById(R.id.system));
			// The system tab starts empty, since the earlier chats belong to the near tab.
			assertEquals(0, messages(main).size());
			host.server.push(me, 1029, "maintenance at noon");
			AppHost.await(() -> messages(main).contains("maintenance at noon"), 5000);
			// Sent while the system tab is open, so instead of appearing in the list it raises the
			// near and all marks.
			send(other, "{type:6020,cType:1,gridId:" + HERE + ",message:'again'}");
			AppHost.await(() -> main.findViewById(R.id.near_message_mark).getVisibility() == View.VISIBLE, 5000);
			assertEquals(View.VISIBLE, main.findViewById(R.id.all_message_mark).getVisibility());
			AppHost.click(main.findViewById(R.id.near));
			// The near tab lists messages in arrival order, with this player's own chat between
			// the other player's two.
			assertEquals(Arrays.asList("Zhou Mei:hello", "Lin Wei:hi all", "Zhou Mei:again"), messages(main));
			// Opening a tab clears its own mark.
			assertEquals(View.INVISIBLE, main.findViewById(R.id.near_message_mark).getVisibility());

			// an explosion (4014) is kept in the fight history; its target's name selects the grid
			host.server.push(me, 4014, JSONObject.parseObject("{attacker:'Zhou Mei',beAttacker:'Lin Wei',damage:9,gridId:" + (HERE + 5) + "}"));
			// The fight mark appears even though the fight tab is not open.
			AppHost.await(() -> main.findViewById(R.id.fight_message_mark).getVisibility() == View.VISIBLE, 5000);
			// a nearby chat on the open near tab keeps the all mark while the fight mark shows
			send(other, "{type:6020,cType:1,gridId:" + HERE + ",message:'third'}");
			AppHost.await(() -> messages(main).contains("Zhou Mei:third"), 5000);
			assertEquals(View.VISIBLE, main.findViewById(R.id.all_message_mark).getVisibility());
			// the fight tab lists what is stored, and the message is stored after it is shown
			AppHost.await(() -> home.getOutdoorGameDb().getMessageDao().queryAllByType(2).size() == 1, 5000);
			AppHost.click(main.findViewById(R.id.fight));
			ListView list = (ListView) main.findViewById(R.id.message_list);
			TextView fight = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message_text);
			// The row reads: attacker, R.string.zai, target, R.string.tipping.
			assertEquals("Zhou Mei" + main.getString(R.string.zai) + "Lin Wei" + main.getString(R.string.tipping), fight.getText().toString());
			ClickableSpan[] names = ((Spanned) fight.getText()).getSpans(0, fight.length(), ClickableSpan.class);
			// names holds the clickable name spans in order, so index 1 is the target; clicking it
			// selects the grid given in the message, HERE + 5.
			names[1].onClick(fight);
			assertEquals(HERE + 5, home.getCurrentTile().getId());
			// Hides that selection and drains the looper before the test switches tabs.
			home.getGridSelectControl().hideGrid(home.getCurrentTile());
			AppHost.idle();

			// the forces tab shows the player's forces
			AppHost.click(main.findViewById(R.id.forces));
			// Built by hand and posted straight onto the shared bus, not received from the server.
			PlayerForceModel forces = new PlayerForceModel();
			forces.setBaseStoreEnergy(25000);
			forces.setTerritoryNum(3);
			forces.setCoverageArea(12);
			forces.setMissileNum(2);
			forces.setFightingCapacity(400);
			EventBusHolder.getBus().post(forces);
			// 25000 in units of 万 (10,000) is 2.5.
			assertEquals("2.5万", text(main, R.id.base_energy_num));
			assertEquals("3", text(main, R.id.force_num));
			ListView rows = (ListView) main.findViewById(R.id.force_list);
			// These numbers give two rows, and the first row's type is R.string.missi.
			assertEquals(2, rows.getAdapter().getCount());
			assertEquals(main.getString(R.string.missi), ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.force_type)).getText().toString());
			// the tab built again leaves one forces view on the bus
			AppHost.click(main.findViewById(R.id.message));
			// Leaving for the messages tab and coming back builds the forces view again.
			AppHost.click(main.findViewById(R.id.forces));
			// Reads EventBus's private typesBySubscriber map, whose keys are the registered
			// subscribers, and counts the ForcesView keys; more than one would mean the earlier
			// view stayed registered.
			Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
			subscribers.setAccessible(true);
			assertEquals(1, ((Map<?, ?>) subscribers.get(EventBusHolder.getBus())).keySet().stream().filter(s -> s instanceof ForcesView).count());
			// Closing the stream also closes the second client's socket.
			other.close();
		}
	}

	/** The titles the task list shows. */
	static List<String> tasks(Dialog dialog) {
		ListView list = (ListView) dialog.findViewById(R.id.task_listview);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Like messages, reads every row through a fresh getView, in list order.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.task_name)).getText().toString());
		}
		return titles;
	}

	@Test
	public void tasksListNewAndDoneTasksAndClaimTheReward() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			// Crystals start at 50, below the 100 that the task update later reports.
			me.record.put("crystalNum", 50);
			MainActivity main = host.startKnown();
			View dot = main.findViewById(R.id.task_little_red_dot);
			// Gives the dot 600 ms of looper time; with no new task it stays GONE.
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
			assertEquals(View.GONE, dot.getVisibility());
			// the list (6040/1 -> 6041): nothing done yet
			AppHost.click(main.findViewById(R.id.game_task));
			Dialog list = ShadowDialog.getLatestDialog();
			// The two initial tasks, by title, in list order.
			assertEquals(Arrays.asList("开拓", "晶体"), tasks(list));
			AppHost.click(list.findViewById(R.id.task_close));

			// a new task (6043) lights the dot and joins the list
			host.server.push(me, 6043, JSONObject.parseObject("{id:'9',title:'远征',description:'走1000米',awardDes:'10晶体',curNum:0,total:1,status:1}"));
			// The dot signals a new task pushed while the list is closed.
			AppHost.await(() -> dot.getVisibility() == View.VISIBLE, 5000);
			// the crystals reach 100 and the server updates the task (6044): the popup tells it is done
			me.record.put("crystalNum", 120);
			// Task 2 reaches curNum 100 of a total of 100 with status 2; the record's crystals
			// were raised to 120 just before.
			host.server.push(me, 6044, JSONObject.parseObject("{id:'2',curNum:100,total:100,status:2}"));
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof TaskTiShiDialog, 5000);
			Dialog done = ShadowDialog.getLatestDialog();
			// The popup text is R.string.FinTask followed by the finished task's title.
			assertEquals(main.getString(R.string.FinTask) + "晶体", ((TextView) done.findViewById(R.id.task_status)).getText().toString());
			done.dismiss();

			// the claim (6040/2 -> 6042) gives its experience and the task leaves the list
			AppHost.click(main.findViewById(R.id.game_task));
			Dialog claim = ShadowDialog.getLatestDialog();
			// The finished task 2 now sorts first, ahead of the new task 9 and the remaining
			// initial task.
			assertEquals(Arrays.asList("晶体", "远征", "开拓"), tasks(claim));
			ListView tasks = (ListView) claim.findViewById(R.id.task_listview);
			// getChildAt(0) needs the list to be laid out; it is the first row, the finished task.
			AppHost.click(tasks.getChildAt(0).findViewById(R.id.task_finish));
			GmUser user = main.getLocationManager().getMapModule().getUser();
			// The claim is confirmed by currentExp reaching 50 on the client, and then by the list
			// dialog closing.
			AppHost.await(() -> user.getCurrentExp() == 50, 5000);
			AppHost.await(() -> !claim.isShowing(), 5000);
			// The server records the claimed id once in rewardedTasks.
			assertEquals(Arrays.asList("2"), me.record.getJSONArray("rewardedTasks"));
			AppHost.click(main.findViewById(R.id.game_task));
			// When reopened, the list keeps only the two unclaimed tasks.
			assertEquals(Arrays.asList("远征", "开拓"), tasks(ShadowDialog.getLatestDialog()));
		}
	}

	@Test
	public void treasureHuntFollowsTheSignalToTheCrateAndClaimsIt() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			// Experience starts 5 short of upgradeExp (95 of 100), so the crate claimed in the
			// last step can raise the level.
			me.record.putAll(JSONObject.parseObject("{level:1,currentExp:95,upgradeExp:100,carryMaxPower:100}"));
			MainActivity main = host.startKnown();
			// The shadow of the Wi-Fi service lets each step set what a scan returns.
			ShadowWifiManager wifi = shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
			View treasure = main.findViewById(R.id.treasure);
			// no Wi-Fi: no crates, and the button cools down for 5 s
			AppHost.click(treasure);
			AppHost.idle();
			// The click disables the button at once, and it stays off for the cooldown.
			assertTrue(!treasure.isEnabled());
			AppHost.await(() -> messages(main).contains(main.getString(R.string.no_crates)), 5000);
			// The cooldown reads the real clock, so this waits with elapse, allowing up to 7 s.
			elapse(treasure::isEnabled, 7000);

			// the crate at an access point (3020); its signal lost four times closes the screen
			wifi.setScanResults(Arrays.asList(result("Cafe", "AA:BB:CC:00:11:22", -50), result("Home", "aa:bb:cc:00:11:33", -90)));
			// Two access points are in range; the hunt shows Cafe, which is the stronger at -50
			// dBm against -90.
			AppHost.click(treasure);
			AppHost.await(() -> AppHost.page(main) instanceof TreasureHuntFragment, 5000);
			assertEquals("Cafe", text(main, R.id.wifi_name));
			wifi.setScanResults(Arrays.asList(result("Home", "aa:bb:cc:00:11:33", -90)));
			// Eight seconds of looper time pass with Cafe missing from every scan.
			ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 5000);

			// found again: the full signal unlocks the box, which claims its prop (4006) and levels up
			elapse(treasure::isEnabled, 7000);
			// Only Cafe, at -50 dBm, stays in range for the unlock.
			wifi.setScanResults(Arrays.asList(result("Cafe", "AA:BB:CC:00:11:22", -50)));
			AppHost.click(treasure);
			AppHost.await(() -> AppHost.page(main) instanceof TreasureHuntFragment, 5000);
			View box = main.findViewById(R.id.box);
			// Up to 12 steps of 2 s each, so at most 24 s of looper time; the loop stops as soon
			// as the box is enabled.
			for (int i = 0; i < 12 && !box.isEnabled(); i++) {
				ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			}
			// An enabled box comes with a full unlock bar.
			assertEquals(100, ((MyProgressBar) main.findViewById(R.id.unlock_progressbar)).getProgress());
			AppHost.click(box);
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 5000);
			// The claim first returns to the main page and then shows the upgrade dialog.
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof PlayerUpgradeDialog, 5000);
			Dialog upgrade = ShadowDialog.getLatestDialog();
			assertEquals("LV2", ((TextView) upgrade.findViewById(R.id.player_lavel)).getText().toString());
			ViewGroup unlocked = (ViewGroup) upgrade.findViewById(R.id.build_layout);
			// Reaching level 2 unlocks one building, which the dialog lists once.
			assertEquals(1, unlocked.getChildCount());
			assertEquals("导弹中心", ((TextView) unlocked.getChildAt(0).findViewById(R.id.building_text)).getText().toString());
			assertEquals("LV2", text(main, R.id.main_top_level));
			// The server record holds the claimed prop and the new level.
			assertEquals(1, me.record.getJSONArray("carryItemList").size());
			assertEquals(2, me.record.getIntValue("level"));
		}
	}

	@Test
	public void backpackShowsThePropsAndTheirDescriptions() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			// Two items: a single crate of quality 4, and an overlapping stack of three power
			// cells.
			me.record.put("carryItemList", JSONArray.parseArray("[{itemId:'c1',itemModelId:'crate',type:3011,name:'Golden crate',"
					+ "description:'Opens into props',icons:'rip_box4',quality:4,overlapNum:1},{itemId:'p1',itemModelId:'cells',type:3008,"
					+ "name:'Power cell',description:'Charges a rip',icons:'rip_box2',isOverlap:true,overlapNum:3}]"));
			MainActivity main = host.startKnown();
			// Waits until the client's player data holds both items before the backpack is opened.
			AppHost.await(() -> main.getLocationManager().getMapModule().getPlayerData().getItems().size() == 2, 5000);
			AppHost.click(main.findViewById(R.id.player_box));
			AppHost.idle();
			// The backpack is a DialogFragment found by the tag dialog; its view holds the grid
			// and the detail fields.
			View sheet = ((DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getView();
			GridView grid = (GridView) sheet.findViewById(R.id.player_treasure_grid);
			// The use button stays GONE in the backpack.
			assertEquals(View.GONE, sheet.findViewById(R.id.shiyong).getVisibility());
			// Position 1, the stack, shows its overlapNum of 3 as X3.
			assertEquals("X3", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_num)).getText().toString());
			// A click on position 0 fills the name and description fields from the crate.
			grid.performItemClick(null, 0, 0);
			assertEquals("Golden crate", ((TextView) sheet.findViewById(R.id.daoju_name)).getText().toString());
			assertEquals("Opens into props", ((TextView) sheet.findViewById(R.id.daoju_miaoshu)).getText().toString());
			// a long press describes the prop; the backpack places nothing, so no amount dialog opens
			Dialog before = ShadowDialog.getLatestDialog();
			grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
			assertEquals("Power cell", ((TextView) sheet.findViewById(R.id.daoju_name)).getText().toString());
			assertEquals("Charges a rip", ((TextView) sheet.findViewById(R.id.daoju_miaoshu)).getText().toString());
			// The latest dialog is the same instance as before the long press, so no dialog
			// opened.
			assertTrue(before == ShadowDialog.getLatestDialog());
		}
	}
}
