package com.lannetec.android.game.fragment;

import static com.android.lannetec.locate.wifi.WifiLocatorTest.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.tile.GraphLayer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.lannetec.android.game.dialog.LookDialog;
import com.lannetec.android.game.dialog.PropGainDialog;
import com.lannetec.android.game.dialog.ReplaceConfirmDialog;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.widget.widgetcollection.MyProgressBar;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.dialog.TipDialog;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.MainMapTest;
import com.lannetec.standin.GameServer;
import com.lannetec.standin.MapArea;


import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The radar and its rips, from the main map's radar button, against the stand-in's RipArea. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RipTest {
	private AppHost host;
	private GameServer.User me;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		me = host.knownPlayer("Lin Wei", 1);
		me.record.put("level", 1);
		me.record.put("carryMaxPower", 100);
		me.record.put("upgradeExp", 100);
	}

	@After
	public void tearDown() throws Exception {
		close(host, main);
	}

	/**
	 * Leaves the radar (and a fight) as the player does, so it lets go of the bus and the timers,
	 * and ends the host; the app must not have crashed.
	 */
	public static void close(AppHost host, MainActivity main) throws IOException {
		for (int i = 0; i < 3 && main != null && !(AppHost.page(main) instanceof MainHomeFragment); i++) {
			main.onBackPressed();
			AppHost.idle();
		}
		host.close();
		assertNull("the app crashed on " + System.getProperty(AppRunner.EXIT + ".thread") + ", reported: " + host.crashes.reports(),
				System.getProperty(AppRunner.EXIT));
	}

	/** Starts as the known player, sets what the Wi-Fi scans find and presses the radar button. */
	GameFragment openRadar(ScanResult... aps) {
		if (main == null) {
			main = host.startKnown();
		}
		return openRadar(host, main, aps);
	}

	/** Sets what the Wi-Fi scans find and presses the main map's radar button. */
	public static GameFragment openRadar(AppHost host, MainActivity main, ScanResult... aps) {
		shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(aps));
		AppHost.click(AppHost.page(main).getView().findViewById(R.id.radar_btn));
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		AppHost.await(() -> AppHost.page(main) instanceof GameFragment, 5000);
		return (GameFragment) AppHost.page(main);
	}

	static String text(GameFragment radar, int id) {
		return ((TextView) radar.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void radarListsTheScansLocksTheMapAndClosesWithATipWhenNothingIsPicked() {
		main = host.startKnown();
		MapLannetec map = main.getMap();
		float max = map.getMaxLevel();
		GameFragment radar = openRadar(result("far", "aa:bb:cc:dd:ee:02", -80), result("farther", "aa:bb:cc:dd:ee:03", -85));

		AppHost.await(() -> radar.mWifiAdpater.getCount() == 2, 5000);
		assertTrue(radar.mRadarView.isShown());
		assertEquals(22.5f, map.getLevel(), 0);
		assertEquals(25f, map.getMaxLevel(), 0);
		assertFalse(radar.enter.isEnabled());

		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppHost.page(main) instanceof MainHomeFragment);
		// back to the level the radar button left (the map's most detailed) and its own maximum
		assertEquals(max, map.getMaxLevel(), 0);
		assertEquals(max, map.getLevel(), 0);
	}

	@Test
	public void pickingAnAccessPointEntersItsRipWithItsPlayersAndCollectsPowerUpToTheCap() throws Exception {
		try (Peer peer = new Peer(host.server.getPort(), "Peer Zhou")) {
			peer.send("{type:4000,mac:\"aabbccddee01\",wifiName:\"cafe\",gridid:0}");
			peer.await(4000);
			peer.await(10007);
			GameFragment radar = openRadar(result("cafe", "AA:BB:CC:DD:EE:01", -50));

			AppHost.await(() -> !radar.getTopFrag().isHidden() && !radar.mBottomFrag.isHidden(), 5000);
			assertEquals("aabbccddee01", radar.getMac());
			assertFalse(radar.mRadarView.isShown());
			assertEquals("lv:1", text(radar, R.id.rip_level));
			assertEquals("500", text(radar, R.id.power_number));
			// drawn: the rip, 3 monsters, the boss and a particle for each 50 of the rip's 500 power
			GraphLayer drawn = main.getLocationManager().getDataModule().getAuxLayerB();
			assertEquals(1 + 4 + 10, drawn.getElements().size());
			JSONObject players = peer.await(10007);
			assertEquals(2, players.getJSONArray("playerList").size());
			RecyclerView bar = (RecyclerView) radar.mBottomFrag.getView().findViewById(R.id.recyclerView);
			AppHost.await(() -> bar.getAdapter().getItemCount() == 2, 5000);

			// the first collect comes 5 s after entering; it takes the player to the cap, so there is no second
			AppHost.await(() -> "100/100".equals(text(radar, R.id.powerVerticalProgressBarText2)), 7000);
			AppHost.await(() -> "400".equals(text(radar, R.id.power_number)), 2000);
			AppHost.await(() -> drawn.getElements().size() == 1 + 4 + 8, 3000);

			main.onBackPressed();
			assertEquals(1, peer.await(10007).getJSONArray("playerList").size());
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 2000);
		}
	}

	@Test
	public void switchingToAnotherAccessPointTakesTheFirstRipOffTheMap() {
		// at the cap, so collecting takes no particles while the test reads the layer
		me.record.put("carryPower", 100);
		GameFragment radar = openRadar(result("cafe", "AA:BB:CC:DD:EE:01", -50), result("shop", "aa:bb:cc:dd:ee:02", -60));
		GameManager rips = radar.mGameObserMangr.getGameManager();
		AppHost.await(() -> rips.getWifiBuild("aabbccddee01cafe") != null && radar.mWifiAdpater.getCount() == 2, 5000);
		GraphLayer drawn = main.getLocationManager().getDataModule().getAuxLayerB();
		assertEquals(1 + 4 + 10, drawn.getElements().size());

		// the rip, its monsters and particles leave the layer with it; the second's take their place
		shadowOf((ListView) radar.getView().findViewById(R.id.listView1)).performItemClick(1);
		AppHost.await(() -> rips.getWifiBuild("aabbccddee02shop") != null, 5000);
		assertNull(rips.getWifiBuild("aabbccddee01cafe"));
		assertEquals(1 + 4 + 10, drawn.getElements().size());
	}

	@Test
	public void aShakeAttacksTheRipAndItsBroadcastsUpdateTheScreen() throws Exception {
		me.record.put("carryPower", 100);
		SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
		Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
		shadowOf(sensors).addSensor(linear);
		GameFragment radar = openRadar(result("cafe", "aa:bb:cc:dd:ee:01", -50));
		AppHost.await(() -> !radar.getTopFrag().isHidden(), 5000);
		GraphLayer drawn = main.getLocationManager().getDataModule().getAuxLayerB();
		assertEquals(1 + 4 + 10, drawn.getElements().size());

		// one sample each 70 ms: quiet for more than the 2 s window, one swing past +12 and back, quiet
		// again until the quiet on either side of the swing balances
		for (int i = 0; i < 32 + 1 + 20; i++) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(linear, new float[] {i == 32 ? 20 : 0, 0, 0}).build(), linear);
			Thread.sleep(70);
		}
		LineChart chart = (LineChart) radar.getTopFrag().getView().findViewById(R.id.chart1);
		assertFalse(((LineDataSet) chart.getLineData().a(0)).getEntries().isEmpty());

		// 4005: one hundredth of the cap spent; 10005: the three monsters killed, their drops in the rip;
		// 10002: three new ones; 10006: the boss hit; 10008: the rip's experience
		AppHost.await(() -> "99/100".equals(text(radar, R.id.powerVerticalProgressBarText2)), 5000);
		AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("裂口掉落道具"));
		MyProgressBar exp = (MyProgressBar) radar.getTopFrag().getView().findViewById(R.id.rip_exp_progressBar);
		AppHost.await(() -> exp.getProgress() == 30, 5000);
		assertEquals(R.drawable.rip_box1, shadowOf(radar.enter.getBackground()).getCreatedFromResId());
		// the hits' effects fade out
		AppHost.await(() -> drawn.getElements().size() == 1 + 4 + 10, 5000);
		int bossLife = -1;
		for (Entity e : radar.mGameObserMangr.getGameManager().getGameObjMangr().getItemPool().values()) {
			if ("Boss".equals(((MonsterSpawner) e).getAlias())) {
				bossLife = ((MonsterSpawner) e).getLevel();
			}
		}
		assertEquals(200 - 40, bossLife);
	}

	/** The dialog's or the grid's cell whose prop has the name. */
	static int cell(ListAdapter props, String name) {
		for (int i = 0; i < props.getCount(); i++) {
			if (props.getItem(i) != null && name.equals(((Prop) props.getItem(i)).getName2())) {
				return i;
			}
		}
		return -1;
	}

	/** An empty slot holds a drawable too, one without a bitmap. */
	static boolean showsImage(ImageView slot) {
		return slot.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) slot.getDrawable()).getBitmap() != null;
	}

	/** Picks the prop in the open prop dialog and presses "use". */
	void use(String name) {
		AppHost.await(() -> main.getFragmentManager().findFragmentByTag("dialog") instanceof TreasureDialog, 2000);
		View dialog = main.getFragmentManager().findFragmentByTag("dialog").getView();
		GridView props = dialog.findViewById(R.id.player_treasure_grid);
		shadowOf(props).performItemClick(cell(props.getAdapter(), name));
		AppHost.click(dialog.findViewById(R.id.shiyong));
	}

	@Test
	public void equipmentPicksUpPlacesAndSlotsPropsAndThePushesKeepItInStep() throws Exception {
		// collecting never fills this cap, so the shield asks for confirmation (carried power below the cap)
		me.record.put("carryMaxPower", 1000);
		// a base of the player's next to where the player stands, for the shield
		long target = TileFactory.createTile(19, AppHost.LON, AppHost.LAT).getId() + 1;
		MapArea.hold(host.server, me, target, 1, 1, 1);
		MainMapTest.prop(me, "chest", 3014, 1);
		GameFragment radar = openRadar(result("cafe", "aa:bb:cc:dd:ee:01", -50));
		AppHost.await(() -> !radar.getTopFrag().isHidden(), 5000);
		AppHost.click(radar.enter);
		View equip = radar.getmEquipFrag().getView();
		GridView grid = equip.findViewById(R.id.grid);
		AppHost.await(() -> !radar.getmEquipFrag().isHidden() && cell(grid.getAdapter(), "Supply crate") == 0, 5000);
		List<Prop> bag = main.getLocationManager().getMapModule().getPlayerData().getItems();

		// 4006: the crate opens into three props, shown in the gain dialog (a tap names one); 10003 takes
		// it out of the grid
		shadowOf(grid).performItemClick(0);
		AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof PropGainDialog, 5000);
		Dialog gain = ShadowDialog.getLatestDialog();
		RecyclerView gained = gain.findViewById(R.id.propsList_recyclerView);
		AppHost.await(() -> gained.getChildCount() == 3, 2000);
		AppHost.click(gained.getChildAt(0));
		assertEquals("Shield", ((TextView) gain.findViewById(R.id.prop_name)).getText().toString());
		AppHost.await(() -> cell(grid.getAdapter(), "Supply crate") == -1, 5000);
		assertEquals(0, cell(grid.getAdapter(), "Power cell"));
		for (String name : new String[] {"Shield", "Bomb", "Accelerator"}) {
			assertTrue(name, bag.stream().anyMatch(p -> name.equals(p.getName2())));
		}
		ShadowDialog.getLatestDialog().dismiss();

		// 4008: an empty cell, a prop from the bag into the rip; 10003 shows it in the grid
		Thread.sleep(500);
		shadowOf(grid).performItemClick(5);
		use("Accelerator");
		AppHost.await(() -> cell(grid.getAdapter(), "Accelerator") == 1, 5000);
		assertFalse(bag.stream().anyMatch(p -> "Accelerator".equals(p.getName2())));

		// 4007: the bomb in the left slot, after its confirm dialog; 10004 fills the slot and its countdown
		// runs; the rip's experience shows
		Thread.sleep(500);
		AppHost.click(equip.findViewById(R.id.left_heighten_prop_box));
		use("Bomb");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ReplaceConfirmDialog);
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_replace));
		ImageView left = equip.findViewById(R.id.left_heighten_prop_box);
		AppHost.await(() -> showsImage(left), 5000);
		TextView expChange = radar.getTopFrag().getView().findViewById(R.id.rip_exp_change);
		AppHost.await(() -> " +20".equals(expChange.getText().toString()), 5000);
		TextView countdown = equip.findViewById(R.id.left_heighten_prop_text);
		AppHost.await(() -> countdown.getText().toString().matches("[0-9]+s"), 3000);

		// the shield: its confirm dialog, then its target grid picked on the big map
		Thread.sleep(500);
		AppHost.click(equip.findViewById(R.id.top_heighten_prop_box));
		use("Shield");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ReplaceConfirmDialog);
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_replace));
		AppHost.await(() -> AppHost.page(main) instanceof BigMapFragment, 5000);
		View pick = AppHost.page(main).getView();
		MainMapTest.tap(main, target);
		AppHost.await(() -> pick.findViewById(R.id.confirmed).isShown(), 5000);
		AppHost.click(pick.findViewById(R.id.confirmed));
		AppHost.await(() -> AppHost.page(main) == radar, 5000);
		TextView shield = equip.findViewById(R.id.top_heighten_prop_text);
		AppHost.await(() -> "500".equals(shield.getText().toString()), 5000);

		// 4013 on an encrypted chest that no shake has yet unlocked: the server's reason as a toast
		Thread.sleep(500);
		ImageView right = equip.findViewById(R.id.right_heighten_prop_box);
		AppHost.click(right);
		use("chest");
		AppHost.await(() -> showsImage(right), 5000);
		AppHost.click(right);
		AppHost.await(() -> "加密宝箱尚未解锁".equals(ShadowToast.getTextOfLatestToast()), 5000);

		// 4013: the shield answers the grid it guards, which the look dialog shows on the map
		AppHost.click(equip.findViewById(R.id.top_heighten_prop_box));
		AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof LookDialog, 5000);
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_look));
		AppHost.await(() -> AppHost.page(main) instanceof BigMapFragment, 5000);
		assertEquals(target, AppHost.page(main).getArguments().getLong("gridId"));
	}

	@Test
	public void aShieldsTargetOutOfRangeAfterAGoodOneLeavesConfirmOff() throws Exception {
		me.record.put("carryMaxPower", 1000);
		// a base of the player's next to where the player stands, and one six grids east, out of range
		long here = TileFactory.createTile(19, AppHost.LON, AppHost.LAT).getId();
		MapArea.hold(host.server, me, here + 1, 1, 1, 1);
		MapArea.hold(host.server, me, here + 6, 1, 1, 1);
		MainMapTest.prop(me, "shield", 3015, 1);
		GameFragment radar = openRadar(result("cafe", "aa:bb:cc:dd:ee:01", -50));
		AppHost.await(() -> !radar.getTopFrag().isHidden(), 5000);
		AppHost.click(radar.enter);
		View equip = radar.getmEquipFrag().getView();
		AppHost.await(() -> !radar.getmEquipFrag().isHidden(), 5000);
		Thread.sleep(500);
		AppHost.click(equip.findViewById(R.id.top_heighten_prop_box));
		use("shield");
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_replace));
		AppHost.await(() -> AppHost.page(main) instanceof BigMapFragment, 5000);
		View confirm = AppHost.page(main).getView().findViewById(R.id.confirmed);
		MainMapTest.tap(main, here + 1);
		AppHost.await(() -> confirm.isShown() && confirm.isEnabled(), 5000);

		// the gesture takes the next tap only after 500 ms
		Thread.sleep(600);
		MainMapTest.tap(main, here + 6);
		assertEquals(main.getString(R.string.notselecte), ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isEnabled());
	}
}
