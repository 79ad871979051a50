/*
 * Checks under Robolectric that LocationHelper turns simulated LocationManager fixes into
 * LocationEvent posts on the default EventBus and remembers the latest fix. setUp gives the helper
 * the application context and zeroes both its set time and its update time before registering the
 * subscriber, so each test starts with posting allowed. tearDown unregisters the subscriber so
 * events from one test never reach another test's list. fix() pushes a location through the shadow
 * manager and then runs the main looper.
 */
package com.lannetec.igetuandroidc.location.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lannetec.igetuandroidc.location.event.LocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	/**
	 * Collects every LocationEvent the bus delivers, in arrival order, so tests can count posts
	 * and read their coordinates.
	 */
	public static class Events {
		final List<LocationEvent> received = new ArrayList<LocationEvent>();

		@Subscribe
		public void onLocation(LocationEvent event) {
			received.add(event);
		}
	}

	private final Events events = new Events();
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		LocationHelper.init(context);
		LocationHelper.setTime(0L);
		LocationHelper.resetUpdateTime(0L);
		EventBus.getDefault().register(events);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(events);
	}

	private void fix(String provider, double longitude, double latitude) {
		Location location = new Location(provider);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		locations.simulateLocation(location);
		// Listener callbacks are queued on the main looper; without idling it, the assertions
		// would run before the helper had seen the fix.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFixIsPostedAndKept() {
		fix(LocationManager.GPS_PROVIDER, 116.3, 39.9);

		assertEquals(1, events.received.size());
		assertEquals(116.3, events.received.get(0).getLongitude(), 0);
		assertEquals(39.9, events.received.get(0).getLatitude(), 0);
		assertEquals(116.3, LocationHelper.getLastLocation().getLongitude(), 0);
		// The same object backs both getters, so a caller of either sees the fix that was posted.
		assertSame(LocationHelper.getLastLocation(), LocationHelper.getLocation());
	}

	@Test
	public void fixesWithinTheSetTimeAreKeptButNotPostedUntilReset() {
		// With a set time of 60000 ms the second fix arrives inside that window, so it is not
		// posted, yet getLastLocation already reports its longitude, 116.4.
		LocationHelper.setTime(60000L);
		fix(LocationManager.GPS_PROVIDER, 116.3, 39.9);
		fix(LocationManager.NETWORK_PROVIDER, 116.4, 39.8);
		assertEquals(1, events.received.size());
		assertEquals(116.4, LocationHelper.getLastLocation().getLongitude(), 0);

		// Resetting the update time to 0 reopens posting, so the next fix becomes the second event
		// on the bus.
		LocationHelper.resetUpdateTime(0L);
		fix(LocationManager.NETWORK_PROVIDER, 116.5, 39.7);
		assertEquals(2, events.received.size());
		assertEquals(116.5, events.received.get(1).getLongitude(), 0);
	}
}
