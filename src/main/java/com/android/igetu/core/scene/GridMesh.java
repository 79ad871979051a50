/*
 * Holds the placement of a textured grid (origin, extent, material, grid buffer) and time-sampled
 * width, size and alpha curves. The static createGrid builds a separate unit-grid FlatGridMesh: 3
 * columns, each a strip of 20 rows of vertex pairs, with coordinates normalized to 0..1 and
 * triangle indices that join each row to the next.
 */
package com.android.igetu.core.scene;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;

public class GridMesh extends Mesh {

  private float originX;
  private float originY;
  private float extentX;
  private float extentY;
  private CacheItem material;
  private FloatBuffer gridBuffer;
  private FloatInterpolator widthCurve;

  /**
   * Default base size for getSizeAt when no scale curve is set.
   */
  private float baseSize = 40f;

  private FloatInterpolator scaleCurve;

  private FloatInterpolator alphaCurve;

  public GridMesh(float originX, float originY,
                        float extentX, float extentY, CacheItem material,
                        FloatBuffer gridBuffer) {
    this.originX = originX;
    this.originY = originY;
    this.extentX = extentX;
    this.extentY = extentY;
    this.material = material;
    this.gridBuffer = gridBuffer;
  }

  /**
   * Maps a value in [0, max] to [0, 1]; values outside the range throw.
   */
  private static float normalize(float value, int max) {
    if (value >= 0 && value <= max) {
      // A max of 0 gives 0 instead of dividing by zero; this is only reached when value is also 0.
      return max == 0 ? 0 : value / max;
    } else {
      throw new IllegalArgumentException();
    }
  }

  public static Mesh createGrid() {
    FlatGridMesh grid = new FlatGridMesh();
    fillGrid(grid);
    return grid;
  }

  /**
   * Fills the mesh with a 3 x 20 grid of vertex pairs, their triangle indices and layer 114.
   */
  private static void fillGrid(Mesh mesh) {
    int n = 20;
    int m = 3;

    // 3 columns x 20 rows x 2 vertices x 3 floats = 360 floats; 3 x 19 quads x 6 indices = 342
    // shorts.
    float[] verts = new float[(m * n * 2) * 3];
    short[] indices = new short[((m * (n - 1)) * 3) * 2];

    int ii = 0;
    for (int x = 0; x < m; x++) {

      for (int y = 0; y < n; y++) {

        // The last row starts no quad, so each column is its own strip and is not joined to the
        // next column.
        if (y < n - 1) {
          // For example x=1, y=0 gives v=114 and vi=40, which form triangles (40,41,42) and
          // (42,41,43).
          int v  = (x * (n - 1) + y) * 6;
          int vi = (x * n + y) * 2;
          indices[v + 0] = (short) (vi + 0);
          indices[v + 1] = (short) (vi + 1);
          indices[v + 2] = (short) (vi + 2);
          indices[v + 3] = (short) (vi + 2);
          indices[v + 4] = (short) (vi + 1);
          indices[v + 5] = (short) (vi + 3);
        }

        for (int z = 0; z < 2; z++) {

          ii = ((x * n + y) * 2 + z) * 3;

          // x/m never reaches 1, because x stops at m-1, so columns map to 0, 1/3 and 2/3. y spans
          // 0..1 and z is 0 or 1. For example x=1, y=19, z=1 writes (0.333, 1, 1) at index 237.
          verts[ii + 0] = normalize(x, m);
          verts[ii + 1] = normalize(y, n - 1);
          verts[ii + 2] = normalize(z, 1);
        }
      }
    }

    mesh.setVertexBuffer(GlUtil.toFloatBuffer(verts));
    mesh.setIndexBuffer(GlUtil.toShortBuffer(indices));
    mesh.setIndexCount(indices.length);
    mesh.setLayer(114);
  }

  public float getWidthAt(long time) {
    // Needs setWidthCurve to be called first; unlike getSizeAt and getAlphaAt, it has no fallback
    // value.
    return widthCurve.valueAt(time);
  }

  public void setBaseSize(float baseSize) {
    this.baseSize = baseSize;
  }

  public void setWidthCurve(FloatInterpolator widthCurve) {
    this.widthCurve = widthCurve;
  }

  public float getSizeAt(long time) {
    // For example the default base of 40 with a curve value of 0.5 gives 20.
    return scaleCurve == null ? baseSize : baseSize * scaleCurve.valueAt(time);
  }

  public void setScaleCurve(FloatInterpolator scaleCurve) {
    this.scaleCurve = scaleCurve;
  }

  public float getAlphaAt(long time) {
    return alphaCurve == null ? 1 : alphaCurve.valueAt(time);
  }

  public void setAlphaCurve(FloatInterpolator alphaCurve) {
    this.alphaCurve = alphaCurve;
  }

  public float getOriginX() {
    return originX;
  }

  public float getOriginY() {
    return originY;
  }

  public float getExtentX() {
    return extentX;
  }

  public float getExtentY() {
    return extentY;
  }

  public CacheItem getMaterial() {
    return material;
  }

  public FloatBuffer getGridBuffer() {
    return gridBuffer;
  }
}
