/*
 * Moves a coordinate only when ErrorReporter.isInTaiwan accepts it, and passes all other points
 * through unchanged.
 */
package app.cache.page;

import android.content.Context;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Arrays;

public final class TaiwanCoordinateOffset {
    static {
        new ArrayList<>(Arrays.asList(new DPoint[]{new DPoint(23.379947d, 119.757001d), new DPoint(24.983296d, 120.474496d), new DPoint(25.518722d, 121.359866d), new DPoint(25.41329d, 122.443582d), new DPoint(24.862708d, 122.288354d), new DPoint(24.461292d, 122.188319d), new DPoint(21.584761d, 120.968923d), new DPoint(21.830837d, 120.654445d)}));
    }

    public static DPoint correct(Context context, DPoint dPoint) {
        // A null context gives null instead of the input point, so callers must check the result.
        if (context == null) {
            return null;
        }
        return offset(dPoint);
    }

    public static DPoint offset(DPoint dPoint) {
        try {
            if (ErrorReporter.isInTaiwan(dPoint.getLatitude(), dPoint.getLongitude())) {
                // transform takes longitude first, and its result is read back with index 1 as
                // latitude and index 0 as longitude for the new DPoint.
                double[] transform = PeriodicSeries.transform(dPoint.getLongitude(), dPoint.getLatitude());
                return new DPoint(transform[1], transform[0]);
            }
            return dPoint;
        } catch (Throwable th) {
            ErrorReporter.report(th, "OffsetUtil", "cover part2");
            return dPoint;
        }
    }
}
