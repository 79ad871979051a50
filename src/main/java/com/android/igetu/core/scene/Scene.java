/*
 * Collects what one map frame draws at a given zoom and context point: coloured, line, grid and
 * timed meshes, markers, labels, top, bottom and side animated items, vertex entities and style
 * listeners. Each add method appends in call order. The getters return the live lists, so changes
 * a caller makes show up here. The listener and timed-mesh lists stay null until their first add.
 */
package com.android.igetu.core.scene;

import com.android.igetu.core.marker.Marker;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.g.animation.SimpleEntity;
import com.android.igetu.core.render.feature.FeatureStyle;
import com.android.igetu.core.g.shape.VertexEntity;
import com.android.igetu.core.geometry.Vec2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Scene {

  /**
   * MarkerRenderer divides this by the viewport zoom to scale the scene.
   */
  private double zoom;

  private List<ColoredMesh> colorMeshes = new ArrayList<ColoredMesh>();

  private List<GridMesh> gridMeshes;

  private List<TimedMesh> timedMeshes ;

  private List<Marker> effects = new ArrayList<Marker>();

  private List<ColoredMesh> lineMeshes = new LinkedList<ColoredMesh>();

  private List<SimpleEntity> labels = new LinkedList<SimpleEntity>();

  private List<AnimatedEntity> topItems = new LinkedList<AnimatedEntity>();

  private List<AnimatedEntity> bottomItems = new LinkedList<AnimatedEntity>();

  private List<AnimatedEntity> sideItems = new LinkedList<AnimatedEntity>();

  /**
   * Read by MarkerRenderer.drawLayers, which draws these in list order.
   */
  private List<VertexEntity> drawables = new ArrayList<VertexEntity>();

  private List<FeatureStyle> listeners;

  private float zoomFactor;

  private Vec2 context;

  /**
   * Null when built with the two-argument constructor.
   */
  private Integer sceneId = null;

  public Scene(Vec2 context, double zoom) {
    this(null, context,zoom);
  }

  public Scene(Integer sceneId, Vec2 context, double zoom) {
    this.gridMeshes = new ArrayList<GridMesh>();
    this.context = context;

    this.zoom = zoom;
    // At zoom 0, resolutionToLevel is skipped and zoomFactor stays 0.
    if (this.zoom != 0)
      this.zoomFactor = TileFactory.resolutionToLevel(this.zoom);

    this.sceneId = sceneId;
  }

  public Vec2 getContext() {
    return context;
  }

  public void addListener(FeatureStyle listener) {
    // Created on first use, so getListeners returns null until a listener is added.
    if (listeners == null) {
      listeners = new ArrayList<FeatureStyle>();
    }
    listeners.add(listener);
  }

  public void addGridMesh(GridMesh gridMesh) {
    gridMeshes.add(gridMesh);
  }

  public void addDrawable(Marker drawable) {
    // Appends to the marker list returned by getEffects, not to the vertex entities that
    // MarkerRenderer draws.
    effects.add(drawable);
  }

  public void addTopItem(AnimatedEntity item) {
    topItems.add(item);
  }

  public void addLabel(SimpleEntity item) {
    labels.add(item);
  }

  public void addVertexEntity(VertexEntity entity) {
    drawables.add(entity);
  }

  public void addTimedMesh(TimedMesh mesh) {
    if (timedMeshes == null) {
      // Created on first use, so getTimedMeshes returns null until a mesh is added.
      timedMeshes = new LinkedList<TimedMesh>();
    }
    timedMeshes.add(mesh);
  }

  public void addColorMesh(ColoredMesh mesh) {
    colorMeshes.add(mesh);
  }

  public double getZoom() {
    return zoom;
  }

  public void addBottomItem(AnimatedEntity item) {
    bottomItems.add(item);
  }

  public void addLineMesh(ColoredMesh mesh) {
    lineMeshes.add(mesh);
  }

  public float getZoomFactor() {
    return zoomFactor;
  }

  public void addSideItem(AnimatedEntity item) {
    sideItems.add(item);
  }

  public Integer getSceneId() {
    return sceneId;
  }

  public List<ColoredMesh> getColorMeshes() {
    return colorMeshes;
  }

  public List<Marker> getEffects() {
    return effects;
  }

  public List<GridMesh> getGridMeshes() {
    return gridMeshes;
  }

  public List<ColoredMesh> getLineMeshes() {
    return lineMeshes;
  }

  public List<SimpleEntity> getLabels() {
    return labels;
  }

  public List<AnimatedEntity> getTopItems() {
    return topItems;
  }

  public List<AnimatedEntity> getBottomItems() {
    return bottomItems;
  }

  public List<AnimatedEntity> getSideItems() {
    return sideItems;
  }

  public List<VertexEntity> getDrawables() {
    return drawables;
  }

  public List<FeatureStyle> getListeners() {
    return listeners;
  }

  public List<TimedMesh> getTimedMeshes() {
    return timedMeshes;
  }
}
