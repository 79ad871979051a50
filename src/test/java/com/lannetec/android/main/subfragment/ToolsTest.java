package com.lannetec.android.main.subfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.android.main.MainActivity;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.standin.GameServer;
import com.widget.widgetcollection.MyProgressBar;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main map's tools (issue 11, jobs 1-5), each from the start as a known player. */
@RunWith(AppRunner.class)
public class ToolsTest {
	static final long HERE = TileFactory.createTile(19, AppHost.LON, AppHost.LAT).getId();

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static void swipe(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Moves real time and the main looper's clock on together until the condition holds (countdowns read the real clock). */
	static void elapse(BooleanSupplier condition, long ms) throws InterruptedException {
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
			me.record.putAll(JSONObject.parseObject("{level:3,currentExp:40,upgradeExp:300,crystalNum:123456,"
					+ "carryPower:30,carryMaxPower:100,haveBase:true,baseStoreEnergy:100}"));
			MainActivity main = host.startKnown();
			MainHomeFragment home = (MainHomeFragment) AppHost.page(main);
			assertEquals("Lin Wei", text(main, R.id.main_top_name));
			assertEquals("LV3", text(main, R.id.main_top_level));
			assertEquals("12.35万", text(main, R.id.main_top_cry_num));
			assertEquals(30, ((MyProgressBar) main.findViewById(R.id.main_top_energy_progressbar)).getProgress());

			// hatred rises, then the aliens' attack counts down
			host.server.push(me, 3017, JSONObject.parseObject("{enmityValue:40,enmityCoefficient:30}"));
			AppHost.await(() -> text(main, R.id.info).equals("+40"), 5000);
			assertEquals(40, ((ProgressBar) main.findViewById(R.id.hatred_progressBar)).getProgress());
			host.server.push(me, 3017, JSONObject.parseObject("{enmityValue:100,enmityCoefficient:90,prepareTime:2000}"));
			AppHost.await(() -> text(main, R.id.info).matches("[12]S"), 5000);
			assertEquals(main.getString(R.string.attack_countdown), text(main, R.id.describe));
			elapse(() -> main.findViewById(R.id.hatred_info_layout).getVisibility() == View.INVISIBLE, 4000);
			assertEquals(0, ((ProgressBar) main.findViewById(R.id.hatred_progressBar)).getProgress());

			// the player sheet: a fling down opens it, a held tile explains its attribute; a 1026 shows
			swipe(main.findViewById(R.id.top_main_layout), 20, 400);
			assertEquals(View.VISIBLE, main.findViewById(R.id.detail_layout).getVisibility());
			host.server.push(me, 1026, JSONObject.parseObject("{attackAddCha:12,superMissile1Cha:1}"));
			AppHost.await(() -> text(main, R.id.sixin_num).equals("+12"), 5000);
			View tile = main.findViewById(R.id.ss_layout1);
			tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(View.VISIBLE, main.findViewById(R.id.high_attr_layout).getVisibility());
			assertEquals(main.getString(R.string.activation), text(main, R.id.attr_mark));
			tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(View.INVISIBLE, main.findViewById(R.id.high_attr_layout).getVisibility());
			swipe(main.findViewById(R.id.detail_layout), 400, 20);
			assertEquals(View.GONE, main.findViewById(R.id.detail_layout).getVisibility());

			// the base button selects the base's grid
			long base = HERE + 3;
			home.getOutdoorGameDb().getPlayerGridsDao().addGrid(base, 1, 0, null);
			main.findViewById(R.id.base_btn).performClick();
			assertEquals(base, home.getCurrentTile().getId());
			home.getGridSelectControl().hideGrid(home.getCurrentTile());
			AppHost.idle();

			// the energy bar deposits the carried energy in the base (5024)
			main.findViewById(R.id.main_top_energy_progressbar).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			confirm.findViewById(R.id.confirm).performClick();
			GmUser user = main.getLocationManager().getMapModule().getUser();
			AppHost.await(() -> user.getCarryPower() == 0, 5000);
			assertEquals(130, user.getBaseStoreEnergy());
			assertEquals(130, me.record.getIntValue("baseStoreEnergy"));
			assertEquals(0, ((MyProgressBar) main.findViewById(R.id.main_top_energy_progressbar)).getProgress());
		}
	}
}
