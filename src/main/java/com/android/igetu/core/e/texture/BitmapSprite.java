/*
 * Builds a textured quad the size of the given width and height and stores the bitmap and key with
 * it.
 */
package com.android.igetu.core.e.texture;

import android.graphics.Bitmap;

import com.android.igetu.core.opengl.GlUtil;

public class BitmapSprite extends BufferedDrawable {

    public BitmapSprite(String key, Bitmap bitmap, float width, float height) {
        this.key = key;
        // Four interleaved x, y, u, v vertices are centered on the origin, e.g. width 10 gives x
        // from -5 to 5, with u and v spanning 0 to 1.
        this.buffer = GlUtil.toFloatBuffer(new float[]{
                //x, y, u, v
                -width / 2, -height / 2, 0, 0,
                width / 2, -height / 2, 1, 0,
                -width / 2, height / 2, 0, 1,
                width / 2, height / 2, 1, 1
        });
        this.bitmap = bitmap;
    }
}
