/*
 * Shows short or long toasts using the AppEntry context, so callers need no Context of their own;
 * show is the short variant.
 */
package app.location.tracking;

import android.content.Context;
import android.widget.Toast;

import com.app.camera.AppEntry;

public final class ToastUtil {

    public static void showShort(String str) {
        Context context = AppEntry.instance.getContext();

        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String str) {
        showShort(str);
    }

    public static void showLong(String str) {
        Context context = AppEntry.instance.getContext();


        // LENGTH_LONG is the only difference from showShort.
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        toast.show();
    }
}
