/*
 * Converts a WGS-84 point to GCJ-02. Polynomial terms plus sine series give offsets in metres from
 * a reference point at 105°E, 35°N, and the ellipsoid's curvature at the given latitude turns
 * those offsets into degrees, which are added to the input.
 */
package app.cache.page;

/** The sine-series offset of GCJ-02 from WGS-84. */
public final class PeriodicSeries {
    /**
     * The ellipsoid's semi-major axis in metres and its eccentricity squared, used only to scale
     * the offsets into degrees.
     */
    private static final double A = 6378245.0d;
    private static final double EE = 0.00669342162296594323d;

    /** Returns {longitude, latitude} shifted by the offset. */
    public static double[] transform(double lon, double lat) {
        double x = lon - 105.0d;
        double y = lat - 35.0d;
        double dLat = -100.0d + 2.0d * x + 3.0d * y + 0.2d * y * y + 0.1d * x * y + 0.2d * Math.sqrt(Math.abs(x))
                + series(x, y * Math.PI, 160.0d, 320.0d);
        double dLon = 300.0d + x + 2.0d * y + 0.1d * x * x + 0.1d * x * y + 0.1d * Math.sqrt(Math.abs(x))
                + series(x, x * Math.PI, 150.0d, 300.0d);
        double radLat = lat / 180.0d * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature at this latitude to turn metres into degrees
        // of latitude.
        dLat = (dLat * 180.0d) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Uses the prime-vertical radius times cos(latitude), which is the radius of the parallel,
        // to turn metres into degrees of longitude.
        dLon = (dLon * 180.0d) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lon + dLon, lat + dLat};
    }

    private static double series(double x, double t, double b1, double b2) {
        // Sine terms in x shared by both offsets; t is y·π for latitude and x·π for longitude, and
        // b1 and b2 scale the slowest terms.
        double base = (20.0d * Math.sin(6.0d * x * Math.PI) + 20.0d * Math.sin(2.0d * x * Math.PI)) * 2.0d / 3.0d;
        return base + (20.0d * Math.sin(t) + 40.0d * Math.sin(t / 3.0d)) * 2.0d / 3.0d
                + (b1 * Math.sin(t / 12.0d) + b2 * Math.sin(t / 30.0d)) * 2.0d / 3.0d;
    }
}
