/*
 * Path style for a fill built from an image, with a gap, a repeat mode and a cross mode that
 * defaults to CROSS. Only the image and the cross mode can be read back.
 */
package com.android.igetu.core.style;

import com.android.resource.file.Resource;

public class CrossFillStyle extends PathStyle {
    /**
     * Each mode carries a fixed integer code from 1 to 3, exposed through getCode.
     */
    public enum CrossMode {
        CROSS(1),
        VERTICAL(2),
        HORIZON(3),
        ;

        private int code;

        private CrossMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    private Resource image;
    private float gap;
    private CrossMode crossMode = CrossMode.CROSS;
    private TiledFillStyle.RepeatMode repeatMode;

    public CrossFillStyle(Resource image, float scale, float gap, int col, TiledFillStyle.RepeatMode repeatMode) {
        super(col, scale);
        this.gap = gap;
        this.image = image;

        this.gap = gap;
        this.repeatMode = repeatMode;

    }

    /**
     * Returns this, so the call can be chained right after construction.
     */
    public CrossFillStyle setCrossMode(CrossMode crossMode) {
        this.crossMode = crossMode;
        return this;
    }

    public Resource getImage() {
        return image;
    }


    public CrossMode getCrossMode() {
        return crossMode;
    }
}
