/*
 * Turns an Android view anchored at a map coordinate into a ViewElement backed by a bitmap sprite.
 * drawView centers the view on the point's screen position, measures and lays it out, and drops it
 * when it lies outside a 100-pixel margin around the map or when the map level exceeds 20. It then
 * takes a sprite from the ReleasingLruCache or renders the view's drawing cache into a new one.
 * canCacheView reads a private View flag through reflection to decide whether a cache key stored
 * earlier can be reused.
 */
package com.android.igetu.map.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BitmapSprite;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.map.MapLannetec;

import java.lang.reflect.Field;

public class ViewDrawer {
    private static ViewDrawer instance = null;
    protected static Field privateFlagsField = null;

    /**
     * 创建地图原生控件管理实例
     *
     * @return
     */
    public static ViewDrawer getInstance() {
        if (instance == null) {
            instance = new ViewDrawer();
        }
        return instance;
    }

    /**
     * 创建地图原生控件
     *
     * @param v
     * @param cache
     * @param context
     * @param zoom
     * @return
     */
    public ViewElement drawView(MapLannetec map, View v, ReleasingLruCache cache, Vec2 context, double zoom) {

        ViewElement g = null;

        // Only views that have MapLayoutParams and are VISIBLE are drawn; any other view loses its
        // drawing cache and yields null.
        boolean drawable = v.getLayoutParams() instanceof MapLannetec.MapLayoutParams & v.getVisibility() == View.VISIBLE;

        if (!drawable) {
            v.destroyDrawingCache();
        } else {

            MapLannetec.MapLayoutParams ps = (MapLannetec.MapLayoutParams) v.getLayoutParams();
            Vec2 p = new Vec2(ps.getLon(), ps.getLat());
            Vec2 s = map.toScreen(p);

            RenderStyle label = ps.getPoint();
            int screenOx = (int) label.getOffsetX();
            int screenOy = (int) label.getOffsetY();
            float vw = (float) ps.width;
            float vh = (float) ps.height;

            // Centers the view on the screen point, rounds, then adds the style offset; for
            // example, point (300, 400), size 120 x 80 and offset (0, -40) give left 240 and top
            // 320.
            int left = (int) (s.getX() - vw / 2 + .5) + screenOx;
            int top = (int) (s.getY() - vh / 2 + .5) + screenOy;

            // Builds EXACTLY measure specs from the layout-param size, such as EXACTLY | 120, so
            // the view measures to exactly that size.
            int ws = View.MeasureSpec.EXACTLY | (int) vw;
            int hs = View.MeasureSpec.EXACTLY | (int) vh;

            try {
                v.measure(ws, hs);
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            } catch (IllegalStateException ise) {
            }

            int lon = map.getWidth() + 100;
            int lat = map.getHeight() + 100;

            drawable &= left < lon && top < lat;

            // Together with the left and top check against the map size plus 100, this requires
            // right and bottom beyond -100, so only views within 100 pixels of the screen get a
            // sprite.
            if (!(v.getRight() > -100 && v.getBottom() > -100) || !drawable || map.getLevel() > 20.0f) {
                v.destroyDrawingCache();
            } else {

                String key = null;

                Bitmap bmp = null;
                try {

                    CacheItem b = null;
                    // When the view's drawing cache is still valid, the key that an earlier call
                    // stored in its tag is tried first, which avoids a rebuild.
                    if (!canCacheView(v)) {
                        key = (String) v.getTag();
                        b = (CacheItem) cache.get(key);
                    }

                    if (b == null) {
                        if (v.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        v.buildDrawingCache();
                        bmp = v.getDrawingCache();
                        if (bmp == null) {
                            throw new Exception("bmp null");
                        }
                        // The key follows the bitmap's generation id, which changes whenever the
                        // bitmap's pixels change, so an altered view gets a new sprite while an
                        // unchanged one hits the cache.
                        key = "ky_bp_vw_" + bmp.getGenerationId();
                        v.setTag(key);
                        b = (CacheItem) cache.get(key);
                    }

                    if (b == null) {
                        int w = bmp.getWidth(), h = bmp.getHeight();
                        // Copies the view into an ARGB_4444 bitmap padded to even width and
                        // height, so 75 x 40 becomes 76 x 40, while the sprite keeps the layout
                        // size vw x vh.
                        Bitmap out = Bitmap.createBitmap(w % 2 == 1 ? w + 1 : w, h % 2 == 1 ? h + 1 : h,
                                Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(out);
                        canvas.drawBitmap(bmp, 0, 0, null);
                        b = new BitmapSprite(key, out, (float) vw, (float) vh);
                        cache.put(key, b);

                        if (!canCacheView(v)) {
                            v.destroyDrawingCache();
                        }

                    }

                    if (b != null) {
                        BufferedDrawable[] tex = new BufferedDrawable[1];
                        tex[0] = (BufferedDrawable) b;
                        g = new ViewElement(p, label, tex);

                        g.setDelay(label.getOffsetX());
                        g.setDuration(label.getOffsetY());
                        g.setLooping(label.isFilled());
                        g.setVertexBuffer2(GlUtil.colorToBuffer(label.getKind()));
                        g.setScaleTrack(label.getFillColor());
                        g.setAlphaTrack(label.getLineColor());
                        g.setPosition(label.getDashPattern());
                        g.setYTrack(label.getInnerColor());
                        g.setRotationTrack(label.getGlowColor());
                        g.setTransform(label.getOuterColor());
                        g.setTintTrack(label.getTextColor());
                    }

                } catch (Exception ex) {
                    // Any failure, including a null drawing cache or running out of memory, is
                    // logged and yields null for this view only.
                    g = null;
                    ex.printStackTrace();

                    Log.e("drawVIew", ex.getMessage());
                } catch (OutOfMemoryError e) {
                    g = null;
                    e.printStackTrace();
                    Log.e("drawVIew", e.getMessage());
                }
            }
        }

        return g;
    }

    /**
     * Returns false when the private flag bit is set and true otherwise, including when the
     * reflective read fails; the Field is looked up once and kept in a static.
     */
    protected boolean canCacheView(View view) {
        boolean canCache = true;
        try {
            if (privateFlagsField == null) {
                privateFlagsField = View.class.getDeclaredField("mPrivateFlags");
                privateFlagsField.setAccessible(true);
            }
            int mPrivateFlags = privateFlagsField.getInt(view);
            // 0x8000: the view's drawing cache is valid
            if ((mPrivateFlags & 0x8000) != 0) {
                canCache = false;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return canCache;
    }
}
