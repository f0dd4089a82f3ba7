package app.location.tracking;

import android.content.res.Resources;

public class DensityUtils {


    /**
     * Uses system density, not a context's. Adding 0.5 rounds: 10dp at 2.75 is 27.5, giving 28.
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
