/*
 * Builds cluster geometries for point layers in the background and draws the latest result for
 * each layer. While the camera moves and labels exist, prepare collects one TileTask that holds
 * the bounds, labels and view state, and adds each visible layer to it. onStop hands that task to
 * ClusterTask, or parks it in pendingTask if a run is still going. ClusterTask calls buildGeometry
 * for each layer in turn, and storeGeometry keeps each scene under its layer id. update promotes
 * nextCenter to pendingCenter, and draw renders a stored scene only once pendingCenter is set.
 */
package com.android.igetu.core.layer;

import android.util.SparseArray;

import com.android.igetu.tile.source.ColorUtils;
import com.android.igetu.cache.cursor.ItemCursor;
import com.android.igetu.collect.quadtree.QuadIndex;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.grid.level.LevelSelector;
import com.android.igetu.core.drawing.builder.FeatureBuilder;
import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.tile.TileTask;
import com.android.igetu.core.e.cluster.Cluster;
import com.android.igetu.core.e.cluster.ClusterItem;
import com.android.igetu.core.e.cluster.ClusterPoint;
import com.android.igetu.core.scene.Scene;
import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.GeometryUtil;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.render.OverlayLayer;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.CompositeStyle;
import com.android.igetu.core.style.ImageStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.map.Layer;
import com.android.igetu.map.tile.BitmapLayer;
import com.android.igetu.map.tile.TextureLayer;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

/**
 * Groups the points of a layer into clusters and builds their
 * geometries on a background task.
 */
public class ClusterLayer extends BaseLayer {
    /**
     * Incoming pending task
     */
    TileTask pendingTask;
    /**
     * Processing thread is working
     */
    boolean running;
    /**
     * Label cache from the GL context, passed as the style cache to every feature builder call.
     */
    protected ReleasingLruCache style;
    /**
     * Latest scene for each layer id. The background task writes it and draw reads it, both under
     * lock.
     */
    protected SparseArray<Scene> tileGeometries;
    /**
     * Center promoted by update; draw does nothing while it is null.
     */
    protected Vec2 pendingCenter;
    /**
     * Center captured by prepare for the next update.
     */
    protected Vec2 nextCenter;
    protected OverlayLayer renderer;
    protected Matrix4 matrix = new Matrix4();
    /**
     * Task assembled across prepare calls; onStop clears it once it has been handed off.
     */
    private TileTask task;
    /**
     * Guards tileGeometries between the background task and draw.
     */
    private Object lock = new Object();
    /**
     * Guards pendingTask between onStop and ClusterTask.
     */
    Object pendingLock = new Object();

    public ClusterLayer(MapRenderer renderer) {
        super(renderer);
        this.style = renderer.glContext.getLabelCache();
        this.renderer = new OverlayLayer(renderer);
        this.tileGeometries = new SparseArray();
    }

    /**
     * Returns the first cluster from the index query whose key box intersects filter, or null if
     * none does. The intersects check keeps only true overlaps among the query results. A point
     * whose box meets several clusters joins the first one in query order.
     */
    private Cluster<ClusterItem> findCluster(QuadIndex index, BoundingBox filter) {
        Cluster<ClusterItem> result = null;

        List clusters = index.query(filter);

        if (clusters.size() != 0) {
            for (int i = 0; i < clusters.size(); i++) {
                Cluster<ClusterItem> cluster = (Cluster<ClusterItem>) clusters.get(i);
                if (cluster.getKey().intersects(filter)) {
                    result = cluster;
                    break;
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Queries the layer's elements in the view box enlarged by 1.2. Each point gets a key box
     * computed from the view scale and the source's base scale, and points whose boxes overlap an
     * existing cluster merge into it. Each cluster is then drawn at its first point, using a shape
     * style picked by its total weight plus an optional text style that shows that weight. Returns
     * null when the layer has no data source or the query gives no cursor.
     */
    final Scene buildGeometry(BitmapLayer bitmapLayer, ViewState position, BoundingBox box) {
        if (bitmapLayer.getDataSource() != null) {
            // The enlarged envelope lets points a little outside the view also take part in
            // clustering.
            ItemCursor cursor = bitmapLayer.queryElements(GeometryUtil.scaleEnvelope(box.toEnvelope(), 1.2f));
            if (cursor == null) {
                return null;
            }
            Scene result = null;

            LevelSelector levels = bitmapLayer.getDataSource();
            double distance = position.getScale();

            //计算出瓦片的图元
            FeatureBuilder featureBuilder;
            QuadIndex index = new QuadIndex();
            // Only texture layers take their weight from grid attributes; every other point counts
            // as 1.
            boolean isOverlap = bitmapLayer instanceof TextureLayer;
            while (cursor.next()) {
                Graphic graphic = cursor.current();
                // Every geometry from the cursor is cast to Point, so the source must hold only
                // points.
                Point point = (Point) graphic.getGeometry();

                int weight = 1;
                if (isOverlap) {
                    // Weight is derived from the gridcolor and gridfact attributes through
                    // ColorUtils.
                    weight = ColorUtils.channelValue((Integer) graphic.getAttribute("gridcolor"), (Integer) graphic.getAttribute("gridfact"));
                }

                // The key box depends on the view scale, so the same points can merge differently
                // as the map zooms.
                BoundingBox key = TileFactory.computeBox(distance, levels.getBaseScale(), levels.getBaseScale(), new Vec2(point.getCoordinate()));
                ClusterPoint clusterPoint = new ClusterPoint(point, key, weight);

                Cluster<ClusterItem> cluster = findCluster(index, key);

                // A point with no overlapping cluster starts a new one indexed under its own key.
                // Otherwise it only adds its weight, and the cluster keeps its first point's
                // center and key. For example, three points of weight 1 whose boxes all meet the
                // first point's box give one cluster of weight 3 at the first point.
                if (cluster == null) {
                    index.insert(key, new Cluster<ClusterItem>(clusterPoint));
                } else {
                    cluster.add(clusterPoint);
                }
            }

            // Taken only after every point has been placed.
            List clusters = index.getAll();

            // The scene is anchored at the current view center and scale, and the builder uses the
            // scene's context and zoom.
            result = new Scene(position.getCenter(), distance);
            featureBuilder = new FeatureBuilder(result.getContext(), result.getZoom());
            //building
            TextStyle textStyle = levels.getSource();
            // Styles are chosen per cluster by weight. The single TextStyle from the source is
            // reused, and its text is overwritten for each cluster before that cluster's label is
            // built.
            for (int i = 0; i < clusters.size(); i++) {
                Cluster<ClusterItem> cluster = (Cluster<ClusterItem>) clusters.get(i);
                //点的样式
                ShapeStyle shapeStyle = levels.getStyleAt(cluster.getWeight());
                //添加标识
                addShape(cluster.getCenter(), shapeStyle, result, featureBuilder);
                //如果有标注样式
                if (textStyle != null) {
                    //设置值
                    textStyle.setText(cluster.getWeight() + "");
                    //添加标注
                    addShape(cluster.getCenter(), textStyle, result, featureBuilder);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Runs one layer of the task, starting at index start, on the GL task executor; ClusterTask
     * schedules the layers that follow.
     */
    void scheduleTask(TileTask t, int start) {
        GlTaskExecutor.getInstance().execute(new ClusterTask(this, t, start));
    }

    /**
     * A null scene is stored as well and replaces any earlier one for that layer, so draw then
     * skips that layer.
     */
    void storeGeometry(Scene scene, Layer layer) {
        synchronized (lock) {
            tileGeometries.put(layer.getId(), scene);
        }
    }

    /**
     * Chooses a builder and scene bucket by style type: images go to labels, animated points to
     * the top, text and line sprites to the side, and splines to the bottom. A composite style
     * recurses into each child. Any other type adds nothing.
     */
    private void addShape(Point point, ShapeStyle shapeStyle, Scene scene, FeatureBuilder featureBuilder) {
        if (shapeStyle instanceof ImageStyle) {
            //点
            scene.addLabel(featureBuilder.buildShapePoint(point, (ImageStyle) shapeStyle, style));
        } else if (shapeStyle instanceof AnimatedPointStyle) {
            //动画点
            scene.addTopItem(featureBuilder.buildPoint(point, (AnimatedPointStyle) shapeStyle, style));
        } else if (shapeStyle instanceof TextStyle) {
            // 绘制文字
            scene.addSideItem(featureBuilder.buildTextPoint(point, (TextStyle) shapeStyle, style));
        } else if (shapeStyle instanceof SplineStyle) {
            //spine
            scene.addBottomItem(featureBuilder.buildMultiSpritePoint(point, (SplineStyle) shapeStyle, style));
        } else if (shapeStyle instanceof LineStyle) {
            scene.addSideItem(featureBuilder.buildSpritePoint(point, (LineStyle) shapeStyle, style));
        } else if (shapeStyle instanceof CompositeStyle) {
            // 组合样式，逐个添加子样式
            CompositeStyle lineStyle = (CompositeStyle) shapeStyle;
            for (int i = 0; i < lineStyle.getChildCount(); i++) {
                addShape(point, lineStyle.getChild(i), scene, featureBuilder);
            }
        }
    }

    @Override
    public void release() {
        destroyed = true;
    }

    @Override
    public void draw(MapRenderer position, Layer layer) {
        // Nothing is drawn until update has promoted a center at least once.
        if (pendingCenter != null) {
            Scene tiles;
            synchronized (lock) {
                // Read under lock because the background task may be replacing the scene.
                tiles = tileGeometries.get(layer.getId());
            }
            if (tiles != null) {
                renderer.draw(position, tiles, pendingCenter);
            }
        }
    }

    @Override
    public void onFrameStart() {
        super.onFrameStart();
        renderer.onFrameStart();
    }

    @Override
    public void prepare(MapRenderer position, Layer layer) {
        // For a visible layer, records the view center and, while the camera moves and labels
        // exist, adds the layer to the shared task.
        if (layer.isVisible()) {
            nextCenter = position.getViewState().getCenter();
            // No task is queued when the camera is still or there are no labels, so clusters are
            // rebuilt only while the camera moves.
            if (position.mapCamera.isMoving()
                    && position.labels.size() != 0) {

                // The first layer to reach this point creates the task from its bounds, labels and
                // view state. Later layers join that task until onStop hands it off.
                if (task == null) {
                    task = new TileTask(position.getVisibleBounds(),
                            position.labels.toArray(new MapItem[0]), position.getViewState());
                }

                task.addLayer(layer);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.onResume();
    }

    @Override
    public void update() {
        // Promotes the center from prepare for draw to use. Without a new prepare, the old center
        // stays.
        if (nextCenter != null) {
            pendingCenter = nextCenter;
            nextCenter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // If a run is going, this task replaces any parked one, so only the newest waiting task is
        // kept. For example, if A is running and B then C arrive, B is dropped and C runs after A.
        // Otherwise the task starts at layer 0.
        if (task != null) {
            if (running) {
                synchronized (pendingLock) {
                    pendingTask = task;
                }
            } else {
                // Set before scheduling, so a later onStop parks its task instead of starting a
                // second chain.
                running = true;
                scheduleTask(task, 0);
            }

            task = null;
        }
    }

}
