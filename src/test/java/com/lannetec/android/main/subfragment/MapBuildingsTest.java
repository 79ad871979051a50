/*
 * Drives the main map's building actions end to end under Robolectric. Each test seeds the game
 * server through AppHost with players, held grids and bag props, starts the main activity, then
 * taps grids, clicks panel buttons and waits until the server's records and the views agree.
 * Shared helpers turn a grid id into a tap, wait for the grid panel, pick a target on the target
 * screen and read the map's bubbles by reflection. The static home view is read by the helpers, so
 * each test sets it from the started page before calling panel. Each test calls done before the
 * host closes the activity.
 */
package com.lannetec.android.main.subfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.eva.views.RoundProgressBar;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.subfragment.dialog.CanNotUseSkillDialog;
import com.lannetec.android.main.effect.LineSymbolEffect;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.model.mine.SkillInfoModel;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.vividsolutions.jts.geom.LineString;
import com.lannetec.standin.GameServer;
import com.lannetec.standin.MapArea;
import com.lannetec.standin.MapArea2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The buildings' own actions on the main map, from the start. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapBuildingsTest {
	/** The player's own grid and the grid east of it. */
	static final long HERE = TileFactory.createTile(19, AppHost.LON, AppHost.LAT).getId(), EAST = HERE + 1;

	/** A short tap on the map view at the grid's centre, a while after the last one. */
	static void tap(MainActivity main, long gridId) {
		// The pause lets the gesture's 500 ms window since the previous tap run out, so this tap
		// is not dropped.
		settle();
		MainMapTest.tap(main, gridId);
	}

	/** The main map's page. */
	static View home;

	/** The panel in the grid panel frame, once a reply has put one with the view there. */
	static View panel(int id) {
		// Reads from whatever page home holds, so home must be set from the current test's
		// activity first.
		ViewGroup frame = home.findViewById(R.id.grid_panel_frame_layout);
		// Waits up to 5000 ms for a visible first child that contains the wanted view, so a panel
		// left over from an earlier tap without that id does not count.
		AppHost.await(() -> frame.getChildCount() > 0 && frame.getChildAt(0).getVisibility() == View.VISIBLE
				&& frame.getChildAt(0).findViewById(id) != null, 5000);
		// Returns the panel itself, not the view with the id; callers look the button up again
		// inside it.
		return frame.getChildAt(0);
	}


	/** The gesture drops a tap, and takes no drag, within 500 ms (wall clock) of the last tap. */
	static void settle() {
		try {
			// 600 ms clears the 500 ms window with 100 ms to spare; the window runs on wall-clock
			// time, so idling the looper would not pass it.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			// An interrupt fails the test rather than letting the next tap land inside the window.
			throw new AssertionError(e);
		}
	}

	/**
	 * Before the host ends the activity: a drag on the map ends the selection, and the page's
	 * short delayed work runs while it is attached.
	 */
	static void done(MainActivity main) {
		settle();
		// All three events share this down time, as one gesture needs.
		long now = SystemClock.uptimeMillis();
		// Down, move and up go out 100 ms apart and 30 px lower each time (y 100, 130, 160), which
		// makes a drag rather than a tap.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			MotionEvent e = MotionEvent.obtain(now, now + 100 * i, actions[i], 100, 100 + 30 * i, 0);
			// Sent straight to the map view, so the map's own gesture handling ends the selection.
			main.getMap().dispatchTouchEvent(e);
			// Each obtained event is returned to the pool once dispatched.
			e.recycle();
		}
		// Runs 1.5 s of main-looper time so the page's delayed posts run while it is still
		// attached.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
	}

	static int items(View list) {
		// Counts the adapter's items, not laid-out rows, so items not yet bound are counted too.
		return ((RecyclerView) list).getAdapter().getItemCount();
	}

	@Test
	public void missileCentreProducesLaunchesAndWarnsOfIncomingStrikes() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			// Level, base energy and crystals go into the record the server answers with.
			me.record.put("level", 7);
			me.record.put("baseStoreEnergy", 1000);
			me.record.put("crystalNum", 500);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			MapArea.hold(host.server, me, EAST, 2, 2, 1);
			MapArea.Grid base = MapArea.hold(host.server, other, EAST + 3, 1, 1, 1);
			MapArea.Grid centre = MapArea.hold(host.server, other, EAST + 5, 1, 2, 1);
			JSONObject missile = new JSONObject();
			missile.put("itemId", "m1");
			missile.put("attack", 100);
			missile.put("distance", 9);
			// The missile is put on the other player's centre, which fires it back at the end of
			// the test.
			MapArea2.missiles(centre).add(missile);
			MapArea2 rules = MapArea2.of(host.server);
			// Production time matches the ring's maximum asserted below (1000).
			rules.produceMs = 1000;
			// Keeps each strike in flight long enough for the warning list to fill and then empty
			// within the 5 s waits.
			rules.flightMs = 1500;
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();
			// Kept so the trajectory drawn by a launch can be checked.
			TrajectoryEffects effects = (TrajectoryEffects) main.getLocationManager().getChatModule().managerOf(TrajectoryEffects.class);

			tap(main, EAST);
			View panel = panel(R.id.center_production);
			RoundProgressBar ring = panel.findViewById(R.id.production);
			// Each round clicks produce and waits for i missiles in the list; base energy falls by
			// 100 per missile: 900 after the first round, 800 after the second.
			for (int i = 1; i <= 2; i++) {
				AppHost.click(panel.findViewById(R.id.center_production));
				// A copy of i, because the lambda needs an effectively final value.
				int made = i;
				AppHost.await(() -> items(panel.findViewById(R.id.missileList_recyclerView)) == made, 5000);
				assertEquals(1000, ring.getMax());
				assertEquals(1000 - 100 * i, main.getLocationManager().getMapModule().getUser().getBaseStoreEnergy());
			}
			// its information lists the missiles made (and the intercept missiles, none)
			MainMapTest.drag(main);
			tap(main, EAST);
			AppHost.click(panel(R.id.center_info).findViewById(R.id.center_info));
			AppHost.await(() -> home.findViewById(R.id.missile_center_level) != null, 5000);
			TextView level = home.findViewById(R.id.missile_center_level);
			assertTrue(level.isShown());
			assertEquals("LV1", level.getText().toString());
			// Both missiles made are listed on the info sheet.
			assertEquals(2, items(MainMapTest.sheet(main).findViewById(R.id.missileList_recyclerView)));
			MainMapTest.drag(main);

			// the missile list for the other player's base (5017), one picked and launched (5044)
			tap(main, EAST + 3);
			AppHost.click(panel(R.id.attack).findViewById(R.id.attack));
			// The missile picker is a fragment added under the tag "dialog".
			AppHost.await(() -> main.getFragmentManager().findFragmentByTag("dialog") != null, 5000);
			Fragment dialog = main.getFragmentManager().findFragmentByTag("dialog");
			android.widget.GridView grid = dialog.getView().findViewById(R.id.player_treasure_grid);
			// Both missiles made are offered for the strike.
			assertEquals(2, grid.getAdapter().getCount());
			View first = grid.getAdapter().getView(0, null, grid);
			// the missile's icon shows
			assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.item_image)).getDrawable()).getBitmap());
			grid.performItemClick(first, 0, 0);
			// shiyong confirms the picked missile.
			AppHost.click(dialog.getView().findViewById(R.id.shiyong));
			RecyclerView warnings = home.findViewById(R.id.attack_message_recyclerView);
			// Warnings show while the missile flies and a trajectory is drawn; after landing they
			// clear and the base's life reaches 400.
			AppHost.await(() -> warnings.getAdapter().getItemCount() > 0, 5000);
			assertTrue(effects.mGraphicLayer.getElements().size() > 0);
			AppHost.await(() -> warnings.getAdapter().getItemCount() == 0, 5000);
			AppHost.await(() -> base.life == 400, 5000);

			// the other, picked on the target screen
			tap(main, EAST);
			View again = panel(R.id.center_production);
			RecyclerView list = again.findViewById(R.id.missileList_recyclerView);
			// One missile is left after the first launch.
			assertEquals(1, items(list));
			// Waits for the row to be laid out so it can be clicked.
			AppHost.await(() -> list.getChildCount() == 1, 5000);
			AppHost.click(list.getChildAt(0));
			AppHost.click(again.findViewById(R.id.center_fight));
			AppHost.await(() -> AppHost.page(main) instanceof TargetSelectfragment, 5000);
			// Tapping the empty grid east of the base keeps confirm disabled and brings up the
			// refusal toast.
			tap(main, EAST + 4);
			assertTrue(!main.findViewById(R.id.confirmed).isEnabled());
			assertEquals("不能攻击空地", ShadowToast.getTextOfLatestToast());
			tap(main, EAST + 3);
			AppHost.click(main.findViewById(R.id.confirmed));
			AppHost.await(() -> warnings.getAdapter().getItemCount() > 0, 5000);
			// The second strike takes the base from 400 to 300, the missile's attack of 100.
			AppHost.await(() -> base.life == 300, 5000);

			// an incoming strike, then all land
			rules.launch(other, centre.id, EAST, "m1");
			AppHost.await(() -> warnings.getAdapter().getItemCount() > 0, 5000);
			// The strike lowers the player's grid at EAST to 900 before the warnings clear.
			AppHost.await(() -> MapArea.board(host.server).get(EAST).life == 900, 5000);
			AppHost.await(() -> warnings.getAdapter().getItemCount() == 0, 5000);
			done(main);
		}
	}

	@Test
	public void aMissileLaunchedFromTheCentreLeavesTheOthersInItsList() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			// This time the player's own centre at EAST holds both missiles.
			MapArea.Grid centre = MapArea.hold(host.server, me, EAST, 2, 2, 1);
			MapArea.Grid base = MapArea.hold(host.server, other, EAST + 3, 1, 1, 1);
			for (String id : new String[] {"m1", "m2"}) {
				JSONObject missile = new JSONObject();
				missile.put("itemId", id);
				missile.put("attack", 100);
				missile.put("distance", 9);
				MapArea2.missiles(centre).add(missile);
			}
			MapArea2.of(host.server).flightMs = 1500;
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();

			tap(main, EAST);
			View panel = panel(R.id.center_production);
			RecyclerView list = panel.findViewById(R.id.missileList_recyclerView);
			// Waits for both items and for at least one bound row to click.
			AppHost.await(() -> items(list) == 2 && list.getChildCount() > 0, 5000);
			AppHost.click(list.getChildAt(0));
			AppHost.click(panel.findViewById(R.id.center_fight));
			target(main, EAST + 3);
			// The base's life reaching 400 shows the strike has landed.
			AppHost.await(() -> base.life == 400, 5000);
			// only the launched missile leaves the list
			assertEquals(1, items(list));
			done(main);
		}
	}

	/** A prop as the bag (3002) lists it: item id, type, quality, how many. */
	static JSONObject prop(String itemId, int type, int quality, int num) {
		// Builds the JSON one bag entry carries, in the shape the tests put into carryItemList.
		JSONObject p = new JSONObject();
		p.put("itemId", itemId);
		p.put("type", type);
		p.put("quality", quality);
		p.put("overlapNum", num);
		// Marked stackable only when more than one is held.
		p.put("overlap", num > 1);
		// Robots (type 3007) get an icon named by quality, e.g. quality 1 gives "robot1"; every
		// other type shares one icon name.
		p.put("icons", type == 3007 ? "robot" + quality : "rip_box2");
		return p;
	}

	static int crystals(MainActivity main) {
		// Reads the client's copy of the player, not the server record.
		return main.getLocationManager().getMapModule().getUser().getCrystalNum();
	}

	@Test
	public void minesProduceAndAreStolenFromCollectedAndFilledAndRobotsMineWildOre() throws Exception {
		// a mine of the first level makes 10 crystals an hour up to 200: full within 200 ms
		MapArea.hourMs = 10;
		// The helper sets hourMs, a static, so the finally block restores it for the other tests.
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 7);
			JSONArray bag = new JSONArray();
			bag.add(prop("r1", 3007, 1, 3));
			bag.add(prop("c1", 3006, 1, 5));
			me.record.put("carryItemList", bag);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			// The player's mine at EAST and the other player's at EAST + 1.
			MapArea.hold(host.server, me, EAST, 2, 3, 1);
			MapArea.Grid theirs = MapArea.hold(host.server, other, EAST + 1, 1, 3, 1);
			MapArea.place(host.server, HERE - 1, 9);
			// Mining wild ore takes a second of test time.
			MapArea2.of(host.server).miningMs = 1000;
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();

			tap(main, EAST + 1);
			AppHost.click(panel(R.id.steal).findViewById(R.id.steal));
			// Stealing from the other player's full mine of 200 takes 66, leaving 134 there.
			AppHost.await(() -> crystals(main) == 66, 5000);
			assertEquals(134, theirs.info.getIntValue("crystalNum"));

			tap(main, EAST);
			View collect = panel(R.id.mine_collect);
			AppHost.click(collect.findViewById(R.id.mine_collect));
			// Collecting the player's own full mine adds its 200: 66 + 200 = 266, and the button
			// is hidden.
			AppHost.await(() -> crystals(main) == 266 && collect.getVisibility() == View.INVISIBLE, 5000);
			// the emptied mine makes nothing more within the test
			MapArea.hourMs = 3600000;
			// The panel of the emptied mine shows no collect button.
			tap(main, EAST);
			View panel = panel(R.id.mine_ore);
			assertEquals(View.GONE, panel.findViewById(R.id.mine_collect).getVisibility());
			AppHost.click(panel.findViewById(R.id.mine_ore));
			AppHost.await(() -> main.getFragmentManager().findFragmentByTag("dialog") != null, 5000);
			View bagView = main.getFragmentManager().findFragmentByTag("dialog").getView();
			android.widget.GridView grid = bagView.findViewById(R.id.player_treasure_grid);
			// Picks the first prop the bag dialog shows and uses it with shiyong; the mine's line
			// then reads 1/200.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			AppHost.click(bagView.findViewById(R.id.shiyong));
			TextView name = panel.findViewById(R.id.build_name);
			AppHost.await(() -> name.getText().toString().equals("1/200"), 5000);

			tap(main, HERE - 1);
			// Robot mining of the wild ore west of the player adds 100: 266 becomes 366, on both
			// the client and the server record.
			AppHost.click(panel(R.id.mining).findViewById(R.id.mining));
			AppHost.await(() -> crystals(main) == 366, 5000);
			assertEquals(366, me.record.getIntValue("crystalNum"));
			// After the robot and the fill, the bag is empty or holds only the c1 props.
			assertTrue(bag.isEmpty() || bag.size() == 1 && "c1".equals(bag.getJSONObject(0).getString("itemId")));
			done(main);
		} finally {
			// Restored even when an assertion fails, since the static is shared.
			MapArea.hourMs = 3600000;
		}
	}

	@Test
	public void aFullFenceOfASpecialBuildingTakesNoMoreEnergy() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("carryPower", 400);
			MapArea.Grid tower = MapArea.hold(host.server, me, EAST, 2, 18, 1);
			// Starts 100 below the full 1000.
			tower.life = 900;
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();

			tap(main, EAST);
			View panel = panel(R.id.general_add_energy);
			AppHost.click(panel.findViewById(R.id.general_add_energy));
			// One charge moves 100: the tower's life goes from 900 to 1000 and the carried energy
			// from 400 to 300.
			AppHost.await(() -> tower.life == 1000 && user(main).getCarryPower() == 300, 5000);
			AppHost.idle();
			// A second charge at full life must be refused with the no_need_energy toast and must
			// leave the tower active.
			AppHost.click(panel.findViewById(R.id.general_add_energy));
			AppHost.idle();
			assertEquals(main.getString(R.string.no_need_energy), ShadowToast.getTextOfLatestToast());
			assertEquals(1, tower.active);
			done(main);
		}
	}

	/**
	 * Client-side player data, as the panels update it.
	 */
	static GmUser user(MainActivity main) {
		return main.getLocationManager().getMapModule().getUser();
	}

	@Test
	public void aResourcePointIsOccupiedForAVortexWhoseEnergyIsCollectedSummedAndCarriedByAHub() throws Exception {
		// Both statics are reset in the finally block.
		MapArea.stepMs = 300;
		// a station of the first level makes 50 energy an hour up to 1000: full within a second
		MapArea.hourMs = 50;
		try (AppHost host = new AppHost()) {
			// the second faction occupies resource points
			GameServer.User me = host.knownPlayer("Lin Wei", 2);
			me.record.put("level", 7);
			me.record.put("carryPower", 300);
			me.record.put("carryMaxPower", 500);
			me.record.put("crystalNum", 60);
			JSONArray bag = new JSONArray();
			bag.add(prop("r1", 3007, 1, 2));
			bag.add(prop("f1", 3005, 2, 1));
			me.record.put("carryItemList", bag);
			MapArea.hold(host.server, me, EAST, 2, 1, 2);
			MapArea.place(host.server, EAST + 1, 15);
			MapArea.hold(host.server, me, EAST + 2, 2, 4, 1);
			MapArea2.of(host.server).hubMs = 1000;
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();
			LineSymbolEffect lines = (LineSymbolEffect) main.getLocationManager().getChatModule().managerOf(LineSymbolEffect.class);

			// The energy bar opens a deposit dialog; confirming moves all 300 carried into the
			// base.
			AppHost.click(main.findViewById(R.id.main_top_energy_progressbar));
			AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
			AppHost.await(() -> user(main).getCarryPower() == 0 && user(main).getBaseStoreEnergy() == 300, 5000);

			// the fence prop and a robot occupy the resource point, which becomes the player's vortex
			tap(main, EAST + 1);
			AppHost.click(panel(R.id.occupation).findViewById(R.id.occupation));
			MainMapTest.useFirstProp(main);
			// Done when the server has turned the point into type 4 with no event pending.
			AppHost.await(() -> MapArea.board(host.server).get(EAST + 1).type == 4
					&& MapArea.board(host.server).get(EAST + 1).event == null, 5000);
			MapArea.Grid vortex = MapArea.board(host.server).get(EAST + 1);
			assertEquals(me, vortex.owner);
			// Occupying spent the 300 base energy.
			assertEquals(0, user(main).getBaseStoreEnergy());
			// Twenty hours of test time, 20 × 50 ms = 1000 ms, which fills a station making 50 an
			// hour up to 1000.
			Thread.sleep(20 * MapArea.hourMs);

			tap(main, EAST + 1);
			View station = panel(R.id.energy_collect);
			assertEquals("1000/1000;+50/h", ((TextView) station.findViewById(R.id.build_name)).getText().toString());
			// Needed before collecting, so the page handles the collect click.
			AppHost.show(main);
			AppHost.click(station.findViewById(R.id.energy_collect));
			// Collecting hides the panel and takes the base from 0 to 1000.
			AppHost.await(() -> station.getVisibility() == View.INVISIBLE && user(main).getBaseStoreEnergy() == 1000, 5000);

			// the other station is full too: the summary fills the base of the second level
			tap(main, EAST);
			AppHost.click(panel(R.id.base_summarize).findViewById(R.id.base_summarize));
			// The summary brings in the other full station: 1000 + 1000 = 2000, on the client and
			// on the server.
			AppHost.await(() -> user(main).getBaseStoreEnergy() == 2000, 5000);
			assertEquals(2000, me.record.getIntValue("baseStoreEnergy"));

			tap(main, EAST + 1);
			// The link starts from the vortex and waits for the target screen.
			AppHost.click(panel(R.id.station_connect).findViewById(R.id.station_connect));
			AppHost.await(() -> AppHost.page(main) instanceof TargetSelectfragment, 5000);
			tap(main, EAST + 2);
			AppHost.click(main.findViewById(R.id.confirmed));
			// A line drawn on the map marks the connection.
			AppHost.await(() -> lines.mGraphicLayer.getElements().stream().anyMatch(g -> g.getGeometry() instanceof LineString), 5000);
			AppHost.await(() -> vortex.info.getJSONArray("connectGridList") != null, 5000);
			// The vortex's first connected grid is the hub at EAST + 2.
			assertEquals(EAST + 2, vortex.info.getJSONArray("connectGridList").getLongValue(0));
			assertTrue(bag.isEmpty());
			done(main);
		} finally {
			MapArea.stepMs = 60000;
			MapArea.hourMs = 3600000;
		}
	}

	@Test
	public void theRobotExploresThePlayersGridAndItsAttributesAreActivated() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			JSONArray bag = new JSONArray();
			bag.add(prop("r1", 3007, 1, 1));
			me.record.put("carryItemList", bag);
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();
			DrawRange ranges = (DrawRange) main.getLocationManager().getChatModule().managerOf(DrawRange.class);
			// Count taken before exploring, so the new range shows as growth.
			int drawn = ranges.mGraphicLayer.getElements().size();

			// Starts the robot's exploration of the grid the player stands on.
			AppHost.click(home.findViewById(R.id.robot_check_btn));
			AppHost.idle();
			RoundProgressBar ring = home.findViewById(R.id.robot_progressBar);
			assertEquals(View.VISIBLE, ring.getVisibility());
			// The progress ring runs to 5000.
			assertEquals(5000, ring.getMax());
			assertTrue(ranges.mGraphicLayer.getElements().size() > drawn);
			// the grid query 2.2 s later, the exploration (5034), the card 1.9 s after its reply
			ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
			// The single robot is used up by the exploration.
			AppHost.await(() -> bag.isEmpty(), 5000);
			// Each poll also advances the looper 100 ms, since the card shows only after a delayed
			// post.
			AppHost.await(() -> {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				return home.findViewById(R.id.grid_attr_lay).getVisibility() == View.VISIBLE;
			}, 5000);
			assertEquals(View.VISIBLE, home.findViewById(R.id.explore_layout).getVisibility());
			View activate = home.findViewById(R.id.activat);
			assertEquals(View.VISIBLE, activate.getVisibility());

			AppHost.click(activate);
			AppHost.await(() -> activate.getVisibility() == View.GONE, 5000);
			// Explored grids are keyed by the grid id as text.
			JSONObject found = me.record.getJSONObject("exploredGrids").getJSONObject(String.valueOf(HERE));
			assertTrue(found.getBooleanValue("ifActive"));
			// Activation raises attackAdd to 5.
			assertEquals(5, me.record.getIntValue("attackAdd"));

			// a tap on the explored grid shows the card kept in GridAttributeTab, activated
			home.findViewById(R.id.grid_attr_lay).setVisibility(View.INVISIBLE);
			tap(main, HERE);
			// Waits for the grid's panel before running the card's delay.
			panel(R.id.occupation);
			// Two seconds of looper time for the delayed card.
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			assertEquals(View.VISIBLE, home.findViewById(R.id.grid_attr_lay).getVisibility());
			assertEquals(View.VISIBLE, home.findViewById(R.id.explore_layout).getVisibility());
			assertEquals(View.GONE, activate.getVisibility());
			done(main);
		}
	}

	/** The texts of the bubbles on the map. */
	static List<String> bubbles(MainActivity main) {
		List<String> texts = new ArrayList<>();
		try {
			// layerContainer is private on the map, so it is read by reflection.
			Field field = MapLannetec.class.getDeclaredField("layerContainer");
			field.setAccessible(true);
			ViewGroup layer = (ViewGroup) field.get(main.getMap());
			for (int i = 0; i < layer.getChildCount(); i++) {
				// Children without a textView1 are skipped.
				TextView text = layer.getChildAt(i).findViewById(R.id.textView1);
				if (text != null) {
					texts.add(text.getText().toString());
				}
			}
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field fails the test here.
			throw new AssertionError(e);
		}
		return texts;
	}

	@Test
	public void buildingsSpeakThePlayersMessagesOthersAndTheAliens() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			MapArea.Grid mine = MapArea.hold(host.server, me, EAST, 2, 3, 1);
			MapArea.hold(host.server, other, EAST + 1, 1, 3, 1);
			MapArea.place(host.server, EAST + 2, 5);
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();

			tap(main, EAST);
			AppHost.click(panel(R.id.build_language).findViewById(R.id.build_language));
			// The latest dialog is the text input the button opened.
			android.app.Dialog input = ShadowDialog.getLatestDialog();
			((TextView) input.findViewById(R.id.text_input)).setText("hello");
			AppHost.click(input.findViewById(R.id.release));
			// Waits until the server stores the text and the bubble shows it.
			AppHost.await(() -> "hello".equals(mine.info.getString("language")) && bubbles(main).contains("hello"), 5000);

			// A message pushed by the server for the other player's building.
			MapArea2.of(host.server).say(other, EAST + 1, "mine now");
			AppHost.await(() -> bubbles(main).contains("mine now"), 5000);

			tap(main, EAST + 2);
			AppHost.click(panel(R.id.alien_build_language).findViewById(R.id.alien_build_language));
			// The alien building speaks one of three fixed lines, so any of them passes.
			assertTrue(bubbles(main).contains("这里是我们的领地。") || bubbles(main).contains("人类，离开这里！")
					|| bubbles(main).contains("能量属于我们。"));
			done(main);
		}
	}

	/** The button of the special building's panel (its strip from buildingInfo.json) at the index. */
	static void button(View panel, int index) {
		// Buttons are the strip's children in order, so index 0 is the first.
		ViewGroup strip = panel.findViewById(R.id.general_list);
		// The click goes to each button's background view.
		AppHost.click(strip.getChildAt(index).findViewById(R.id.general_background));
	}

	/** Picks the grid on the target screen and confirms. */
	static void target(MainActivity main, long gridId) {
		// Waits until the target screen is the current page before tapping.
		AppHost.await(() -> AppHost.page(main) instanceof TargetSelectfragment, 5000);
		tap(main, gridId);
		AppHost.click(main.findViewById(R.id.confirmed));
		// Idles after confirming so the reply is handled before the caller checks.
		AppHost.idle();
	}

	@Test
	public void theSkillPanelUsesTheLaserTowerAtItsScaleTheStarStormAndTheParticleWeapon() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 7);
			me.record.put("carryPower", 400);
			me.record.put("carryMaxPower", 1000);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			MapArea.hold(host.server, me, EAST, 2, 18, 1);
			MapArea.hold(host.server, me, EAST + 1, 2, 23, 1);
			MapArea.Grid base = MapArea.hold(host.server, other, HERE - 1, 4, 1, 1);
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();

			// no particle weapon: that skill is not available
			AppHost.click(home.findViewById(R.id.btn_skill_ch));
			assertEquals(View.VISIBLE, home.findViewById(R.id.skill_panel).getVisibility());
			// btn_lizi with no particle weapon built must bring up CanNotUseSkillDialog.
			AppHost.click(home.findViewById(R.id.btn_lizi));
			assertTrue(ShadowDialog.getLatestDialog() instanceof CanNotUseSkillDialog);
			ShadowDialog.getLatestDialog().dismiss();

			// the laser tower's scale on its sheet: 30 % of the carried maximum
			tap(main, EAST);
			// The laser tower's first button opens its sheet with the scale.
			button(panel(R.id.general_list), 0);
			android.widget.SeekBar scale = home.findViewById(R.id.xnt_seekbar);
			scale.setProgress(2);
			// setProgress alone does not reach the stop-tracking callback, so it is called
			// directly.
			shadowOf(scale).getOnSeekBarChangeListener().onStopTrackingTouch(scale);
			AppHost.click(home.findViewById(R.id.btn_nengliang));
			target(main, HERE - 1);
			// The charge of 300 from the maximum of 1000 takes the base from 2000 to 1700 and the
			// carried energy from 400 to 100.
			AppHost.await(() -> base.life == 2000 - 300, 5000);
			AppHost.await(() -> user(main).getCarryPower() == 100, 5000);

			// using a skill folds the panel
			AppHost.click(home.findViewById(R.id.btn_skill_ch));
			// btn_xingneng opens the skill screen; confirming strikes for 50 more (1650).
			AppHost.click(home.findViewById(R.id.btn_xingneng));
			AppHost.await(() -> AppHost.page(main) instanceof SkillUseFragment, 5000);
			AppHost.click(main.findViewById(R.id.confirmed));
			AppHost.await(() -> base.life == 2000 - 350, 5000);

			// Held after start, so the tap loads the new building.
			MapArea.hold(host.server, me, EAST + 2, 2, 22, 1);
			tap(main, EAST + 2);
			button(panel(R.id.general_list), 1);
			target(main, HERE - 1);
			// The second button's strike takes 300 more: 1650 becomes 1350.
			AppHost.await(() -> base.life == 2000 - 650, 5000);
			done(main);
		}
	}

	@Test
	public void aSkillListWithoutTheLaserTowerWhileItsTargetIsPickedRefusesTheAttack() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 7);
			me.record.put("carryPower", 400);
			me.record.put("carryMaxPower", 400);
			GameServer.User other = host.server.register("2", "key2", "Zhou Tao", 2);
			MapArea.hold(host.server, me, EAST, 2, 18, 1);
			MapArea.Grid base = MapArea.hold(host.server, other, HERE - 1, 4, 1, 1);
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();

			// the laser tower's panel, the skill list (6002) in by then; a full charge at the scale of 100 %
			tap(main, EAST);
			// Waits for the panel so the skill list has arrived.
			panel(R.id.general_list);
			AppHost.click(home.findViewById(R.id.btn_skill_ch));
			AppHost.click(home.findViewById(R.id.btn_nengliang));
			AppHost.await(() -> AppHost.page(main) instanceof TargetSelectfragment, 5000);
			// the next skill list (6002) no longer has the laser tower
			EventBusHolder.getBus().post(new ArrayList<SkillInfoModel>());
			target(main, HERE - 1);
			assertTrue(ShadowDialog.getLatestDialog() instanceof CanNotUseSkillDialog);
			// The refused attack leaves the base at 2000.
			assertEquals(2000, base.life);
			done(main);
		}
	}

	@Test
	public void theIronCurtainProtectsTheWarehouseStoresAndTheFactoryMakesRobots() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User me = host.knownPlayer("Lin Wei", 1);
			me.record.put("level", 7);
			me.record.put("carryPower", 400);
			me.record.put("carryMaxPower", 1000);
			JSONArray bag = new JSONArray();
			JSONObject robots = prop("r1", 3007, 1, 3);
			// Bag entry for the factory's recipe; the prop helper does not set this key.
			robots.put("itemModelId", "robot1");
			bag.add(robots);
			me.record.put("carryItemList", bag);
			MapArea.Grid curtain = MapArea.hold(host.server, me, EAST, 2, 21, 1);
			MapArea.Grid warehouse = MapArea.hold(host.server, me, EAST + 1, 2, 24, 1);
			MapArea.hold(host.server, me, EAST + 2, 2, 27, 1);
			MainActivity main = host.startKnown();
			home = AppHost.page(main).getView();
			DrawRange ranges = (DrawRange) main.getLocationManager().getChatModule().managerOf(DrawRange.class);
			int drawn = ranges.mGraphicLayer.getElements().size();

			tap(main, EAST);
			button(panel(R.id.general_list), 1);
			// The curtain's second button is aimed at its own grid.
			target(main, EAST);
			// Done when the server marks a protection end and a range is drawn.
			AppHost.await(() -> curtain.info.containsKey("protectEnd") && ranges.mGraphicLayer.getElements().size() > drawn, 5000);

			tap(main, EAST + 1);
			button(panel(R.id.general_list), 0);
			// Storing moves all 400 carried into the warehouse.
			AppHost.await(() -> warehouse.info.getIntValue("storeEnergy") == 400 && user(main).getCarryPower() == 0, 5000);
			tap(main, EAST + 1);
			button(panel(R.id.general_list), 1);
			// The second button moves the 400 stored into the base and leaves the warehouse empty.
			AppHost.await(() -> user(main).getBaseStoreEnergy() == 400, 5000);
			assertEquals(0, warehouse.info.getIntValue("storeEnergy"));

			tap(main, EAST + 2);
			button(panel(R.id.general_list), 0);
			android.app.Dialog synthesis = ShadowDialog.getLatestDialog();
			RecyclerView recipes = synthesis.findViewById(R.id.props_recyclerView);
			// Waits for the recipe rows to bind before clicking the first.
			AppHost.await(() -> recipes.getChildCount() > 0, 5000);
			AppHost.click(recipes.getChildAt(0));
			android.widget.EditText amount = findEditText(synthesis.findViewById(R.id.amountView));
			amount.setText("1");
			AppHost.click(synthesis.findViewById(R.id.synthetic_prop));
			// The bag ends with a single entry of quality 2, first on the server record and then
			// in the client's item data.
			AppHost.await(() -> bag.size() == 1 && bag.getJSONObject(0).getIntValue("quality") == 2, 5000);
			AppHost.await(() -> main.getLocationManager().getMapModule().getPlayerData().findItemsById(3007).size() == 1
					&& main.getLocationManager().getMapModule().getPlayerData().findItemsById(3007).get(0).getQuality() == 2, 5000);
			done(main);
		}
	}

	static android.widget.EditText findEditText(View v) {
		// Depth-first search in child order; the first EditText found wins.
		if (v instanceof android.widget.EditText) {
			return (android.widget.EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.EditText e = findEditText(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		// null when the tree holds no EditText.
		return null;
	}
}
