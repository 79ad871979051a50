/*
 * Builds animated entities from render styles and backs their images with sprites held in a
 * ReleasingLruCache that the caller supplies. Each create method first finds or builds its images.
 * Some look up a cache entry under a string key, and others call the inherited loadSizedBitmaps
 * with the same cache. The method then constructs a ScaledEntity, VectorEntity or SimpleEntity and
 * copies timing, color and track settings from the style onto it. Most paths share applyStyle for
 * that last step, while the animated-point and image paths set their fields inline. Interpolators
 * taken from a style go through copy() before the entity receives them.
 */
package com.android.igetu.core.render.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BitmapSprite;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.g.animation.ScaledEntity;
import com.android.igetu.core.g.animation.SimpleEntity;
import com.android.igetu.core.g.animation.VectorEntity;
import com.android.igetu.core.drawing.builder.FeatureBuilderBase;
import com.android.igetu.core.style.AnimatedPointStyle;
import com.android.igetu.core.style.ImageStyle;
import com.android.igetu.core.style.LineStyle;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.core.style.SplineStyle;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.h.emitter.Spray;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.h.interpolator.VectorInterpolator;
import com.android.igetu.core.bitmap.TextBitmapFactory;

public class DrawableFactory extends FeatureBuilderBase {
    /**
     * Created on the first call to getInstance and reused on every later call.
     */
    private static DrawableFactory instance;

    public static DrawableFactory getInstance() {
        if (instance == null)
            instance = new DrawableFactory();
        return instance;
    }

    /**
     * Lets a missing track stay null on the entity instead of throwing, since the style tracks are
     * null until they are set.
     */
    private FloatInterpolator cloneFloatValue(FloatInterpolator animation) {
        if (animation == null) return null;
        return animation.copy();
    }

    /**
     * Int counterpart of cloneFloatValue, used only for the dash pattern.
     */
    private IntInterpolator cloneIntValue(IntInterpolator animation) {
        if (animation == null) return null;
        return animation.copy();
    }

    /**
     * Builds a one-entry position list holding 0 with ONLY_ONE wrapping. The animated-point and
     * text paths use it so the entity gets a position track even though their styles give none.
     */
    private IntInterpolator createOnlyOneList() {
        IntInterpolator result = new IntInterpolator(0, new int[1]);
        result.setWrap(Interpolator.Wrap.ONLY_ONE);
        return result;
    }

    public ScaledEntity createAnimPointBuilder(Vec2 pos, AnimatedPointStyle style, ReleasingLruCache bitmapCache) {
        ScaledEntity animPointFeatureBuilder;

        // The key depends only on size, so every animated point with the same width and height
        // shares one sprite. For example, width 32 and height 48 give animPointStyle_32.0_48.0,
        // because the getters return float.
        String resKey = "animPointStyle_" + style.getWidth() + "_" + style.getHeight();
        CacheItem bitmap = (CacheItem) bitmapCache.get(resKey);
        if (bitmap == null) {
            // The sprite gets no source bitmap, only the style's dimensions.
            bitmap = new BitmapSprite(resKey, null, style.getWidth(), style.getHeight());
            bitmapCache.put(resKey, bitmap);
        }
        BufferedDrawable[] images = new BufferedDrawable[]{(BufferedDrawable) bitmap};

        animPointFeatureBuilder = new ScaledEntity(pos, style, images);
        // Uses the same delay, duration, looping and buffer mapping as applyStyle. The transform
        // comes from the style's animation, and no other tracks are set.
        animPointFeatureBuilder.setDelay(style.getOffsetX());
        animPointFeatureBuilder.setDuration(style.getOffsetY());
        animPointFeatureBuilder.setLooping(style.isFilled());
        animPointFeatureBuilder.setVertexBuffer2(GlUtil.colorToBuffer(style.getKind()));
        animPointFeatureBuilder.setTransform(cloneFloatValue(style.getAnimation()));
        animPointFeatureBuilder.setPosition(createOnlyOneList());

        return animPointFeatureBuilder;
    }

    public ScaledEntity createLineBuilder(Vec2 pos, LineStyle style, ReleasingLruCache bitmapCache) {
        ScaledEntity lineFeatureBuilder;

        // Images come from the style's element resources through the inherited loadSizedBitmaps,
        // which receives the same cache.
        BufferedDrawable[] images = loadSizedBitmaps(style, bitmapCache, style.getElements());
        lineFeatureBuilder = new ScaledEntity(pos, style, images);
        applyStyle(lineFeatureBuilder, style);

        return lineFeatureBuilder;
    }

    public ScaledEntity createBrushBuilder(Vec2 pos, SplineStyle style, ReleasingLruCache bitmapCache) {
        ScaledEntity brushFeatureBuilder;

        BufferedDrawable[] images = loadSizedBitmaps(style, bitmapCache, style.getElements());
        // Passes a new Vec2 built from the coordinates of pos, while createLineBuilder hands pos
        // itself to the entity.
        brushFeatureBuilder = new ScaledEntity(new Vec2(pos.getX(), pos.getY()), style, images);
        applyStyle(brushFeatureBuilder, style);

        return brushFeatureBuilder;
    }

    public VectorEntity createLineDrawable(VectorInterpolator vec, LineStyle style, ReleasingLruCache bitmapCache) {
        VectorEntity vecShape;

        // The entity receives the result of vec.copy() rather than vec, so vec must not be null or
        // this line throws.
        VectorInterpolator vecCopy = vec.copy();
        BufferedDrawable[] images = loadSizedBitmaps(style, bitmapCache, style.getElements());
        vecShape = new VectorEntity(style, vecCopy, images);
        applyStyle(vecShape, style);

        return vecShape;
    }

    public VectorEntity createBrushDrawable(VectorInterpolator vec, SplineStyle style, ReleasingLruCache bitmapCache) {
        VectorEntity vecShape;

        VectorInterpolator vecCopy = vec.copy();
        BufferedDrawable[] images = loadSizedBitmaps(style, bitmapCache, style.getElements());
        vecShape = new VectorEntity(style, vecCopy, images);
        applyStyle(vecShape, style);

        return vecShape;
    }

    public SimpleEntity createImageBuilder(Vec2 pos, ImageStyle style, ReleasingLruCache bitmapCache) {
        SimpleEntity imageFeatureBuilder;

        // The key is the style's toString, style_<id>, plus the image path. For example, id 7 and
        // path a.png give style_7_a.png. A copy() of the style keeps its id, so the copy shares
        // the same entry.
        String resKey = style.toString() + "_" + style.getImage().getPath();
        CacheItem bitmap = (CacheItem) bitmapCache.get(resKey);
        if (bitmap == null) {
            // Decoding happens only on a cache miss. The sprite takes the style's width and
            // height, not the decoded bitmap's.
            Bitmap src = decode(style.getImage());
            final float drawableWidth = src.getWidth();
            final float drawableHeight = src.getHeight();

            bitmap = new BitmapSprite(resKey, src, style.getWidth(), style.getHeight());
            bitmapCache.put(resKey, bitmap);
        }
        imageFeatureBuilder = new SimpleEntity(pos, style, (BufferedDrawable) bitmap);
        // Here offsetX, offsetY and filled feed width, height and visibility, not the delay,
        // duration and looping used by the other builders.
        imageFeatureBuilder.setWidth(style.getOffsetX());
        imageFeatureBuilder.setHeight(style.getOffsetY());
        imageFeatureBuilder.setVisible(style.isFilled());

        return imageFeatureBuilder;

    }


    public ScaledEntity createTextBuilder(Vec2 pos, TextStyle style, ReleasingLruCache bitmapCache) {
        ScaledEntity textFeatureBuilder;
        // The text and text size follow the style id in the key, so changing either one makes a
        // new entry. For example, id 3, text Hi and size 12 give style_3_txt_Hi_12.0.
        String resKey = style.toString() + "_txt_" + style.getText() + "_" + style.getTextSize();
        CacheItem bitmap = (CacheItem) bitmapCache.get(resKey);
        if (bitmap == null) {
            Bitmap src = TextBitmapFactory.getInstance().renderText(style, style.getWidth(), style.getHeight());
            // This sprite takes the rendered bitmap's own size, not the style's width and height
            // that were passed to renderText.
            bitmap = new BitmapSprite(resKey, src, src.getWidth(), src.getHeight());
            bitmapCache.put(resKey, bitmap);
        }
        textFeatureBuilder = new ScaledEntity(pos, style, new BufferedDrawable[]{(BufferedDrawable) bitmap});
        applyStyle(textFeatureBuilder, style);
        // This call must follow applyStyle. TextStyle.getDashPattern returns null, so applyStyle
        // sets a null position track, and this call replaces it.
        textFeatureBuilder.setPosition(createOnlyOneList());

        return textFeatureBuilder;
    }

    /**
     * Copies style values onto entity setters whose names differ from the style's. OffsetX goes to
     * delay, offsetY to duration and filled to looping. The kind goes through colorToBuffer into
     * the second vertex buffer. FillColor goes to scale, lineColor to alpha, the dash pattern to
     * position, innerColor to Y, glowColor to rotation and textColor to tint.
     */
    @Override
    protected void applyStyle(AnimatedEntity builder, RenderStyle style) {
        builder.setDelay(style.getOffsetX());
        builder.setDuration(style.getOffsetY());
        builder.setLooping(style.isFilled());
        builder.setVertexBuffer2(GlUtil.colorToBuffer(style.getKind()));
        builder.setScaleTrack(cloneFloatValue(style.getFillColor()));
        builder.setAlphaTrack(cloneFloatValue(style.getLineColor()));
        builder.setPosition(cloneIntValue(style.getDashPattern()));
        builder.setYTrack(cloneFloatValue(style.getInnerColor()));
        builder.setRotationTrack(cloneFloatValue(style.getGlowColor()));
        builder.setTransform(cloneFloatValue(style.getOuterColor()));
        builder.setTintTrack(cloneFloatValue(style.getTextColor()));
        builder.setTransform(style.getStrokePattern() == null ? null : (Spray) style.getStrokePattern().copy());
    }
}
