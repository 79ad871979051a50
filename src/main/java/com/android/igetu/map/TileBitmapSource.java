/*
 * Base for layers that build tile bitmaps by x, y and z; decodeBitmap returns null for null or
 * empty bytes, otherwise BitmapFactory's result.
 */
package com.android.igetu.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class TileBitmapSource extends Layer {

    public abstract Bitmap createBitmap(int x,int y,int z);

    protected Bitmap decodeBitmap(byte[] data) {
        if ((data != null) && (data.length > 0))
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        return null;
    }
}
