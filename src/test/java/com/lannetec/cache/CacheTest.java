/*
 * Checks the route and event caches over CacheDatabase, and RouteLookup's use of them. The first
 * test writes, reads back and deletes through LaloCache and AniEventCache, showing that duplicate
 * saves collapse to one row and that old events expire. The second asks RouteLookup for routes and
 * reads each outcome from the message it sends.
 */
package com.lannetec.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void routesAndEventsAreStoredReadBackAndExpired() {
		List<Coordinate> route = Arrays.asList(new Coordinate(114.4032509, 30.4594963), new Coordinate(114.41, 30.46));
		LaloCache routes = LaloCache.getInstance();
		routes.saveRoute(1L, 2L, route);
		// Saving the same start, end and route twice still leaves one row.
		routes.saveRoute(1L, 2L, route);
		assertEquals(1, routes.queryRoutes().size());
		assertArrayEquals(route.toArray(), routes.queryRoutes().get(0));
		// Deleting by the end grid, 2, removes the route.
		routes.deleteByGrid(2L);
		assertEquals(0, routes.queryRoutes().size());

		AniEventCache events = AniEventCache.getInstance();
		long now = System.currentTimeMillis();
		events.saveEvent("{\"type\":1}", now, 3, 7L);
		events.saveEvent("{\"type\":1}", now, 3, 7L);
		// Stamped eleven days back (950,400,000 ms) on grid 8, while the duplicate save on grid 7
		// counts only once.
		events.saveEvent("{\"type\":1}", now - 11L * 24 * 3600 * 1000, 3, 8L);
		assertEquals(1, CacheDatabase.queryInt("select count(*) from anievent where gridID=7"));
		events.deleteExpired();
		assertEquals(0, CacheDatabase.queryInt("select count(*) from anievent where gridID=8"));
		// After expiry, only the current event on grid 7 remains.
		assertEquals(1, CacheDatabase.queryInt("select count(*) from anievent"));
		assertTrue(CacheDatabase.tableExists(CacheDatabase.getDatabase(), "laloCache"));
	}

	@Test
	public void nearGridsGetAStraightCachedRouteAndBadIdsAreRefused() {
		List<Message> got = new ArrayList<>();
		long start = TileFactory.createTile(19, 114.40, 30.46).getId();
		// Three tiles east of start: levelToResolution(19) times 256 gives the width of one tile.
		Tile near = TileFactory.createTile(19, 114.40 + 3 * TileFactory.levelToResolution(19) * 256, 30.46);
		RouteLookup.lookupRoute(start, near.getId(), m -> got.add(Message.obtain(m)));
		RouteLookup.lookupRoute(start, start, m -> got.add(Message.obtain(m)));
		RouteLookup.lookupRoute(start, new Tile(18, 1, 1).getId(), m -> got.add(Message.obtain(m)));
		// The near pair gets what 1 with a two-point route; that route is cached, so the test
		// deletes it by start afterwards.
		assertEquals(1, got.get(0).what);
		assertEquals(2, ((List<?>) got.get(0).obj).size());
		assertEquals(1, LaloCache.getInstance().queryRoutes().size());
		LaloCache.getInstance().deleteByGrid(start);
		// A grid used as both ends, and a grid from another level, are both refused with what -3.
		assertEquals(-3, got.get(1).what);
		assertEquals(-3, got.get(2).what);
	}
}
