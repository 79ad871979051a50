/*
 * Drives the main map activity with Robolectric's shadows and looper against the AppHost's
 * GameServer. Each test puts players and map content on the server, starts the known player's
 * activity, then pushes server messages or taps grids and panel buttons. It then waits for the map
 * layers, dialogs, pages or local database to show the result. The helpers work as a chain: tap
 * centres and zooms on a grid and waits for its style type before tapping, and press then picks a
 * panel button by its text. Pushes and tile loads arrive asynchronously, so checks poll through
 * AppHost.await with timeouts.
 */
package com.lannetec.android.main.subfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.grid.level.LevelSelector;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.tile.source.BitmapTileSource;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.android.game.dialog.PropGainDialog;
import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.dialog.DisconnectNetDialog;
import com.lannetec.android.main.dialog.HotOccupationSuccessDialog;
import com.lannetec.android.main.dialog.ServerNoticeDialog;
import com.lannetec.android.main.effect.EffectsManager;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.guide.JsonPerValue;
import com.lannetec.android.main.guide.view.GuideBasePopWindow;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.standin.GameServer;
import com.lannetec.standin.MapArea;
import com.lannetec.standin.NetworkArea;
import com.vividsolutions.jts.geom.LineString;
import com.widget.widgetcollection.SwitchButton;
import com.widget.widgetcollection.scrollbanner.ScrollBanner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main map's bookmarks, obelisk networks, pushes, statistics and guides, from the start. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapToolsTest {
	/** The grid east of the player's; each test shifts it some rows south, to grids of its own. */
	static final long EAST = MainMapTest.EAST, ROW = 1L << 24;

	/** A tap on the grid once the map's grid style tells its building type (the panels go by it). */
	static void tap(MainActivity main, long gridId, int type) {
		MainMapTest.surface(main.getMap());
		// Centres the map on the middle of the grid's tile bounds and zooms to level 17, so the
		// grid is on screen before it is tapped.
		main.getMap().setCenter(TileFactory.boundsOf(new Tile(gridId)).getCentre());
		main.getMap().setLevel(17);
		// Polls for up to 5000 ms until the layer manager's grid style for this grid equals the
		// expected type. Tapping earlier could open a panel built for whatever type was loaded
		// before.
		AppHost.await(() -> home(main).getLayerMagr().getGridStyleColor(gridId) == type, 5000);
		MainMapTest.tap(main, gridId);
	}

	/** Presses the panel's button with the text (GeneralBuildBtnAdapter's cells). */
	static void press(View panel, String text) {
		ViewGroup list = panel.findViewById(R.id.general_list);
		// Scans the general_list cells in order and clicks the background of the first cell whose
		// general_text matches exactly. A label that is absent fails the test with an
		// AssertionError naming it, rather than clicking nothing.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.general_text)).getText().toString().equals(text)) {
				AppHost.click(list.getChildAt(i).findViewById(R.id.general_background));
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The main map page (the page on top once the start's pages are all shown). */
	static MainHomeFragment home(MainActivity main) {
		// Casts whatever page is on top, so a ClassCastException here means another page, such as
		// a survey page, is still showing.
		return (MainHomeFragment) AppHost.page(main);
	}

	/** The known player's start, then a second on the clock: ObeliskManager loads the player's networks. */
	static MainActivity start(AppHost host) {
		MainActivity main = host.startKnown();
		// Advances the main looper's clock by one second and runs every task due by then, so
		// delayed start-up work has run before start returns.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	/** The text of the view in the latest dialog. */
	static String dialogText(int id) {
		// Throws NullPointerException if no dialog has been shown or the view is absent, and
		// ClassCastException if the view is not a TextView.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** A JSON object of the key-value pairs. */
	static JSONObject json(Object... pairs) {
		JSONObject o = new JSONObject();
		// Reads the arguments as key, value, key, value. Keys must be Strings, and an odd count
		// throws ArrayIndexOutOfBoundsException on the last key. For example json("gridId", 5,
		// "lv", 16) gives {gridId:5, lv:16}, and a repeated key keeps its last value.
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** The world's one city at the grid, in the city file the map's labels come from (the other grid layer files as shipped). */
	static void city(long gridId) throws IOException {
		File dir = new File(UserIdProvider.getDataDir(), "config/gridlayer");
		// The result of mkdirs is ignored because it is false when the folder already exists; if
		// the folder still did not exist, Files.copy would throw IOException.
		dir.mkdirs();
		for (String name : new String[] {"gridlayer.json", "clusterlayer.json"}) {
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("gridlayer/" + name)) {
				// Overwrites any earlier copy, so the files are reset to the shipped assets each
				// time a test calls city.
				Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Replaces the city file with a one-entry array; for gridId 42 it holds [{"tileC":42}].
		Files.write(new File(dir, "cityinfo_c.json").toPath(), ("[{\"tileC\":" + gridId + "}]").getBytes());
	}

	/** Whether the effects' map layer holds a graphic that passes the test. */
	static boolean drawn(MainActivity main, Predicate<Graphic> test) {
		// Finds the EffectsManager module, then its TrajectoryEffects manager, and tests the
		// graphics in its layer. The answer is only true at the moment of the call, which is why
		// callers poll it through AppHost.await.
		TrajectoryEffects effects = ((EffectsManager) main.getLocationManager().getModule(EffectsManager.class)).managerOf(TrajectoryEffects.class);
		return effects.mGraphicLayer.getElements().stream().anyMatch(test);
	}

	@Test
	public void theServersPushesShowOnTheMap() throws Exception {
		// Shifts this test's grids 10 rows south; this local EAST shadows the class field.
		final long EAST = MapToolsTest.EAST + 10 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			host.installed();
			// Writes the city file before the activity starts; EAST + 9 is the same city that the
			// 3024 push below lists.
			city(EAST + 9);
			MainActivity main = start(host);
			GmUser user = home(main).getOutdoorServiceManage().getUserManager().getUser();
			// Push 1025 carrying a title and content must open a ServerNoticeDialog whose text
			// view shows the content.
			host.server.push(me, 1025, json("title", "维护", "content", "今晚十点维护"));
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ServerNoticeDialog, 5000);
			assertEquals("今晚十点维护", dialogText(R.id.text));
			// Push 6001 sets the crystal count outright to 4321, which is the base that the drop
			// further down adds to.
			host.server.push(me, 6001, json("currentCrystalNum", 4321));
			AppHost.await(() -> user.getCrystalNum() == 4321, 5000);
			// Push 4014 must put a banner item whose title starts with the attacker's name, and
			// must store exactly one type-2 message in the local message table.
			host.server.push(me, 4014, json("gridId", EAST, "attacker", "Zhou Tao", "beAttacker", "Lin Wei", "damage", 30));
			ScrollBanner banner = MainMapTest.find(main, R.id.scrollBanner);
			AppHost.await(() -> banner.getChildCount() > 0
					&& ((TextView) banner.getChildAt(0).findViewById(R.id.titleText)).getText().toString().startsWith("Zhou Tao"), 5000);
			assertEquals(1, home(main).getOutdoorGameDb().getMessageDao().queryAllByType(2).size());
			// Push 4015 drops 100 crystals, so once the PropGainDialog shows, the count is 4321 +
			// 100 = 4421.
			host.server.push(me, 4015, json("dropCrystal", 100, "dropExp", 5, "dropItemList", new JSONArray()));
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof PropGainDialog, 5000);
			assertEquals(4421, user.getCrystalNum());
			MapLayers layers = home(main).getLayerMagr();
			// Paints the grid's cell on the server with a known colour, so the layer's colour
			// before the 3016 push can be told apart from the colours the push sets.
			host.server.paintCell(EAST, 0xFF000009);
			MainMapTest.surface(main.getMap());
			Vec2 centre = TileFactory.boundsOf(new Tile(EAST)).getCentre();
			main.getMap().setCenter(centre);
			main.getMap().setLevel(17);
			// the cell's level-11 tile fetched and its replies in, so none comes after the 3016 below
			Tile tile = TileFactory.createTile(11, centre.getX(), centre.getY());
			BitmapTileSource cells = layers.getBaseTileSource().getSource();
			AppHost.await(() -> {
				cells.loadTile(11, tile.getY(), tile.getX());
				return cells.getCachedBitmap(11, tile.getY(), tile.getX()) != null && layers.getGridColor(EAST) == 0xFF000009;
			}, 5000);
			MainMapTest.replies(cells, tile);
			// Push 3016 must turn the grid first to its colour and then to its finishedColor. The
			// waits check both in that order, with each six-digit colour expected at full alpha,
			// so "FF0000" must read back as 0xFFFF0000.
			host.server.push(me, 3016, json("gridId", EAST, "color", "FF0000", "finishedColor", "00FF00", "durationTime", 1500));
			AppHost.await(() -> layers.getGridColor(EAST) == 0xFFFF0000, 5000);
			AppHost.await(() -> layers.getGridColor(EAST) == 0xFF00FF00, 5000);
			// Once the colours have run, exactly one element must appear on touch layer A.
			AppHost.await(() -> layers.getTouchLayerA().getElements().size() == 1, 5000);
			// Push 3024 lists the city at EAST + 9 with status 2. Afterwards touch layer C must
			// hold one element and touch layer A must be empty again.
			host.server.push(me, 3024, json("cityList", Collections.singletonList(json("", EAST + 9, "gid", EAST + 9, "status", 2))));
			AppHost.await(() -> layers.getTouchLayerC().getElements().size() == 1, 5000);
			assertTrue(layers.getTouchLayerA().getElements().isEmpty());
			long now = System.currentTimeMillis();
			// Push 3015 sends two events one millisecond apart: type 0 at EAST, and type 1 from
			// EAST to EAST + 1. The waits below expect an animated point graphic and a line-string
			// graphic in the trajectory layer.
			host.server.push(me, 3015, Arrays.asList(json("type", 0, "gridId", EAST, "eventTime", now, "param", "", "lv", 19, "lvGridID", EAST),
					json("type", 1, "gridId", EAST + 1, "eventTime", now + 1, "param", json("startGridId", EAST, "endGridId", EAST + 1), "lv", 19, "lvGridID", EAST + 1)));
			AppHost.await(() -> drawn(main, g -> g.getStyle() instanceof AnimatedPointStyle), 5000);
			AppHost.await(() -> drawn(main, g -> g.getGeometry() instanceof LineString), 5000);
		}
	}

	@Test
	public void theFactionStatisticsShowAtLevelFifteenAndBelow() throws Exception {
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			MainActivity main = start(host);
			View statistics = MainMapTest.find(main, R.id.paixi_shili_layout);
			MapLayers layers = home(main).getLayerMagr();
			// Level 14 is at or below fifteen, so the statistics panel must be visible;
			// AppHost.idle lets the level change reach the panel.
			main.getMap().setLevel(14);
			AppHost.idle();
			assertEquals(View.VISIBLE, statistics.getVisibility());
			// Keeps the cluster layer's current data source, so the radio click below can be shown
			// to replace it.
			LevelSelector own = layers.getClusterLayer().getDataSource();
			AppHost.click(statistics.findViewById(R.id.yindao_radion));
			assertNotSame(own, layers.getClusterLayer().getDataSource());
			// The render layer must share the new source rather than keep a separate one.
			assertSame(layers.getClusterLayer().getDataSource(), layers.getClusterRenderLayer().getDataSource());
			// Level 16 is above fifteen, so the panel becomes INVISIBLE, not GONE.
			main.getMap().setLevel(16);
			AppHost.idle();
			assertEquals(View.INVISIBLE, statistics.getVisibility());
		}
	}

	@Test
	public void theCitysGuideIsTypedOutOnceAndTheServersMapGuidesMoveTheMap() throws Exception {
		final long EAST = MapToolsTest.EAST + 30 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			// Deleting guide.json before start makes the city's guide count as unseen, so a guide
			// dialog must open within 2000 ms.
			new File(UserIdProvider.getDataDir(), "guide.json").delete();
			MainActivity main = start(host);
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof GuideBasePopWindow, 2000);
			// For each step, the loop idles the looper five seconds so the typed-out text is
			// complete, and checks how the text starts. It then clicks the guide's button and
			// expects that dialog closed.
			for (String step : new String[] {"欢迎！", "点击格子"}) {
				Dialog guide = ShadowDialog.getLatestDialog();
				ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
				assertTrue(dialogText(R.id.guide_text).startsWith(step));
				AppHost.click(guide.findViewById(R.id.btn_guide_fauce));
				assertFalse(guide.isShowing());
			}
			// A 1027 push with one entry at level 16 opens another guide and moves the map. The
			// level is checked as 16 within 0.01.
			host.server.push(me, 1027, Arrays.asList(json("gridId", EAST + 50, "lv", 16, "msg", "去这里看看")));
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof GuideBasePopWindow && ShadowDialog.getLatestDialog().isShowing(), 5000);
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			assertEquals("去这里看看", dialogText(R.id.guide_text));
			assertEquals(16, main.getMap().getLevel(), 0.01);
			AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_guide_fauce));
			// the next guide step: the city's guide has been shown once, and is not again
			main.getSettings().setStep("step_radar");
			AppHost.idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// A JsonPerValue read of the same guide.json must now contain the current city; this
			// is the record that kept the radar step from opening a dialog.
			assertTrue(new JsonPerValue(main.getSettings().getDataDir() + "/guide.json").contac(main.getSettings().getCurrentCity()));
		}
	}

	@Test
	public void theServersMapGuidesShowOneAtATimeAndAnEmptyListShowsNone() throws Exception {
		final long EAST = MapToolsTest.EAST + 70 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			MainActivity main = start(host);
			GmUser user = home(main).getOutdoorServiceManage().getUserManager().getUser();
			// An empty 1027 list comes first and must open nothing; the one-entry push after it
			// gives the dialog that is awaited.
			host.server.push(me, 1027, new JSONArray());
			host.server.push(me, 1027, Arrays.asList(json("gridId", EAST, "lv", 16, "msg", "去这里看看")));
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof GuideBasePopWindow && ShadowDialog.getLatestDialog().isShowing(), 5000);
			Dialog first = ShadowDialog.getLatestDialog();
			// A second guide arrives while the first is still open.
			host.server.push(me, 1027, Arrays.asList(json("gridId", EAST + 1, "lv", 17, "msg", "再去那里")));
			// a later push has come in, so the second guide has been handled
			host.server.push(me, 6001, json("currentCrystalNum", 4321));
			AppHost.await(() -> user.getCrystalNum() == 4321, 5000);
			AppHost.idle();
			// The latest dialog is still the first one, so the second guide waits its turn.
			// Closing the first then brings up a different dialog that holds the second message.
			assertSame(first, ShadowDialog.getLatestDialog());
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			AppHost.click(first.findViewById(R.id.btn_guide_fauce));
			AppHost.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing(), 5000);
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			assertEquals("再去那里", dialogText(R.id.guide_text));
		}
	}

	@Test
	public void theOwnObeliskTakesEnergyGivesItsChestShowsItsNetworkAndLeavesItsHolder() throws Exception {
		final long EAST = MapToolsTest.EAST + 40 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			// The player carries 300 power, which the injection must move onto the obelisk,
			// leaving the player with 0.
			me.record.put("carryPower", 300);
			// The player's network has three obelisks, one of them a row south. The other player's
			// network is applied to it through NetworkArea.take, and that network's name is the
			// holder the panel shows later.
			JSONObject mine = NetworkArea.network(host.server, me, "东湖", EAST + 1, EAST + 2, EAST + 2 + ROW);
			NetworkArea.take(host.server, NetworkArea.network(host.server, other, "光谷", EAST + 3), mine);
			NetworkArea.chest(host.server, EAST + 1, 2);
			MainActivity main = start(host);
			GmUser user = home(main).getOutdoorServiceManage().getUserManager().getUser();
			// Type 28 is the grid style these obelisk grids are awaited with.
			tap(main, EAST + 1, 28);
			press(MainMapTest.panel(main), "注能");
			AppHost.await(() -> user.getCarryPower() == 0, 5000);
			assertEquals(300, MapArea.board(host.server).get(EAST + 1).info.getIntValue("injectedEnergy"));
			// Pressing X2 must bring the crystal count to 200, both on the client and in the
			// server's record.
			press(MainMapTest.panel(main), "X2");
			AppHost.await(() -> user.getCrystalNum() == 200, 5000);
			assertEquals(200, me.record.getIntValue("crystalNum"));
			MainMapTest.drag(main);
			tap(main, EAST + 1, 28);
			press(MainMapTest.panel(main), "信息");
			AppHost.idle();
			ObeliskManager obelisks = (ObeliskManager) main.getLocationManager().getModule(ObeliskManager.class);
			SwitchButton show = main.findViewById(R.id.fjt_witchButton);
			// Switching on must fill the obelisk manager's id list, and switching off must empty
			// it again.
			AppHost.click(show);
			assertFalse(obelisks.getIdList().isEmpty());
			AppHost.click(show);
			assertTrue(obelisks.getIdList().isEmpty());
			assertEquals("光谷", ((TextView) main.findViewById(R.id.jiedian_ower)).getText().toString());
			// Disconnecting first asks in a DisconnectNetDialog that names the holder. At this
			// point the player's network record still has no parNetworkId.
			AppHost.click(main.findViewById(R.id.jiedian_duankai));
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof DisconnectNetDialog, 5000);
			assertTrue(dialogText(R.id.tishi_content).contains("光谷"));
			assertNull(mine.getString("parNetworkId"));
			MainMapTest.drag(main);
			// Push 6284 carries two networks: net9, with three obelisks and one of them a row
			// south, and net8, with two obelisks.
			JSONObject far = json("id", "net9", "areaName", "江夏", "color", "4CAF50", "status", 1, "obeliskInfoList",
					Arrays.asList(json("gridId", EAST + 20, "status", 1), json("gridId", EAST + 21, "status", 1), json("gridId", EAST + 21 + ROW, "status", 1)));
			JSONObject pair = json("id", "net8", "areaName", "汉阳", "color", "4CAF50", "status", 1, "obeliskInfoList",
					Arrays.asList(json("gridId", EAST + 30, "status", 1), json("gridId", EAST + 31, "status", 1)));
			host.server.push(me, 6284, Arrays.asList(pair, far));
			// both saved, the three-node one drawn
			AppHost.await(() -> obelisks.getNetworkHelper().getNetwork("net9") != null
					&& !obelisks.getNetworkHelper().getNetwork("net9").getGraphicsID().isEmpty(), 5000);
			assertNotNull(obelisks.getNetworkHelper().getNetwork("net8"));
			// Push 6285 with changeType 2 names one obelisk of net9, EAST + 20. Afterwards net9
			// must hold two of its three obelisks.
			host.server.push(me, 6285, json("changeType", 2, "networkInfo", json("id", "net9", "obeliskInfoList", Arrays.asList(json("gridId", EAST + 20)))));
			AppHost.await(() -> obelisks.getNetworkHelper().getNetwork("net9").getObeliskInfoList().size() == 2, 5000);
		}
	}

	@Test
	public void aNetworkOfThreeObelisksInARowIsDrawn() throws Exception {
		final long EAST = MapToolsTest.EAST + 80 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			MainActivity main = start(host);
			ObeliskManager obelisks = (ObeliskManager) main.getLocationManager().getModule(ObeliskManager.class);
			// Three obelisks on one row, EAST + 20 to EAST + 22, with none off that line. The test
			// passes once net9 is saved and has graphics ids.
			JSONObject row = json("id", "net9", "areaName", "江夏", "color", "4CAF50", "status", 1, "obeliskInfoList",
					Arrays.asList(json("gridId", EAST + 20, "status", 1), json("gridId", EAST + 21, "status", 1), json("gridId", EAST + 22, "status", 1)));
			host.server.push(me, 6284, Arrays.asList(row));
			AppHost.await(() -> obelisks.getNetworkHelper().getNetwork("net9") != null
					&& !obelisks.getNetworkHelper().getNetwork("net9").getGraphicsID().isEmpty(), 5000);
		}
	}

	@Test
	public void anotherNetworkIsSurveyedAndInvadedAndCitiesAndHotZonesConnectedSurveyedAndInvaded() throws Exception {
		final long EAST = MapToolsTest.EAST + 50 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			NetworkArea.network(host.server, me, "东湖", EAST + 1);
			NetworkArea.network(host.server, other, "光谷", EAST + 3, EAST + 4, EAST + 4 + ROW);
			String[] names = {"武汉", "黄石", "光谷热区"};
			for (int i = 0; i < 3; i++) {
				// i < 2 gives the two cities type 29 and the third grid, EAST + 8, type 32.
				MapArea.place(host.server, EAST + 6 + i, i < 2 ? 29 : 32).info.put("name", names[i]);
			}
			MainActivity main = start(host);
			tap(main, EAST + 3, 28);
			// Pressing 标记 on the other player's obelisk opens the network survey page. That page
			// must show the area's name, its three nodes and its controller.
			press(MainMapTest.panel(main), "标记");
			AppHost.await(() -> AppHost.page(main) instanceof NetWorkSurveyFragment, 5000);
			View survey = AppHost.page(main).getView();
			assertEquals("光谷", ((TextView) survey.findViewById(R.id.survey_place)).getText().toString());
			assertEquals("3", ((TextView) survey.findViewById(R.id.node)).getText().toString());
			assertEquals("Zhou Tao", ((TextView) survey.findViewById(R.id.controller)).getText().toString());
			AppHost.click(survey.findViewById(R.id.survey_cancel));
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 2000);
			MainMapTest.drag(main);
			tap(main, EAST + 3, 28);
			press(MainMapTest.panel(main), "入侵");
			AppHost.idle();
			// Confirms in the dialog that pressing 入侵 opened.
			AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
			// the invasion's fly line lands (real time), the first node is taken: 6282, then the 6286 push
			View invasion = AppHost.page(main).getView().findViewById(R.id.invasion_view_layout);
			// Waits up to 15000 ms for the invasion panel, which must then count one node held and
			// two needed.
			AppHost.await(() -> invasion.getVisibility() == View.VISIBLE, 15000);
			assertEquals("光谷", ((TextView) invasion.findViewById(R.id.in_areaName)).getText().toString());
			assertEquals("1", ((TextView) invasion.findViewById(R.id.has_in_node)).getText().toString());
			assertEquals("2", ((TextView) invasion.findViewById(R.id.need_min_node)).getText().toString());
			MainMapTest.drag(main);
			tap(main, EAST + 6, 29);
			// Pressing 连接 on the first city must open a HotOccupationSuccessDialog naming it.
			press(MainMapTest.panel(main), "连接");
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof HotOccupationSuccessDialog, 5000);
			assertEquals("武汉", dialogText(R.id.quyu_name));
			// With the city connected, 标记 on the same panel opens the city survey page, which
			// shows one node.
			press(MainMapTest.panel(main), "标记");
			AppHost.await(() -> AppHost.page(main) instanceof CityFjtSurveyFragment, 5000);
			survey = AppHost.page(main).getView();
			assertEquals("武汉", ((TextView) survey.findViewById(R.id.survey_place)).getText().toString());
			assertEquals("1", ((TextView) survey.findViewById(R.id.node)).getText().toString());
			AppHost.click(survey.findViewById(R.id.survey_cancel));
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 2000);
			MainMapTest.drag(main);
			tap(main, EAST + 7, 29);
			press(MainMapTest.panel(main), "入侵");
			ObeliskManager obelisks = (ObeliskManager) main.getLocationManager().getModule(ObeliskManager.class);
			// The invasion must show in the manager's grid status map and as status 3 on the
			// server's board.
			AppHost.await(() -> obelisks.getNetworkHelper().getGridStatus().containsKey(EAST + 7), 5000);
			assertEquals(3, MapArea.board(host.server).get(EAST + 7).info.getIntValue("status"));
			MainMapTest.drag(main);
			// the invaded city's panel names the city invading it
			tap(main, EAST + 7, 29);
			String status = ((TextView) MainMapTest.panel(main).findViewById(R.id.cn_status)).getText().toString();
			// Passes the status text as the assertion's message, so a failure prints it.
			assertTrue(status, status.startsWith("正在被武汉入侵，剩余"));
			MainMapTest.drag(main);
			// The hot zone is type 32, and its connection dialog is awaited by name, because an
			// earlier HotOccupationSuccessDialog may still be the latest one.
			tap(main, EAST + 8, 32);
			press(MainMapTest.panel(main), "连接");
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof HotOccupationSuccessDialog
					&& dialogText(R.id.quyu_name).equals("光谷热区"), 5000);
			press(MainMapTest.panel(main), "标记");
			AppHost.await(() -> AppHost.page(main) instanceof CityFjtSurveyFragment, 5000);
			assertEquals("光谷热区", ((TextView) AppHost.page(main).getView().findViewById(R.id.survey_place)).getText().toString());
			AppHost.click(AppHost.page(main).getView().findViewById(R.id.survey_cancel));
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 2000);
			MainMapTest.drag(main);
			// the surveys left no push observers of their own behind: one explosion, one fight message
			host.server.push(me, 4014, json("gridId", EAST, "attacker", "Zhou Tao", "beAttacker", "Lin Wei", "damage", 30));
			AppHost.await(() -> !home(main).getOutdoorGameDb().getMessageDao().queryAllByType(2).isEmpty(), 5000);
			// Sleeps 300 ms after the first message appears, so a duplicate would have arrived
			// before the count, which must still be one.
			Thread.sleep(300);
			assertEquals(1, home(main).getOutdoorGameDb().getMessageDao().queryAllByType(2).size());
		}
	}

	@Test
	public void aPlayerWhoseLoginListsNoNetworksInvadesACity() throws Exception {
		final long EAST = MapToolsTest.EAST + 70 * ROW;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			NetworkArea.network(host.server, me, "东湖", EAST + 1);
			// Empties the login record's networkInfoList after the network is made, so the client
			// starts with no networks listed even though the server has one.
			me.record.put("networkInfoList", new JSONArray());
			MapArea.place(host.server, EAST + 6, 29).info.put("name", "武汉");
			MapArea.place(host.server, EAST + 7, 29).info.put("name", "黄石");
			MainActivity main = start(host);
			tap(main, EAST + 6, 29);
			press(MainMapTest.panel(main), "连接");
			AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof HotOccupationSuccessDialog, 5000);
			MainMapTest.drag(main);
			tap(main, EAST + 7, 29);
			press(MainMapTest.panel(main), "入侵");
			// Success is read from the server's board, where the invaded city must have status 3.
			AppHost.await(() -> MapArea.board(host.server).get(EAST + 7).info.getIntValue("status") == 3, 5000);
			MainMapTest.end(main);
		}
	}

	@Test
	public void aBookmarkIsAddedListedJumpedToAndRemoved() throws Exception {
		final long EAST = MapToolsTest.EAST + 60 * ROW;
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			MapArea.place(host.server, EAST, 9);
			// Uses startKnown directly, without the one-second idle that start adds.
			MainActivity main = host.startKnown();
			tap(main, EAST, 9);
			// beacon_btn3 adds a bookmark here, and the second click on it further down removes
			// that bookmark.
			AppHost.click(AppHost.page(main).getView().findViewById(R.id.beacon_btn3));
			AppHost.idle();
			// Reads from the dialog's decor view, which holds the input and the release button.
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((EditText) dialog.findViewById(R.id.text_input)).setText("camp");
			AppHost.click(dialog.findViewById(R.id.release));
			// The bookmark is stored in the local game database, where queryBeaconByGridId finds
			// it by grid.
			assertEquals("camp", home(main).getOutdoorGameDb().queryBeaconByGridId(EAST).getDescription());
			MainMapTest.drag(main);
			AppHost.click(AppHost.page(main).getView().findViewById(R.id.beacon_checkBox));
			ListView list = AppHost.page(main).getView().findViewById(R.id.beacon_listview);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("camp", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.beacon_gird_describe)).getText().toString());
			// Clicking row 0 must select the grid and make it the current tile.
			list.performItemClick(null, 0, 0);
			assertTrue(home(main).gridIsSelecte);
			assertEquals(EAST, home(main).getCurrentTile().getId());
			AppHost.click(AppHost.page(main).getView().findViewById(R.id.beacon_btn3));
			assertNull(home(main).getOutdoorGameDb().queryBeaconByGridId(EAST));
			MainMapTest.drag(main);
		}
	}
}
