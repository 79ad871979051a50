package com.android.igetu.core.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.layer.LayerManager;
import com.android.igetu.core.opengl.programs.ProgramManager;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.TileCache;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapConfig;
import com.android.igetu.map.view.MapElementView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the map on the GL thread. MapLannetec hands it a {@link ViewState} per refresh; each GL
 * frame then takes the newest one, lays out the visible tiles ({@link #labels}, through the
 * {@link TileCache} grid) and runs the map layers through the {@link LayerManager}: onFrameStart,
 * prepare of every visible layer in range, update, draw of the same layers and the child views,
 * onStop (background loads), and at last one step of the {@link RotationAnimator}.
 * <p>
 * Geometry: layers work in map pixels (x east, y south) from the view state's centre. The model
 * matrix turns them by the map rotation, tilts the plane back by the 3D tilt and moves it
 * {@link #viewScale} pixels in front of the eye; the projection then shows one pixel per unscaled
 * view pixel at that distance, y down, as {@link GlUtil#projectPointInPlace} computes it.
 */
public class MapRenderer implements GLSurfaceView.Renderer {
    /**
     * The render caches and GL name pools.
     */
    public RenderCaches glContext;
    /**
     * The 23 shader programs.
     */
    public ProgramManager shapeRenderer;
    /**
     * Map pixels to eye space, for this frame.
     */
    public Matrix4 modelMatrix = new Matrix4();
    public Matrix4 projectionMatrix = new Matrix4();
    /**
     * The model matrix times the projection, for this frame.
     */
    public FloatBuffer mvpBuffer;
    /**
     * Distance from the eye to the map plane, in unscaled view pixels.
     */
    public float viewScale;
    /**
     * The tiles visible in this frame, laid out by mapCamera.
     */
    public ArrayList<MapItem> labels = new ArrayList<MapItem>();
    /**
     * The tile grid of this frame: origin, level resolution, and whether loads should start.
     */
    public TileCache mapCamera;

    private final float scale;
    private final MapConfig config;
    private final LayerManager layerManager;
    private final RotationAnimator animator;
    private final List<com.android.igetu.map.Layer> layers = new CopyOnWriteArrayList<com.android.igetu.map.Layer>();
    private Matrix4 mvpMatrix = new Matrix4();
    private GLSurfaceView surfaceView;
    private MapElementView elementView;
    private volatile ViewState pendingState;
    private volatile BoundingBox visibleBounds;
    private ViewState viewState;
    private volatile boolean ready;
    private float viewWidth;
    private float viewHeight;
    private int currentProgram;

    /**
     * @param tileCache the visible-tile grid
     * @param scale     device pixels per view pixel
     * @param config    the map state the view follows
     */
    public MapRenderer(TileCache tileCache, float scale, MapConfig config) {
        this.mapCamera = tileCache;
        this.scale = scale;
        this.config = config;
        this.glContext = new RenderCaches();
        this.shapeRenderer = new ProgramManager();
        this.mvpBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.layerManager = new LayerManager(this);
        this.animator = new RotationAnimator(this);
    }

    /**
     * Keeps the surface, for render requests, and the container of the map's child views, which
     * are drawn as sprites.
     */
    public void attach(GLSurfaceView surfaceView, MapElementView elementView) {
        this.surfaceView = surfaceView;
        this.elementView = elementView;
    }

    /**
     * The map layers, in drawing order; MapLannetec adds to it.
     */
    public List<com.android.igetu.map.Layer> getMarkers() {
        return layers;
    }

    public RotationAnimator getOverlayLayer() {
        return animator;
    }

    /**
     * True once the surface has a size, until scheduleStart.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Sets the frame to draw from the next GL frame on; any thread.
     */
    public void setViewState(ViewState state) {
        state.setViewScale(viewScale);
        visibleBounds = computeBounds(state);
        pendingState = state;
    }

    /**
     * The frame being drawn (GL thread).
     */
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Asks for a GL frame after setViewState.
     */
    public void update() {
        requestRender();
    }

    public void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    /**
     * Stops drawing and releases the layers, caches and programs on the GL thread.
     */
    public void scheduleStart() {
        ready = false;
        Runnable release = new Runnable() {
            @Override
            public void run() {
                layerManager.destroy();
                glContext.clearAll();
                shapeRenderer.releaseAll();
            }
        };
        if (surfaceView != null) {
            surfaceView.queueEvent(release);
        } else {
            release.run();
        }
    }

    /**
     * The live map state. getZoom() is the resolution (degrees per pixel), getOffsetX() the 3D
     * tilt, getRotation() the rotation, getScale() the display scale (1) and getTilt() the level.
     */
    public CameraState getViewport() {
        return config;
    }

    /**
     * The lon/lat box of what the last frame set shows, or null before any.
     */
    public BoundingBox getVisibleBounds() {
        return visibleBounds;
    }

    /**
     * The view width in unscaled pixels.
     */
    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void useProgram(int programId) {
        if (programId != currentProgram) {
            GLES20.glUseProgram(programId);
            currentProgram = programId;
        }
    }

    /**
     * Map pixels (from the centre, at the frame's resolution) of the four screen corners.
     */
    private float[] visibleCorners(ViewState state) {
        float halfWidth = state.getTileX() / 2f;
        float halfHeight = state.getTileY() / 2f;
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            float[] xy = GlUtil.inversePoint(viewScale, state.getRotateX(), i % 2 == 0 ? -halfWidth : halfWidth,
                    i < 2 ? -halfHeight : halfHeight);
            GlUtil.rotateAndScaleInPlace(state.getRotateY(), config.getScale(), 0, 0, xy);
            corners[i * 2] = xy[0];
            corners[i * 2 + 1] = xy[1];
        }
        return corners;
    }

    private BoundingBox computeBounds(ViewState state) {
        float[] corners = visibleCorners(state);
        BoundingBox box = new BoundingBox();
        for (int i = 0; i < corners.length; i += 2) {
            double[] lonLat = TileFactory.toLonLat(state.getScale(), new float[] { corners[i], corners[i + 1] },
                    state.getCenter());
            box.expandToInclude(lonLat[0], lonLat[1]);
        }
        return box;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        shapeRenderer.buildAll();
        currentProgram = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width / scale;
        viewHeight = height / scale;
        // About twice the height away, the tilted plane's top edge is within 0.94 heights of the
        // centre, which the tiles and the background quad cover.
        viewScale = viewHeight * 2;
        float near = viewScale / 4;
        float k = near / viewScale;
        projectionMatrix.setIdentity();
        // Bottom and top are swapped so that y runs down the screen.
        projectionMatrix.frustum(-viewWidth / 2 * k, viewWidth / 2 * k, viewHeight / 2 * k, -viewHeight / 2 * k, near,
                viewScale * 4);
        glContext.applyUpdate(this);
        ready = true;
        // The first frame needs a view state, which the map builds on refresh.
        if (elementView != null) {
            elementView.invalidate();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (!ready) {
            return;
        }
        // Texture and buffer uploads are rationed per frame.
        glContext.getVertexPool().reset();
        glContext.getBufferPool().resetUsage();
        ViewState state = pendingState;
        boolean fresh = state != viewState;
        if (fresh) {
            viewState = state;
            mapCamera.layout(state, visibleCorners(state), labels);
        } else {
            mapCamera.settle();
        }
        if (viewState != null) {
            drawLayers(fresh);
        }
        animator.update();
    }

    private void drawLayers(boolean fresh) {
        modelMatrix.setIdentity();
        modelMatrix.translate(0, 0, -viewScale);
        modelMatrix.rotate(-config.getOffsetX(), 1, 0, 0);
        modelMatrix.rotate(-config.getRotation(), 0, 0, 1);
        modelMatrix.scale(config.getScale(), config.getScale(), 1);
        mvpMatrix.multiply(modelMatrix.getMatrix(), projectionMatrix.getMatrix());
        mvpBuffer.put(mvpMatrix.getMatrix());
        mvpBuffer.position(0);

        double resolution = config.getZoom();
        List<com.android.igetu.map.Layer> shown = new ArrayList<com.android.igetu.map.Layer>();
        for (com.android.igetu.map.Layer layer : layers) {
            if (layer.isVisible() && layer.isInRange(resolution) && layerManager.getLayer(layer) != null) {
                shown.add(layer);
            }
        }

        layerManager.onFrameStart();
        // The camera preview, if one runs, is drawn in prepare, under the map.
        layerManager.getMarkerLayer().prepare(this, null);
        for (com.android.igetu.map.Layer layer : shown) {
            layerManager.getLayer(layer).prepare(this, layer);
        }
        if (fresh) {
            layerManager.getViewLayer().updateViews(this, elementView);
        }
        layerManager.onRelease();
        for (com.android.igetu.map.Layer layer : shown) {
            layerManager.getLayer(layer).draw(this, layer);
        }
        layerManager.getViewLayer().draw(this, null);
        layerManager.onStop();
    }
}
