/*
 * Static helpers: colorAt hands each lookup to the replaceable provider, and channelValue splits a
 * color int into 16-bit halves.
 */
package com.android.igetu.tile.source;

/**
 * Color utils.
 */
public class ColorUtils {
    public static ColorProvider provider = new DefaultColorProvider();

    /**
     * Return color for the specified tile.
     */
    public static int colorAt(long tile_key, int code) {
        return provider.colorOf(tile_key, code);
    }

    /**
     * Channel 0 gives the low 16 bits and channel 64 the high 16 bits, so 0x12345678 gives 0x5678
     * or 0x1234; any other channel gives 0.
     */
    public static int channelValue(int color, int channel) {
        if (channel == 0)
            return color & 0xffff;
        else if (channel == 64) {
            return (color >> 16) & 0xffff;
        }
        return 0;
    }
}
