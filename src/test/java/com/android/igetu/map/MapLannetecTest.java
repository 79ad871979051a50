/*
 * Tests the map view under Robolectric: level limits, touch gestures, screen-to-map conversion,
 * measuring, tile loading, fade-in and where grid cells land on screen. setUp builds an activity,
 * attaches the view and takes its private renderer by reflection, then creates the surface and
 * sizes it to 480 by 800 so that tests can call onDrawFrame themselves. The GLES20 shadows FadeGl
 * and GridGl record uniforms and draw calls in static fields, and tests enable them through
 * @Config and read them back after drawing.
 */
package com.android.igetu.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.grid.envelope.RangedGridStyle;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.state.PageState;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.tile.TextGridLayer;
import com.android.igetu.map.tile.WmtsLayer;
import com.android.igetu.tile.source.BitmapTileSource;
import com.android.resource.file.FileResource;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.standin.GameServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@RunWith(RobolectricTestRunner.class)
public class MapLannetecTest {
	private static final double LON = 114.40, LAT = 30.46;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MapLannetec map;
	private MapRenderer renderer;

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		map = new MapLannetec(activity);
		activity.setContentView(map);
		// The renderer is private, so reflection fetches it, which lets frames be drawn on the
		// test thread.
		Field field = MapLannetec.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (MapRenderer) field.get(map);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
	}

	@Test
	public void theLevelZoomsByOneAndStaysWithinTheLevelLimits() {
		map.setLevel(14);
		map.zoomIn();
		assertEquals(15f, map.getLevel(), 0);
		map.zoomOut();
		map.zoomOut();
		assertEquals(13f, map.getLevel(), 0);

		// 25 is above the default maximum and is clamped to 18; after the limits become 5 to 16,
		// 18 is clamped to 16 and 3 to 5.
		map.setLevel(25);
		assertEquals(18f, map.getLevel(), 0);
		map.setMaxLevel(16);
		map.setMinLevel(5);
		map.setLevel(18);
		assertEquals(16f, map.getLevel(), 0);
		map.setLevel(3);
		assertEquals(5f, map.getLevel(), 0);
	}

	/**
	 * Builds a MotionEvent from x, y pairs, one pointer per pair with ids 0, 1 and so on, and
	 * passes it straight to the map's touch listener; recycle returns the event to the pool that
	 * obtain took it from.
	 */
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
		// The trailing arguments are meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, source 0 and flags 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		map.getMapOnTouch().onTouch(map, event);
		event.recycle();
	}

	@Test
	public void aDragPansAndAPinchZoomsTheMap() {
		map.setRotationAngle(0, false);
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(12);
		// Resolution is in degrees per map pixel at level 12 and turns the pixel moves below into
		// expected degrees.
		double resolution = map.getResolution();

		// 65 device pixels to the right are 50 map pixels; the map follows the finger, so the
		// centre moves west.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		// The ratio is 65 / 50 = 1.3 device pixels per map pixel.
		touch(MotionEvent.ACTION_MOVE, 265, 300);
		// CANCEL ends the drag, and the centre is checked after it.
		touch(MotionEvent.ACTION_CANCEL, 265, 300);
		assertEquals(LON - 50 * resolution, map.getCenter().getX(), 1e-9);
		assertEquals(LAT, map.getCenter().getY(), 1e-9);

		// Fingers 100 pixels apart spread to 200: twice the scale, one level in.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		// The second finger goes down at pointer index 1, encoded in the action's index bits, 100
		// pixels to the right of the first.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 300, 300, 300);
		// Both fingers move 50 pixels outward, from 100 to 200 apart; the scale doubles, so the
		// level rises by log2(2) = 1 and the resolution halves.
		touch(MotionEvent.ACTION_MOVE, 150, 300, 350, 300);
		assertEquals(13f, map.getLevel(), 1e-4f);
		assertEquals(resolution / 2, map.getResolution(), 1e-12);
	}

	@Test
	public void aContentSizedMapTakesItsOwnPaddingInEachDirection() {
		// With AT_MOST specs the map takes only its padding, left 10, top 2, right 30, bottom 4:
		// width 10 + 30 = 40 and height 2 + 4 = 6.
		map.setPadding(10, 2, 30, 4);
		map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		assertEquals(40, map.getMeasuredWidth());
		assertEquals(6, map.getMeasuredHeight());
	}

	@Test
	public void screenPointsTurnIntoLonLatThroughRotationAndTilt() {
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(12);
		map.setRotationAngle(0, false);
		double resolution = map.getResolution();
		// The centre's screen position is measured once and used as the reference point for all
		// three checks below.
		Vec2 centre = map.toScreen(new Vec2(LON, LAT));

		// 13 device pixels right and 26 up are 10 and 20 map pixels: east and north.
		Vec2 point = map.screenToLonLat((float) centre.getX() + 13, (float) centre.getY() - 26);
		// Screen y grows downward, so minus 26 is north, which gives LAT plus 20 resolutions.
		assertEquals(LON + 10 * resolution, point.getX(), 1e-9);
		assertEquals(LAT + 20 * resolution, point.getY(), 1e-9);

		// Turned by 90 degrees, the screen's right points north.
		map.setRotationAngle(90, false);
		point = map.screenToLonLat((float) centre.getX() + 13, (float) centre.getY());
		// Longitude stays at LON and latitude gains 10 resolutions: the same 13 pixels now read
		// northward.
		assertEquals(LON, point.getX(), 1e-9);
		assertEquals(LAT + 10 * resolution, point.getY(), 1e-9);

		// Tilted, a point above the centre lies further away than one as far below it.
		map.setRotationAngle(0, false);
		// Passing false to setViewMode gives the tilted view that the next assertions rely on.
		map.setViewMode(false);
		Vec2 above = map.screenToLonLat((float) centre.getX(), (float) centre.getY() - 130);
		Vec2 below = map.screenToLonLat((float) centre.getX(), (float) centre.getY() + 130);
		assertTrue(above.getY() - LAT > LAT - below.getY());
		// Under the tilt, toScreen undoes screenToLonLat to within 0.01 pixel.
		Vec2 back = map.toScreen(above);
		assertEquals(centre.getY() - 130, back.getY(), 1e-2);
	}

	/**
	 * A tile layer that hands out one bitmap per tile and remembers which tiles it was asked for.
	 */
	static class RecordingSource extends TileBitmapSource {
		/**
		 * Concurrent sets, because the test reads them while tile loading fills them in.
		 */
		final Set<Long> asked = ConcurrentHashMap.newKeySet();
		final Set<Bitmap> made = ConcurrentHashMap.newKeySet();

		RecordingSource() {
			setVisible(true);
		}

		@Override
		public Bitmap createBitmap(int zoom, int row, int column) {
			// Requests are recorded as packed tile ids so they compare directly with the ids the
			// test builds from the MapItem fields.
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
		// The tiles the renderer picked for this frame form the set the layer is expected to be
		// asked for.
		for (MapItem item : renderer.labels) {
			visible.add(new Tile(item.getZoom(), item.getY(), item.getX()).getId());
		}
		assertTrue(visible.contains(TileFactory.createTile(11, LON, LAT).getId()));
		long end = System.currentTimeMillis() + 5000;
		// Tile requests arrive asynchronously, so the test waits up to 5 s for as many requests as
		// there are visible tiles before comparing the sets.
		while (layer.asked.size() < visible.size() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(visible, layer.asked);

		// Each frame uploads at most one bitmap; an uploaded bitmap is recycled.
		for (int i = 0; i < visible.size(); i++) {
			renderer.onDrawFrame(null);
		}
		for (Bitmap bitmap : layer.made) {
			assertTrue(bitmap.isRecycled());
		}
	}

	/**
	 * The tile program's alpha at each quad drawn, uniforms told apart by name.
	 */
	@Implements(GLES20.class)
	public static class FadeGl extends ShadowGLES20 {
		/**
		 * Kept static so they persist across shadow calls; each uniform location is the index of
		 * its name in names, handed out in order of first request.
		 */
		static final List<String> names = new ArrayList<String>();
		static final List<Float> drawn = new ArrayList<Float>();
		static float alpha = 1f;

		@Implementation
		protected static int glGetUniformLocation(int program, String name) {
			if (!names.contains(name))
				names.add(name);
			return names.indexOf(name);
		}

		@Implementation
		protected static void glUniform1f(int location, float x) {
			// Only the tile program's alpha uniform, named u_aphla, is tracked, and all other
			// uniforms are ignored.
			if (names.get(location).equals("u_aphla"))
				alpha = x;
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			// Records the alpha in force at each draw call, one entry per quad.
			drawn.add(alpha);
		}
	}

	/**
	 * Returns true only when the given condition holds and every bitmap the layer has made is
	 * recycled, which counts as uploaded here; with no bitmaps made, the condition alone decides.
	 */
	private static boolean uploaded(RecordingSource layer, boolean asked) {
		for (Bitmap bitmap : layer.made)
			asked &= bitmap.isRecycled();
		return asked;
	}

	@Test
	@Config(shadows = FadeGl.class)
	public void tilesStillLoadingAreCoveredByTheirParentAtFullAlpha() throws Exception {
		final Tile centre = TileFactory.createTile(11, LON, LAT);
		// Level 10 has every tile; of level 11 only the centre tile comes.
		RecordingSource layer = new RecordingSource() {
			@Override
			public Bitmap createBitmap(int zoom, int row, int column) {
				// Returns null for every level-11 tile except the centre one, so those tiles never
				// finish loading and their parent has to cover them.
				return zoom == 11 && new Tile(zoom, row, column).getId() != centre.getId() ? null
						: super.createBitmap(zoom, row, column);
			}
		};
		map.setCenter(new Vec2(LON, LAT));
		map.setLevel(10);
		map.addLayer(layer);
		// Frames until level 10 is uploaded and has faded in (0.03 a frame), then until the
		// centre tile of level 11 is uploaded.
		long end = System.currentTimeMillis() + 10000;
		// asked records only tiles that got a bitmap, because the null branch skips super, so this
		// waits for at least one bitmap and for every bitmap made so far to be recycled.
		while (!uploaded(layer, layer.asked.size() > 0) && System.currentTimeMillis() < end) {
			renderer.onDrawFrame(null);
			Thread.sleep(20);
		}
		// 40 frames at 0.03 alpha a frame add up to 1.2, past full alpha, so level 10 has finished
		// fading in.
		for (int frames = 0; frames < 40; frames++) {
			renderer.onDrawFrame(null);
		}
		map.setLevel(11);
		// The centre tile is the only level-11 tile that can ever be recorded.
		while (!uploaded(layer, layer.asked.contains(centre.getId())) && System.currentTimeMillis() < end) {
			renderer.onDrawFrame(null);
			Thread.sleep(20);
		}
		// Clearing here means only the draws of the next frame are counted.
		FadeGl.drawn.clear();
		renderer.onDrawFrame(null);
		int faint = 0;
		for (float alpha : FadeGl.drawn) {
			if (alpha < 1)
				faint++;
		}
		assertTrue(FadeGl.drawn.size() > 1);
		// The parent tiles drawn under the gaps are at alpha 1, so the only draw below 1 is the
		// centre tile.
		assertEquals("only the centre tile is fading in", 1, faint);
	}

	/**
	 * The GL as far as the grid program uses it: uniforms by name, the vertex pointer, and each
	 * quad drawn, its corners put through the grid program's vertex shader, in screen pixels.
	 */
	@Implements(GLES20.class)
	public static class GridGl extends ShadowGLES20 {
		/**
		 * Static state shared by all shadow calls: names assigns uniform locations, uniforms keeps
		 * the last value set under each name, quads collects one screen-space quad per draw, and
		 * width and height set the pixel mapping.
		 */
		static final List<String> names = new ArrayList<String>();
		static final Map<String, float[]> uniforms = new HashMap<String, float[]>();
		static final List<float[]> quads = new ArrayList<float[]>();
		static FloatBuffer vertices;
		static int width, height;

		@Implementation
		protected static int glGetUniformLocation(int program, String name) {
			if (!names.contains(name))
				names.add(name);
			return names.indexOf(name);
		}

		@Implementation
		protected static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {
			// The 16 floats are read from the buffer's current position onward without moving it.
			float[] m = new float[16];
			for (int i = 0; i < 16; i++)
				m[i] = value.get(value.position() + i);
			uniforms.put(names.get(location), m);
		}

		@Implementation
		protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
			uniforms.put(names.get(location), Arrays.copyOfRange(value, offset, offset + 16));
		}

		@Implementation
		protected static void glUniform2f(int location, float x, float y) {
			uniforms.put(names.get(location), new float[] { x, y });
		}

		@Implementation
		protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer) {
			// Keeps the last vertex pointer set, and glDrawElements reads the quad's corners from
			// it.
			vertices = (FloatBuffer) pointer;
		}

		/** column-major m times (x, y, 0, 1) */
		private static float[] times(float[] m, float x, float y) {
			float[] r = new float[4];
			for (int i = 0; i < 4; i++)
				r[i] = m[i] * x + m[4 + i] * y + m[12 + i];
			return r;
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
			float[] c = uniforms.get("u_center"), quad = new float[8];
			for (int i = 0; i < 4; i++) {
				// Each corner's x and y sit at every fourth float. They are taken relative to
				// u_center, put through mod_matrix, divided by w and shifted back, then put
				// through pmv_matrix.
				float[] p = times(uniforms.get("mod_matrix"), vertices.get(i * 4) - c[0], vertices.get(i * 4 + 1) - c[1]);
				float[] clip = times(uniforms.get("pmv_matrix"), p[0] / p[3] + c[0], p[1] / p[3] + c[1]);
				// Clip x and y are mapped from -1..1 to pixels, with y flipped so that 0 is the
				// top; for example, clip (0, 0) lands at (width / 2, height / 2).
				quad[i * 2] = (clip[0] / clip[3] + 1) / 2 * width;
				quad[i * 2 + 1] = (1 - clip[1] / clip[3]) / 2 * height;
			}
			quads.add(quad);
		}
	}

	@Test
	@Config(shadows = GridGl.class)
	public void gridCellsAreDrawnOnTheirTileBounds() throws Exception {
		// The GL surface covers the display, as the map's view size is taken from it.
		Display display = ((WindowManager) map.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		GridGl.width = display.getWidth();
		GridGl.height = display.getHeight();
		// The renderer is resized to the display, so GridGl's pixel mapping and toScreen use the
		// same size.
		renderer.onSurfaceChanged(null, GridGl.width, GridGl.height);
		// Port 0 lets the server pick a free port, and the cfg.ini written into the app directory
		// then names that port.
		GameServer server = new GameServer(0);
		try (FileWriter w = new FileWriter(UserIdProvider.getAppDir() + "/cfg.ini")) {
			w.write("[server]\nhost=127.0.0.1\nport=" + server.getPort() + "\n");
		}
		try {
			Tile cell = TileFactory.createTile(19, LON, LAT), tile = TileFactory.createTile(11, LON, LAT);
			// The level-19 cell under the centre is painted on the server.
			server.paintCell(cell.getId(), 0xFF000005);
			BitmapTileSource source = new WmtsLayer(new File(folder.getRoot(), "grid.db").getPath()).getSource();
			long end = System.currentTimeMillis() + 5000;
			// loadTile is called again on each pass until the level-11 tile that holds the cell is
			// cached, for up to 5 s.
			while (source.getCachedBitmap(11, tile.getY(), tile.getX()) == null && System.currentTimeMillis() < end) {
				source.loadTile(11, tile.getY(), tile.getX());
				Thread.sleep(20);
			}
			// The cell's value 5 picks a style of one 8 x 8 image, drawn on the cell.
			File image = folder.newFile("cell.png");
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", image);
			SparseArray<PageState> styles = new SparseArray<PageState>();
			styles.put(5, new PageState(new LineStyle(new FileResource[] { new FileResource(image) }, 0, 8, 8)));
			map.setCenter(new Vec2(LON, LAT));
			map.setLevel(18);
			map.setRotationAngle(0, false);
			map.addLayer(new TextGridLayer(source, new RangedGridStyle(styles)));
			// Frames until the zoom has settled and the cell is drawn, then one more to measure.
			while (!(renderer.getOverlayLayer().isIdle() && !GridGl.quads.isEmpty()) && System.currentTimeMillis() < end + 5000) {
				map.requestFrame(true);
				renderer.onDrawFrame(null);
				Thread.sleep(20);
			}
			GridGl.quads.clear();
			renderer.onDrawFrame(null);
			// get(0) throws if this frame drew nothing, which fails the test.
			float[] quad = GridGl.quads.get(0);
			// Within a pixel: toScreen takes the view size in whole map pixels, rounded up.
			BoundingBox bounds = TileFactory.boundsOf(cell);
			Vec2 topLeft = map.toScreen(new Vec2(bounds.getMinX(), bounds.getMaxY()));
			Vec2 bottomRight = map.toScreen(new Vec2(bounds.getMaxX(), bounds.getMinY()));
			// Corners 0 and 1 give the two x values and corners 0 and 2 the two y values; taking
			// min and max makes the check independent of corner order.
			assertEquals(topLeft.getX(), Math.min(quad[0], quad[2]), 1);
			assertEquals(bottomRight.getX(), Math.max(quad[0], quad[2]), 1);
			assertEquals(topLeft.getY(), Math.min(quad[1], quad[5]), 1);
			assertEquals(bottomRight.getY(), Math.max(quad[1], quad[5]), 1);
		} finally {
			// Closes the client connection and the server even when an assertion fails.
			NetClient.getInstance().close();
			server.close();
		}
	}
}
