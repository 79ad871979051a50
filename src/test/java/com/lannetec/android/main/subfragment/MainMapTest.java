package com.lannetec.android.main.subfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.tile.source.BitmapTileSource;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.android.main.MainActivity;
import com.lannetec.standin.GameServer;
import com.lannetec.standin.MapArea;
import com.widget.widgetcollection.MyProgressBar;
import com.widget.widgetcollection.RatingBar;
import com.widget.widgetcollection.scrollbanner.ScrollBanner;

import com.lannetec.cache.LaloCache;
import com.vividsolutions.jts.geom.Coordinate;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main map's grids, their panels and building on the board, from the start. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMapTest {
	/** The player's own grid and the grid east of it. */
	static final long HERE = TileFactory.createTile(19, AppHost.LON, AppHost.LAT).getId(), EAST = HERE + 1;
	/** Grids within a first-quality robot's reach: here and the four around it. */
	static final long[] NEAR = {HERE, EAST, HERE - 1, HERE - (1L << 24), HERE + (1L << 24)};

	/** The known player's start, with the main map's first delayed work (camera, guide) done. */
	static MainActivity start(AppHost host) {
		MainActivity main = host.startKnown();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	/** Ends the selection and lets the main map's delayed work run while it is still up. */
	static void end(MainActivity main) throws InterruptedException {
		drag(main);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** A short tap on the map view at the grid's centre, once the map has the grid's level-11 cells. */
	public static void tap(MainActivity main, long gridId) {
		tap(main, gridId, 50);
	}

	/** A tap held for the milliseconds given. */
	static void tap(MainActivity main, long gridId, long heldMs) {
		MapLannetec map = main.getMap();
		surface(map);
		Vec2 centre = TileFactory.boundsOf(new Tile(gridId)).getCentre();
		map.setCenter(centre);
		map.setLevel(17);
		// the grid's level-11 cells, fetched without merging a tile before they are there
		Tile tile = TileFactory.createTile(11, centre.getX(), centre.getY());
		BitmapTileSource cells = main.getLocationManager().getDataModule().getBaseTileSource().getSource();
		tileIn(cells, tile.getY(), tile.getX());
		replies(cells, tile);
		Vec2 at = map.toScreen(centre);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? heldMs : 0), action,
					(float) at.getX(), (float) at.getY(), 0);
			map.dispatchTouchEvent(e);
			e.recycle();
		}
		AppHost.idle();
	}

	private static int probes;

	/**
	 * Waits for a tile asked after the level-11 tile's (a new one each time), so the replies to any
	 * repeated request of that tile, answered in order on the one connection, are in and none lands
	 * over a later push.
	 */
	static void replies(BitmapTileSource cells, Tile tile) {
		tileIn(cells, tile.getY(), tile.getX() + 4 + probes++);
	}

	/** Asks for the level-11 tile until it is in. */
	static void tileIn(BitmapTileSource cells, int row, int column) {
		AppHost.await(() -> {
			cells.loadTile(11, row, column);
			return cells.getCachedBitmap(11, row, column) != null;
		}, 5000);
	}

	/** The host's part: the device's GL thread gives the map's renderer its surface, the display's size. */
	static void surface(MapLannetec map) {
		try {
			Field field = MapLannetec.class.getDeclaredField("renderer");
			field.setAccessible(true);
			MapRenderer renderer = (MapRenderer) field.get(map);
			Display display = ((WindowManager) map.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, display.getWidth(), display.getHeight());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A view of the main map page on top (views are looked up there, not in the whole activity). */
	static <T extends View> T find(MainActivity main, int id) {
		return AppHost.page(main).getView().findViewById(id);
	}

	/** The player's own sheet in the main map's bottom frame. */
	static View sheet(MainActivity main) {
		return ((ViewGroup) find(main, R.id.bottom_frame)).getChildAt(0);
	}

	/** The panel in the grid panel frame, once a reply has put one there. */
	static View panel(MainActivity main) {
		ViewGroup frame = find(main, R.id.grid_panel_frame_layout);
		AppHost.await(() -> frame.getChildCount() > 0 && frame.getChildAt(0).getVisibility() == View.VISIBLE, 5000);
		return frame.getChildAt(0);
	}

	/** A drag on the map, which ends the selection (the gesture counts real time since the tap). */
	static void drag(MainActivity main) throws InterruptedException {
		Thread.sleep(500);
		long now = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			MotionEvent e = MotionEvent.obtain(now, now + 100 * i, actions[i], 100, 100 + 30 * i, 0);
			main.getMap().dispatchTouchEvent(e);
			e.recycle();
		}
		AppHost.idle();
	}

	@Test
	public void aTapOpensThePanelThatFitsTheGridAndTheHelpBoxItsText() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			long[] grids = new long[9];
			for (int i = 0; i < grids.length; i++) {
				grids[i] = EAST + i;
			}
			MapArea.hold(host.server, me, grids[1], 2, 1, 1);
			MapArea.hold(host.server, me, grids[2], 2, 18, 1);
			MapArea.hold(host.server, other, grids[3], 1, 3, 1);
			MapArea.hold(host.server, other, grids[4], 1, 28, 1);
			MapArea.place(host.server, grids[5], 9);
			MapArea.place(host.server, grids[6], 15);
			MapArea.place(host.server, grids[7], 29);
			MapArea.place(host.server, grids[8], 7);
			MainActivity main = start(host);
			// wasteland, the own base, own special building, another's building, its obelisk, wild
			// ore, a resource point, a city obelisk
			int[] marks = {R.id.occupation, R.id.base_info, R.id.general_upgrade_layout, R.id.alien_build_language,
					R.id.area_name, R.id.mining, R.id.landLifeNum_progressBar, R.id.cn_ower};
			for (int i = 0; i < marks.length; i++) {
				tap(main, grids[i]);
				View panel = panel(main);
				assertNotNull("grid " + i, panel.findViewById(marks[i]));
				if (i == 0) {
					assertNull(panel.findViewById(R.id.landLifeNum_progressBar));
				}
				if (i == 4) {
					assertEquals("区域：Zhou Tao", ((TextView) panel.findViewById(R.id.area_name)).getText().toString());
				}
				drag(main);
				assertEquals(View.INVISIBLE, panel.getVisibility());
			}
			// help's text, by the grid's type and code: the own base, wasteland, wild ore, a resource
			// point (the player's faction's text) and an alien mine
			String[] helps = {"基地", "荒地", "野矿", "能量漩涡", "外星矿场"};
			int[] at = {1, 0, 5, 6, 8};
			for (int i = 0; i < at.length; i++) {
				tap(main, grids[at[i]]);
				assertEquals(19.49f, main.getMap().getLevel(), 0.01f);
				AppHost.click(find(main, R.id.help));
				TextView help = ShadowDialog.getLatestDialog().findViewById(R.id.descri);
				assertTrue(helps[i] + ": " + help.getText(), help.getText().toString().startsWith(helps[i]));
				ShadowDialog.getLatestDialog().dismiss();
				drag(main);
			}
			end(main);
		}
	}

	@Test
	public void aTapHeldLikeAnOrdinaryPressStillOpensTheGridsPanel() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			MapArea.hold(host.server, me, EAST, 2, 1, 1);
			MainActivity main = start(host);
			// a finger rests on the glass longer than the 100 ms tap timeout, well short of a long press
			tap(main, EAST, 200);
			assertNotNull(panel(main).findViewById(R.id.base_info));
			end(main);
		}
	}

	/** A prop in the bag, as the 3002 reply lists it. */
	public static JSONObject prop(GameServer.User user, String itemId, int type, int quality) {
		JSONObject p = new JSONObject();
		p.put("itemId", itemId);
		p.put("itemModelId", itemId);
		p.put("name", itemId);
		p.put("type", type);
		p.put("quality", quality);
		p.put("icons", type == 3007 ? "robot" + quality : "rip_box2");
		p.put("overlapNum", 1);
		JSONArray items = user.record.getJSONArray("carryItemList");
		if (items == null) {
			user.record.put("carryItemList", items = new JSONArray());
		}
		items.add(p);
		return p;
	}

	/** Picks the first prop in the open prop dialog and presses use. */
	static void useFirstProp(MainActivity main) {
		AppHost.idle();
		View dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getView();
		GridView props = dialog.findViewById(R.id.player_treasure_grid);
		props.performItemClick(null, 0, 0);
		AppHost.click(dialog.findViewById(R.id.shiyong));
		AppHost.idle();
	}

	@Test
	public void aFencePropOccupiesWasteland() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			prop(me, "f1", 3005, 2);
			prop(me, "r1", 3007, 1);
			MainActivity main = start(host);
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			tap(main, EAST);
			AppHost.click(panel(main).findViewById(R.id.occupation));
			useFirstProp(main);
			View wasteland = ((ViewGroup) find(main, R.id.grid_panel_frame_layout)).getChildAt(0);
			AppHost.await(() -> wasteland.getVisibility() == View.INVISIBLE, 5000);
			assertEquals(me, MapArea.board(host.server).get(EAST).owner);
			assertEquals(10, home.getLayerMagr().getGridStyleColor(EAST));
			assertNotNull(home.getOutdoorGameDb().getPlayerGridsDao().queryByGrid(EAST));
			assertTrue(home.getOutdoorServiceManage().getUserManager().getPlayerData().getItems().isEmpty());
			assertTrue(me.record.getJSONArray("carryItemList").isEmpty());
			end(main);
		}
	}

	@Test
	public void aGridTakenWhileThePropDialogIsOpenRefusesTheFenceWithTheReasonOnTheBanner() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			prop(me, "f1", 3005, 2);
			prop(me, "r1", 3007, 1);
			MainActivity main = start(host);
			tap(main, EAST);
			AppHost.click(panel(main).findViewById(R.id.occupation));
			// another player takes the wasteland while the prop dialog is open: 5001 is "occupied"
			MapArea.hold(host.server, other, EAST, 1, 10, 1);
			useFirstProp(main);
			ScrollBanner banner = find(main, R.id.scrollBanner);
			AppHost.await(() -> banner.getChildCount() > 0
					&& "该格子已被占领".equals(((TextView) banner.getChildAt(0).findViewById(R.id.titleText)).getText().toString()), 5000);
			AppHost.show(main);
			assertTrue(banner.getChildAt(0).isShown());
			assertEquals(2, me.record.getJSONArray("carryItemList").size());
			end(main);
		}
	}

	/**
	 * The player builds the named building from the buildable list on the bare fence at the grid,
	 * its energy cost shown; a robot above the first quality asks its confirm dialog first.
	 */
	static void build(MainActivity main, long gridId, String name, int energy, boolean confirm) throws InterruptedException {
		sheet(main, gridId);
		RecyclerView list = find(main, R.id.building_recyclerView);
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			if (((TextView) item.findViewById(R.id.building_text)).getText().toString().equals(name)) {
				AppHost.click(item);
			}
		}
		assertTrue(((TextView) find(main, R.id.energy_num)).getText().toString().endsWith(String.valueOf(energy)));
		AppHost.click(find(main, R.id.build));
		if (confirm) {
			press(R.id.confirm);
		}
		AppHost.await(() -> sheet(main).getVisibility() != View.VISIBLE, 5000);
		drag(main);
	}

	@Test
	public void theBuildableListBuildsOnTheFence() throws Exception {
		MapArea.stepMs = 300;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 3);
			me.record.put("baseStoreEnergy", 5000);
			me.record.put("crystalNum", 1000);
			String[] names = {"基地", "导弹中心", "矿场", "能量站", "激光塔"};
			int[] types = {1, 2, 3, 4, 18}, energy = {500, 400, 300, 300, 800};
			// the last fence is beyond a first-quality robot's reach: the second-quality one goes
			long[] grids = {HERE, EAST, NEAR[2], NEAR[3], HERE + 3};
			for (int i = 0; i < names.length; i++) {
				MapArea.hold(host.server, me, grids[i], 1, 10, 1);
				prop(me, "r" + i, 3007, i < 4 ? 1 : 2);
			}
			MainActivity main = start(host);
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			for (int i = 0; i < names.length; i++) {
				build(main, grids[i], names[i], energy[i], i == 4);
			}
			for (int i = 0; i < names.length; i++) {
				long grid = grids[i];
				AppHost.await(() -> MapArea.board(host.server).get(grid).event == null, 5000);
				assertEquals(types[i], MapArea.board(host.server).get(grid).type);
				AppHost.await(() -> home.getLayerMagr().getGridStyleColor(grid) == MapArea.board(host.server).get(grid).type, 5000);
			}
			assertEquals(5000 - 500 - 400 - 300 - 300 - 800, me.record.getIntValue("baseStoreEnergy"));
			assertEquals(me.record.getIntValue("baseStoreEnergy"), home.getOutdoorServiceManage().getUserManager().getUser().getBaseStoreEnergy());
			assertTrue(home.getOutdoorServiceManage().getUserManager().getPlayerData().getItems().isEmpty());
			end(main);
		} finally {
			MapArea.stepMs = 60000;
		}
	}

	/** Presses the view in the dialog shown last. */
	static void press(int id) {
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(id));
		AppHost.idle();
	}

	@Test
	public void aBuildTappedWithoutARobotCanBeTappedAgain() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 3);
			me.record.put("baseStoreEnergy", 5000);
			me.record.put("crystalNum", 1000);
			MapArea.hold(host.server, me, EAST, 1, 10, 1);
			MainActivity main = start(host);
			sheet(main, EAST);
			RecyclerView list = find(main, R.id.building_recyclerView);
			AppHost.click(list.getChildAt(0));
			View build = find(main, R.id.build);
			assertTrue(build.isEnabled());
			// no robot in the bag: only a toast, and the button is there for the next try
			AppHost.click(build);
			assertTrue(build.isEnabled());
			end(main);
		}
	}

	/** Opens the player's own sheet for the bare fence at the grid. */
	static View sheet(MainActivity main, long gridId) {
		tap(main, gridId);
		AppHost.click(panel(main).findViewById(R.id.building));
		AppHost.idle();
		return sheet(main);
	}

	@Test
	public void theOwnSheetShieldsStrengthensInjectsReplacesAndDemolishes() throws Exception {
		MapArea.stepMs = 20;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("baseStoreEnergy", 2000);
			me.record.put("crystalNum", 500);
			MapArea.hold(host.server, me, HERE, 2, 1, 1);
			prop(me, "f1", 3005, 2);
			prop(me, "f2", 3005, 2);
			prop(me, "r1", 3007, 1);
			prop(me, "r2", 3007, 2);
			prop(me, "r3", 3007, 2);
			prop(me, "r4", 3007, 2);
			MainActivity main = start(host);
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			tap(main, EAST);
			AppHost.click(panel(main).findViewById(R.id.occupation));
			useFirstProp(main);
			AppHost.await(() -> home.getOutdoorGameDb().getPlayerGridsDao().queryByGrid(EAST) != null, 5000);
			MapArea.Grid fence = MapArea.board(host.server).get(EAST);
			fence.life = 500;
			fence.active = 2;
			drag(main);

			View sheet = sheet(main, EAST);
			RatingBar stars = sheet.findViewById(R.id.star_rating);
			assertNotSame(((ImageView) stars.getChildAt(1)).getDrawable(), ((ImageView) stars.getChildAt(2)).getDrawable());
			assertTrue(((TextView) sheet.findViewById(R.id.defense_num)).getText().toString().endsWith("20"));
			MyProgressBar life = sheet.findViewById(R.id.fence_life_progressBar2);
			assertEquals(1000, life.getMax());
			assertEquals(500, life.getProgress());
			AppHost.click(sheet.findViewById(R.id.shield_image));
			AppHost.await(() -> sheet.findViewById(R.id.shield_progressBar).getVisibility() == View.VISIBLE, 5000);
			assertTrue(fence.shieldEnd > 0);
			AppHost.click(sheet.findViewById(R.id.injection_energy));
			AppHost.await(() -> life.getProgress() == 750, 5000);
			assertEquals(1750, home.getOutdoorServiceManage().getUserManager().getUser().getBaseStoreEnergy());
			AppHost.click(sheet.findViewById(R.id.strengthening_icon));
			AppHost.await(() -> ((TextView) sheet.findViewById(R.id.fence_describe)).getText().toString().endsWith("lv2"), 5000);
			assertEquals(2, fence.fenceLevel);
			assertEquals(400, home.getOutdoorServiceManage().getUserManager().getUser().getCrystalNum());

			String old = fence.fenceId;
			AppHost.click(sheet.findViewById(R.id.replace));
			useFirstProp(main);
			press(R.id.confirm_replace);
			press(R.id.confirm);
			AppHost.await(() -> sheet(main).getVisibility() != View.VISIBLE, 5000);
			assertTrue(!old.equals(fence.fenceId));
			drag(main);

			AppHost.click(sheet(main, EAST).findViewById(R.id.destroy));
			press(R.id.confirm_replace);
			AppHost.await(() -> home.getOutdoorGameDb().getPlayerGridsDao().queryByGrid(EAST) == null, 5000);
			assertNull(MapArea.board(host.server).get(EAST));
			AppHost.await(() -> home.getLayerMagr().getGridStyleColor(EAST) == 0, 5000);
			drag(main);

			// the base's sheet demolishes it, and the routes cached for it go too
			LaloCache.getInstance().saveRoute(HERE, EAST, Arrays.asList(new Coordinate(AppHost.LON, AppHost.LAT),
					new Coordinate(AppHost.LON + 0.001, AppHost.LAT)));
			int routes = LaloCache.getInstance().queryRoutes().size();
			tap(main, HERE);
			AppHost.click(panel(main).findViewById(R.id.base_info));
			AppHost.idle();
			AppHost.click(sheet(main).findViewById(R.id.destroy));
			press(R.id.confirm_replace);
			AppHost.await(() -> LaloCache.getInstance().queryRoutes().size() == routes - 1, 5000);
			assertNull(MapArea.board(host.server).get(HERE));
			assertFalse(home.getOutdoorServiceManage().getUserManager().getUser().getHaveBase());
			assertTrue(home.getOutdoorServiceManage().getUserManager().getPlayerData().getItems().isEmpty());
			// the shield's timers (its end, the cooldown ring) run out while the map is still up
			while (System.currentTimeMillis() < fence.shieldCdEnd + 500) {
				Thread.sleep(50);
			}
			end(main);
		} finally {
			MapArea.stepMs = 60000;
		}
	}

	@Test
	public void theOwnPanelUpgradesTheBaseMissileCentreMineAndStation() throws Exception {
		MapArea.stepMs = 150;
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 2);
			me.record.put("baseStoreEnergy", 3000);
			me.record.put("crystalNum", 600);
			for (int type = 1; type <= 4; type++) {
				MapArea.hold(host.server, me, NEAR[type - 1], 1, type, 1);
			}
			MainActivity main = start(host);
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			for (int i = 0; i < 4; i++) {
				tap(main, NEAR[i]);
				AppHost.click(panel(main).findViewById(R.id.upgrade));
				MapArea.Grid g = MapArea.board(host.server).get(NEAR[i]);
				AppHost.await(() -> g.level == 2, 5000);
				drag(main);
			}
			assertEquals(0, me.record.getIntValue("baseStoreEnergy"));
			assertEquals(0, home.getOutdoorServiceManage().getUserManager().getUser().getBaseStoreEnergy());
			assertEquals(0, home.getOutdoorServiceManage().getUserManager().getUser().getCrystalNum());
			// nothing left for level 3: the button is gone
			tap(main, HERE);
			assertEquals(View.GONE, panel(main).findViewById(R.id.upgrade).getVisibility());
			end(main);
		} finally {
			MapArea.stepMs = 60000;
		}
	}
}
