/*
 * Holds the parameters of a noise layer: a base bitmap and its pixel width, an offset, a center
 * point, a seed and a FloatInterpolator. It draws nothing itself; the values are set through the
 * constructors and setters and are read back through getters.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.map.Layer;

/**
 * 动态噪音图层
 */
@SuppressWarnings("FieldCanBeLocal")
public class NoiseLayer extends Layer {

    private FloatInterpolator generator;

    private Bitmap noiseBitmap;

    /**
     * 偏移
     */
    private int offset = 0;

    /**
     * 噪音基准贴图像素宽度
     */
    private int width;

    /**
     * 中心点
     */
    private Vec2 center;

    /**
     * 像素渲染种子
     */
    private int seed;


    public NoiseLayer(Bitmap noiseBitmap) {
        super();
        this.noiseBitmap = noiseBitmap;
        setName("noise" + getId());
        setVisible(true);
        // The default interpolator is built from 6 * 1000 and the keyframe values 0, 0.5, 0, and
        // setGenerator replaces it.
        generator = new FloatInterpolator(6 * 1000, new float[]{0.0f, 0.5f, 0.0f});
        // Width is read once here, so the bitmap must not be null.
        width = noiseBitmap.getWidth();
    }

    public NoiseLayer(Bitmap noiseBitmap, int offset) {
        super();
        this.noiseBitmap = noiseBitmap;
        setName("noise" + getId());
        setVisible(true);
        generator = new FloatInterpolator(6 * 1000, new float[]{0.0f, 0.5f, 0.0f});
        width = noiseBitmap.getWidth();
        this.offset = offset;
    }

    /**
     * Only stores the center point that getCenter returns.
     */
    public void setListener(Vec2 center) {
        this.center = center;
    }


    public void setGenerator(FloatInterpolator generator) {
        this.generator = generator;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public int getSeed() {
        return seed;
    }

    public int getOffset() {
        return offset;
    }

    public Bitmap getBitmap() {
        return noiseBitmap;
    }

    public FloatInterpolator getGenerator() {
        return generator;
    }

    public int getWidth() {
        return width;
    }

    public Vec2 getCenter() {
        return center;
    }
}
