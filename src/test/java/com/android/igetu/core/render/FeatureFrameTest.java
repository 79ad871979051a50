/*
 * Each test builds layers, adds them to the renderer's marker list and hands drawUntil a Drawn
 * check that looks in the GL context's caches under the keys the renderer files entries by. The
 * final assertTrue runs the check once more, so running out of time fails the test with a message
 * instead of hanging it. The config and renderer are instance fields, and JUnit creates a new
 * instance for each test method, so markers never carry over from one test to the next.
 */
package com.android.igetu.core.render;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.h.fill.GradientFill;
import com.android.igetu.core.h.interpolator.FloatArrayInterpolator;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.style.ImageStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.tile.TileCache;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapConfig;
import com.android.igetu.map.tile.GraphLayer;
import com.android.igetu.map.tile.NoiseLayer;
import com.android.igetu.map.tile.RadialLayer;
import com.android.igetu.map.tile.brush.Brush;
import com.android.igetu.tile.layer.TileLayer;
import com.android.resource.file.FileResource;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Layers drawn through the real renderer: surface created and sized, then frames until what the
 * layers draw has reached the GL (textures and buffers taken from the pools), or 10 s.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureFrameTest {
    private static final Vec2 CENTER = new Vec2(114.40, 30.46);
    /**
     * This value serves as the config's level, as each frame's zoom and as the noise seed.
     */
    private static final int LEVEL = 15;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final GeometryFactory geometries = new GeometryFactory();
    private final MapConfig config = new MapConfig();
    private final MapRenderer renderer = new MapRenderer(new TileCache(5), 1f, config);

    /**
     * Polled before every frame, and again in the final assertion; it returns true once what the
     * test waits for is in the GL.
     */
    interface Drawn {
        boolean check();
    }

    private void drawUntil(Drawn drawn) throws InterruptedException {
        // The config gets its level and focus first; setViewport reads the config on every frame
        // below.
        config.setLevelWithScale(LEVEL, TileFactory.levelToResolution(LEVEL));
        config.setFocus(CENTER);
        renderer.onSurfaceCreated(null, null);
        // 480 by 800 matches the tile size set on every frame below.
        renderer.onSurfaceChanged(null, 480, 800);
        long deadline = System.currentTimeMillis() + 10000;
        while (!drawn.check() && System.currentTimeMillis() < deadline) {
            // Every frame gets a new ViewState stamped with the current time and marked changed,
            // with the same centre, size and zoom each time.
            ViewState frame = new ViewState(System.currentTimeMillis(), false);
            frame.setCenter(CENTER);
            frame.setTileX(480);
            frame.setTileY(800);
            frame.setZoom(LEVEL);
            frame.setChanged(true);
            frame.setViewport(config);
            renderer.setViewState(frame);
            renderer.onDrawFrame(null);
            // The 20 ms pause spaces the frames out; together with the 10 s deadline it caps the
            // loop at about 500 frames, and fewer if drawing is slow.
            Thread.sleep(20);
        }
    }

    /**
     * Writes the text as UTF-8 into the temporary folder and returns the file; it is used for the
     * OBJ model and its material library.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private boolean uploaded(CacheItem item) {
        // A cache entry counts as uploaded once its cache id is no longer -1, and a missing entry
        // counts as not uploaded.
        return item != null && item.getCacheId() != -1;
    }

    @Test
    public void graphFeatureAndObjModelAreDrawn() throws Exception {
        File icon = folder.newFile("icon.png");
        // An empty 8 x 8 ARGB PNG is enough for the icon, because its pixels are never checked.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", icon);
        write("box.mtl", "newmtl red\nKd 1 0 0\n");
        // A one-triangle OBJ: three vertices and one face drawn with material red, whose Kd line
        // gives the diffuse colour 1 0 0.
        final File model = write("box.obj", "mtllib box.mtl\nv 0 0 0\nv 1 0 0\nv 0 1 0\nusemtl red\nf 1 2 3\n");

        final ImageStyle iconStyle = new ImageStyle(new FileResource(icon), 16, 16);
        GradientFill modelStyle = new GradientFill(new FileResource(model));
        // A turning model is drawn while its turn runs, which it does for ever.
        modelStyle.setColors(new FloatArrayInterpolator(25000, new float[] { 0, 180, 360 }));
        GraphLayer layer = new GraphLayer();
        layer.addElement(new Graphic(geometries.createPoint(new Coordinate(114.401, 30.461)), iconStyle, null));
        layer.addElement(new Graphic(geometries.createPoint(new Coordinate(114.399, 30.459)), modelStyle, null));
        renderer.getMarkers().add(layer);

        // The icon's texture is filed under the style's toString, an underscore and the image
        // path, so the check has to build the same key.
        final String iconKey = iconStyle.toString() + "_" + iconStyle.getImage().getPath();
        Drawn drawn = new Drawn() {
            @Override
            public boolean check() {
                // The mesh is looked up by the OBJ file's path, and its first matrix set must have
                // a vertex buffer id other than -1.
                TileLayer mesh = renderer.glContext.getMarkerCache().get(model.getPath());
                return uploaded(renderer.glContext.getLabelCache().get(iconKey)) && mesh != null
                        && mesh.getMatrixSets().get(0).getVertexBufferId() != -1;
            }
        };
        drawUntil(drawn);

        assertTrue("the icon's texture and the model's buffers reach the GL", drawn.check());
    }

    @Test
    public void noiseAndRadialLayersAreDrawn() throws Exception {
        final Bitmap noiseBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The noise texture is then looked up under noise_ followed by the bitmap's generation id.
        NoiseLayer noise = new NoiseLayer(noiseBitmap);
        noise.setListener(CENTER);
        noise.setSeed(LEVEL);
        final SolidLineStyle lineStyle = new SolidLineStyle(0xffff0000, 4f);
        // The brush runs from transparent red at 0 to opaque red at 1; the line drawn with it is
        // cached under the line style's toString.
        RadialLayer radial = new RadialLayer(8, 18, new Brush(new int[] { 0x00ff0000, 0xffff0000 }, new float[] { 0, 1 }));
        radial.addElement(new Graphic(geometries.createLineString(new Coordinate[] {
                new Coordinate(114.399, 30.459), new Coordinate(114.401, 30.461) }), lineStyle, null));
        renderer.getMarkers().add(noise);
        renderer.getMarkers().add(radial);

        Drawn drawn = new Drawn() {
            @Override
            public boolean check() {
                return uploaded(renderer.glContext.getBitmapCache().get("noise_" + noiseBitmap.getGenerationId()))
                        && uploaded(renderer.glContext.getLabelCache().get(lineStyle.toString()));
            }
        };
        drawUntil(drawn);

        assertTrue("the noise texture and the radial layer's line texture reach the GL", drawn.check());
    }

    /**
     * Runs under Robolectric's native graphics mode. Two noise layers of different sizes are
     * added, and the check needs both of their textures, each keyed by its own bitmap's generation
     * id, in the bitmap cache.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyNoiseLayerOfAFrameIsDrawn() throws Exception {
        final Bitmap first = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        final Bitmap second = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (Bitmap bitmap : new Bitmap[] { first, second }) {
            NoiseLayer noise = new NoiseLayer(bitmap);
            noise.setListener(CENTER);
            noise.setSeed(LEVEL);
            renderer.getMarkers().add(noise);
        }

        Drawn drawn = new Drawn() {
            @Override
            public boolean check() {
                return uploaded(renderer.glContext.getBitmapCache().get("noise_" + first.getGenerationId()))
                        && uploaded(renderer.glContext.getBitmapCache().get("noise_" + second.getGenerationId()));
            }
        };
        drawUntil(drawn);

        assertTrue("the textures of both noise layers reach the GL", drawn.check());
    }
}
