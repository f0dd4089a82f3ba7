/*
 * Tests whether a point lies inside a polygon drawn around Taiwan, and logs errors with their
 * class and method names; the two methods are independent.
 */
package app.cache.page;

import android.util.Log;

public final class ErrorReporter {
    private static final double[][] TAIWAN = {{23.379947d, 119.757001d}, {24.983296d, 120.474496d}, {25.518722d, 121.359866d}, {25.41329d, 122.443582d}, {24.862708d, 122.288354d}, {24.461292d, 122.188319d}, {21.584761d, 120.968923d}, {21.830837d, 120.654445d}};

    /** Ray casting against the outline of Taiwan. */
    public static boolean isInTaiwan(double latitude, double longitude) {
        boolean inside = false;
        // j trails i by one vertex, so each pass looks at edge j→i, starting with the closing edge
        // from the last vertex to the first.
        for (int i = 0, j = TAIWAN.length - 1; i < TAIWAN.length; j = i++) {
            double[] a = TAIWAN[i];
            double[] b = TAIWAN[j];
            // Counts edges that cross the point's latitude east of the point; an odd count means
            // inside. The straddle test skips edges of equal latitude, so the division never
            // divides by zero.
            if ((a[0] > latitude) != (b[0] > latitude) && longitude < (b[1] - a[1]) * (latitude - a[0]) / (b[0] - a[0]) + a[1]) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static void report(Throwable error, String className, String method) {
        Log.e("ErrorReporter", className + " " + method, error);
    }
}
