package app.location.tracking;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {


    /**
     * Uses system density, not a context's. Adding 0.5 rounds: 10dp at 2.75 is 27.5, giving 28.
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp to pixels at the context's density, rounded like dpToPx. */
    public static int dp(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to pixels at the context's font scale. */
    public static int sp(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** sp to pixels at the system's font scale. */
    public static float sp(float spValue) {
        return spValue * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
