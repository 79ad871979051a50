/*
 * Layer that stamps the wall-clock time into startTime at each frame start; its prepare, update,
 * draw and release are empty, so it draws nothing itself.
 */
package com.android.igetu.core.render;

import com.android.igetu.core.layer.BaseLayer;
import com.android.igetu.core.opengl.Matrix4;
import com.android.igetu.core.opengl.MapRenderer;
import com.android.igetu.map.Layer;

public class TimedLayer extends BaseLayer {
  long startTime;

  protected Matrix4 matrix = new Matrix4();

  public TimedLayer(MapRenderer r) {
    super(r);
  }

  @Override
  public void onFrameStart() {
    super.onFrameStart();
    startTime = System.currentTimeMillis();
  }

  @Override
  public void prepare(MapRenderer r, Layer o) {}

  @Override
  public void update() {}

  @Override
  public void draw(MapRenderer r, Layer o) {}

  @Override
  public void release() {}
}
