/*
 * Tests how the main activity ends. A second back press after the "again" toast finishes it. A
 * stop starts an idle exit that a restart and resume hold off. After the host has closed, moving
 * the map posts no network event. Each test gets a known player and the started activity from an
 * AppHost closed by try-with-resources, and the third test records every NetEvent type through the
 * default EventBus.
 */
package com.lannetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.android.igetu.core.geometry.Vec2;
import com.lannetec.android.AppHost;
import com.lannetec.android.AppRunner;
import com.lannetec.android.R;
import com.lannetec.igetuandroidc.location.net.NetEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Leaving the main screen: back twice, the idle exit after it stops, and no connection after the end. */
@RunWith(AppRunner.class)
public class ExitTest {
	@Test
	public void backTwiceExitsAfterTheAgainToast() throws Exception {
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			MainActivity main = host.startKnown();
			main.onBackPressed();
			assertEquals(main.getString(R.string.again), ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			// The second press comes with no time advanced after the first, and it both finishes
			// the activity and kills this process, as the shadow records for our own pid.
			main.onBackPressed();
			assertTrue(main.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		}
	}

	@Test
	public void stoppedAppEndsAfter120SecondsUnlessRestarted() throws Exception {
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			MainActivity main = host.startKnown();
			// The activity's scheduler, on the main looper, so its delays follow Robolectric's clock.
			main.scheduler = new ScheduledThreadPoolExecutor(1) {
				@Override
				public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
					// The requested delay is turned into milliseconds and posted on the main
					// looper, so each idleMainLooper call below moves it forward.
					new Handler(Looper.getMainLooper()).postDelayed(task, unit.toMillis(delay));
					return null;
				}
			};
			ActivityController<MainActivity> controller = host.controller(main);
			// stopping saves the state, as the system does when the user leaves the game
			controller.pause().stop().saveInstanceState(new Bundle());
			assertFalse(main.isFinishing());
			// Timeline: 60 s stopped, then restart and resume, then 120 s without finishing. After
			// a second stop the activity is still open at 119 s and finishes at 120 s, so the
			// count starts again at each stop.
			ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
			controller.restart().resume();
			ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
			assertFalse(main.isFinishing());
			controller.pause().stop();
			ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
			assertFalse(main.isFinishing());
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertTrue(main.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		}
	}

	/**
	 * onNetEvent fills this list on whichever thread posts the event while the test thread reads
	 * it, hence a concurrent list.
	 */
	private final List<Integer> statuses = new CopyOnWriteArrayList<>();

	@Subscribe
	public void onNetEvent(NetEvent event) {
		statuses.add(event.type);
	}

	@Test
	public void theMapsPollerOpensNoConnectionOnceTheGameHasEnded() throws Exception {
		// Declared outside the try so the activity can still be used after the host has closed and
		// the game has ended.
		MainActivity main;
		try (AppHost host = new AppHost()) {
			host.knownPlayer("Lin Wei", 1);
			main = host.startKnown();
		}
		EventBus.getDefault().register(this);
		try {
			// the map moved far off: a poller still running would ask for the grids there, over a new connection
			main.getMap().setLevel(18);
			main.getMap().setCenter(new Vec2(AppHost.LON + 0.1, AppHost.LAT));
			// Two seconds let a poller that is still scheduled post its event, and the assertion
			// message prints any types that arrived.
			Thread.sleep(2000);
		} finally {
			EventBus.getDefault().unregister(this);
		}
		assertTrue(statuses.toString(), statuses.isEmpty());
	}
}
