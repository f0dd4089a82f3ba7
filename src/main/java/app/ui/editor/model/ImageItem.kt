package app.ui.editor.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

class ImageItem {
    var rectF: RectF? = null
    var remoteDst: Rect? = null
    var deleteDst: Rect?=null
    var degrees = 0
    var centerX = 0
     var centerY = 0
     var bitmap: Bitmap? = null
     /**
      * Both bitmap and resId may be null. Nothing here requires one of them to be set.
      */
     var resId: Int? = null
     var select: Boolean? = false

    /**
     * This lists every field. The bitmap appears through its own toString, not its pixels.
     */
    override fun toString(): String {
        return "UEHYETXRZ(rectF=$rectF, " +
                "remoteDst=$remoteDst, " +
                "deleteDst=$deleteDst, " +
                "degrees=$degrees, " +
                "centerX=$centerX, " +
                "centerY=$centerY, " +
                "bitmap=$bitmap, " +
                "resId=$resId, select=$select)"
    }
}
