/*
 * GraphLayer that also keeps tables precomputed for a radius (Gaussian weights and rounded
 * distances), a brush's vertices as a FloatBuffer, and a maximum zoom. setRadius and setBrush
 * rebuild their derived data each time they are called.
 */
package com.android.igetu.map.tile;

import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.ImageUtils;
import com.android.igetu.map.tile.brush.Brush;

import java.nio.FloatBuffer;

/**
 * 多辐射实例点图层
 */
public class RadialLayer extends GraphLayer {

    private int radius;
    private double[] weights;
    private int[] distances;
    private Brush brush;

    private FloatBuffer vertices;
    private int zoom;

    /**
     * 构造
     *
     * @param radius 辐射半径
     * @param maxz   最大辐射缩放等级
     * @param brush  笔刷
     */
    public RadialLayer(int radius, int maxz, Brush brush) {
        super();
        //
        // 设置辐射范围
        //
        setRadius(radius);

        setBrush(brush);

        this.zoom = maxz;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private static int[] buildDistanceTable(int radius) {
        // Packs the pairs 1 <= j <= i <= radius into a triangular array at triangularIndex(i - 1)
        // + j and leaves slot 0 unused; for radius 2, slots 1, 2 and 3 hold (1,1), (2,1) and (2,2)
        // as the rounded distances 1, 2 and 3.
        int[] distances = new int[triangularIndex(radius) + 1];

        for (int i = 1; i <= radius; ++i) {
            for (int j = 1; j <= i; ++j) {
                distances[triangularIndex(i - 1) + j] = (int) (Math.sqrt(i * i + j * j) + .5);
            }
        }

        return distances;
    }

    private static int triangularIndex(int n) {
        return (n + 1) * n / 2;
    }


    /**
     * 设置笔刷
     *
     * @param brush
     */
    public void setBrush(Brush brush) {
        this.brush = brush;
        vertices = GlUtil.toFloatBuffer(brush.getVertices());
    }

    /**
     * 设置辐射范围
     *
     * @param radius
     */
    public void setRadius(int radius) {
        this.radius = radius;
        weights = ImageUtils.gaussianKernel(radius, radius / 3.0);
        distances = buildDistanceTable(radius);
    }
}
