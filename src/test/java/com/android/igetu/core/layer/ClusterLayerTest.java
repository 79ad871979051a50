/*
 * Runs the cluster layer over four hand-made points served by an in-memory BitmapLayer and checks
 * the scene it builds: nearby points merge into one cluster, and each cluster takes its style from
 * how many points it holds. The LevelStyleSet pairs the SMALL and BIG styles with the values 1 and
 * 3. The test expects the lone far point to get SMALL and the three-point group to get BIG, and it
 * tells them apart by the red channel of each cluster's colour buffer.
 */
package com.android.igetu.core.layer;

import static org.junit.Assert.assertEquals;

import com.android.igetu.cache.cursor.ItemCursor;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.GeometryUtil;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.grid.level.LevelStyleSet;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.tile.TileCache;
import com.android.igetu.map.MapConfig;
import com.android.igetu.map.tile.BitmapLayer;
import com.vividsolutions.jts.geom.Envelope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClusterLayerTest {
    /**
     * These are ARGB colours: SMALL has red 0 and BIG has red 0xFF, which is the only channel the
     * assertions read.
     */
    private static final int SMALL = 0xFF00FF00;
    private static final int BIG = 0xFFFF0000;

    @Test
    public void nearPointsShareOneClusterStyledByItsWeight() {
        // Points: three within one 40 px key box (resolution 1e-5 deg/px, so 4e-4 deg), one far.
        final List<Graphic> points = Arrays.asList(point(114.4000, 30.4600), point(114.4001, 30.4601),
                point(114.4002, 30.4599), point(114.4100, 30.4700));
        BitmapLayer layer = new BitmapLayer() {
            @Override
            public ItemCursor queryElements(Envelope bound) {
                final Iterator<Graphic> it = points.iterator();
                // The cursor walks the fixed list whatever bound is asked for; once the list runs
                // out, next stores null and returns false from then on.
                return new ItemCursor() {
                    Graphic current;

                    @Override
                    public boolean next() {
                        current = it.hasNext() ? it.next() : null;
                        return current != null;
                    }

                    @Override
                    public Graphic current() {
                        return current;
                    }
                };
            }
        };
        layer.setDataSource(new LevelStyleSet(new ShapeStyle[]{
                new AnimatedPointStyle(SMALL, 40, 40), new AnimatedPointStyle(BIG, 40, 40)}, new int[]{1, 3}));

        MapConfig config = new MapConfig();
        config.setZoom(1e-5);
        MapRenderer renderer = new MapRenderer(new TileCache(13), 1.3f, config);
        ViewState state = new ViewState(System.currentTimeMillis(), false);
        state.setCenter(new Vec2(114.405, 30.465));
        state.setViewport(config);

        // The bounding box passed in covers all four points.
        Scene scene = new ClusterLayer(renderer).buildGeometry(layer, state,
                new BoundingBox(114.39, 114.42, 30.45, 30.48));

        List<AnimatedEntity> clusters = scene.getTopItems();
        assertEquals(2, clusters.size());
        HashMap<String, Integer> colourAt = new HashMap<String, Integer>();
        for (AnimatedEntity e : clusters) {
            // Clusters are keyed by their exact position as a string, so the assertions expect the
            // three-point cluster to sit on its first point, 114.4000, 30.4600, not on an average
            // of the three.
            colourAt.put(e.getPosition().getX() + "," + e.getPosition().getY(), red(e.getVertexBuffer2()));
        }
        assertEquals(Integer.valueOf(255), colourAt.get(114.4000 + "," + 30.4600));
        assertEquals(Integer.valueOf(0), colourAt.get(114.4100 + "," + 30.4700));
    }

    private static Graphic point(double lon, double lat) {
        return new Graphic(GeometryUtil.createPoint(lon, lat), null, new HashMap<String, Object>());
    }

    /**
     * Reads the first float of the buffer as a 0 to 1 channel and scales it to 0 to 255, so 1.0
     * gives 255 and 0.0 gives 0.
     */
    private static int red(FloatBuffer colour) {
        return Math.round(colour.get(0) * 255);
    }
}
