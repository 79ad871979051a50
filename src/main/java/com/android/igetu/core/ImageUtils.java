package com.android.igetu.core;

import android.graphics.Bitmap;

/**
 * Screen density, metre/degree conversions and small bitmap helpers. Map units are degrees of
 * longitude/latitude; a metre length at a latitude is given in degrees of longitude there.
 */
public final class ImageUtils {
    /** Screen density in dots per inch, set by MapLannetec from the display (160 = 1 px per dp). */
    public static int dpi = 160;

    /** Metres per degree on the equator (WGS84 semi-major axis). */
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double METERS_PER_DEGREE = 2 * Math.PI * EARTH_RADIUS / 360.0;

    private ImageUtils() {
    }

    /**
     * Density-independent pixels to pixels, rounded; a negative dpi means the screen's (the dpi
     * field).
     */
    public static int dpToPx(double dp, int dpi) {
        int d = dpi < 0 ? ImageUtils.dpi : dpi;
        return (int) (dp * d / 160.0 + 0.5);
    }

    /**
     * Marks the bitmap as having alpha (or not) and returns it.
     */
    public static Bitmap withAlpha(Bitmap bitmap, boolean hasAlpha) {
        bitmap.setHasAlpha(hasAlpha);
        return bitmap;
    }

    /**
     * Normalised 1-D gaussian of 2 * radius + 1 weights, centred at index radius.
     */
    public static double[] gaussianKernel(int radius, double sigma) {
        double[] kernel = new double[2 * radius + 1];
        double sum = 0;
        for (int i = -radius; i <= radius; i++) {
            double w = Math.exp(-(i * i) / (2 * sigma * sigma));
            kernel[i + radius] = w;
            sum += w;
        }
        for (int i = 0; i < kernel.length; i++)
            kernel[i] /= sum;
        return kernel;
    }

    /**
     * A length in metres as degrees of longitude at the given latitude.
     */
    public static double metersToDegrees(double meters, double lat) {
        return meters / (METERS_PER_DEGREE * Math.cos(Math.toRadians(lat)));
    }

    /**
     * Great-circle (haversine) distance in metres between two points given as latitude, longitude.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
