package com.android.igetu.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLannetecTest {
	private static final double LON = 114.40, LAT = 30.46;

	private MapLannetec map;
	private MapRenderer renderer;

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		map = new MapLannetec(activity);
		activity.setContentView(map);
		Field field = MapLannetec.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (MapRenderer) field.get(map);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
	}

	@Test
	public void centreLevelRotationAndViewModeAreSetAndReadBackWithinTheLevelLimits() {
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(14);
		map.setRotationAngle(30, false);
		map.setViewMode(false);

		assertEquals(LON, map.getCenter().getX(), 0);
		assertEquals(LAT, map.getCenter().getY(), 0);
		assertEquals(14f, map.getLevel(), 0);
		assertEquals(TileFactory.levelToResolution(14), map.getResolution(), 0);
		assertEquals(30f, map.getRotationAngle(), 1e-4f);
		assertFalse(map.getViewMode());
		map.zoomIn();
		assertEquals(15f, map.getLevel(), 0);
		map.zoomOut();
		map.zoomOut();
		assertEquals(13f, map.getLevel(), 0);

		map.setLevel(25);
		assertEquals(18f, map.getLevel(), 0);
		map.setMaxLevel(16);
		map.setMinLevel(5);
		map.setLevel(17);
		assertEquals(16f, map.getLevel(), 0);
		map.setLevel(3);
		assertEquals(5f, map.getLevel(), 0);
	}

	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		map.getMapOnTouch().onTouch(map, event);
		event.recycle();
	}

	@Test
	public void aDragPansAndAPinchZoomsTheMap() {
		map.setRotationAngle(0, false);
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(12);
		double resolution = map.getResolution();

		// 65 device pixels to the right are 50 map pixels; the map follows the finger, so the
		// centre moves west.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		touch(MotionEvent.ACTION_MOVE, 265, 300);
		touch(MotionEvent.ACTION_CANCEL, 265, 300);
		assertEquals(LON - 50 * resolution, map.getCenter().getX(), 1e-9);
		assertEquals(LAT, map.getCenter().getY(), 1e-9);

		// Fingers 100 pixels apart spread to 200: twice the scale, one level in.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 300, 300, 300);
		touch(MotionEvent.ACTION_MOVE, 150, 300, 350, 300);
		assertEquals(13f, map.getLevel(), 1e-4f);
		assertEquals(resolution / 2, map.getResolution(), 1e-12);
	}

	@Test
	public void screenPointsTurnIntoLonLatThroughRotationAndTilt() {
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(12);
		map.setRotationAngle(0, false);
		double resolution = map.getResolution();
		Vec2 centre = map.toScreen(new Vec2(LON, LAT));

		// 13 device pixels right and 26 up are 10 and 20 map pixels: east and north.
		Vec2 point = map.screenToLonLat((float) centre.getX() + 13, (float) centre.getY() - 26);
		assertEquals(LON + 10 * resolution, point.getX(), 1e-9);
		assertEquals(LAT + 20 * resolution, point.getY(), 1e-9);

		// Turned by 90 degrees, the screen's right points north.
		map.setRotationAngle(90, false);
		point = map.screenToLonLat((float) centre.getX() + 13, (float) centre.getY());
		assertEquals(LON, point.getX(), 1e-9);
		assertEquals(LAT + 10 * resolution, point.getY(), 1e-9);

		// Tilted, a point above the centre lies further away than one as far below it.
		map.setRotationAngle(0, false);
		map.setViewMode(false);
		Vec2 above = map.screenToLonLat((float) centre.getX(), (float) centre.getY() - 130);
		Vec2 below = map.screenToLonLat((float) centre.getX(), (float) centre.getY() + 130);
		assertTrue(above.getY() - LAT > LAT - below.getY());
		Vec2 back = map.toScreen(above);
		assertEquals(centre.getY() - 130, back.getY(), 1e-2);
	}

	/**
	 * A tile layer that hands out one bitmap per tile and remembers which tiles it was asked for.
	 */
	static class RecordingSource extends TileBitmapSource {
		final Set<Long> asked = ConcurrentHashMap.newKeySet();
		final Set<Bitmap> made = ConcurrentHashMap.newKeySet();

		RecordingSource() {
			setVisible(true);
		}

		@Override
		public Bitmap createBitmap(int zoom, int row, int column) {
			asked.add(new Tile(zoom, row, column).getId());
			Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
			made.add(bitmap);
			return bitmap;
		}
	}

	@Test
	public void addedLayersLoadAndDrawTheVisibleTiles() throws Exception {
		RecordingSource layer = new RecordingSource();
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(11);
		map.addLayer(layer);
		renderer.onDrawFrame(null);

		Set<Long> visible = new HashSet<Long>();
		for (MapItem item : renderer.labels) {
			visible.add(new Tile(item.getZoom(), item.getY(), item.getX()).getId());
		}
		assertTrue(visible.contains(TileFactory.createTile(11, LON, LAT).getId()));
		long end = System.currentTimeMillis() + 5000;
		while (layer.asked.size() < visible.size() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(visible, layer.asked);

		// Each frame uploads at most two bitmaps; an uploaded bitmap is recycled.
		for (int i = 0; i < visible.size(); i++) {
			renderer.onDrawFrame(null);
		}
		for (Bitmap bitmap : layer.made) {
			assertTrue(bitmap.isRecycled());
		}
	}
}
