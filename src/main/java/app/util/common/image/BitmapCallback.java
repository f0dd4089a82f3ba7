/*
 * Receives a merged bitmap; onBitmap does nothing unless a subclass overrides it.
 */
package app.util.common.image;

import android.graphics.Bitmap;

public abstract class BitmapCallback {

    public void onBitmap(Bitmap bitmap) {

    }

}
