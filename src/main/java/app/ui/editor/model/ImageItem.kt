/*
 * Holds mutable state for one placed image: bounds, rotate and delete rectangles, rotation,
 * centre, a bitmap or resource id, and a selection flag.
 */
package app.ui.editor.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

class ImageItem {
    var bounds: RectF? = null
    var rotateRect: Rect? = null
    var deleteRect: Rect?=null
    var rotation = 0
    var centerX = 0
     var centerY = 0
     var bitmap: Bitmap? = null
     var resId: Int? = null
     var isSelected: Boolean = false

    /**
     * Some log labels differ from the property names: rectF is bounds, remoteDst is rotateRect,
     * deleteDst is deleteRect, degrees is rotation and select is isSelected.
     */
    override fun toString(): String {
        return "UEHYETXRZ(rectF=$bounds, " +
                "remoteDst=$rotateRect, " +
                "deleteDst=$deleteRect, " +
                "degrees=$rotation, " +
                "centerX=$centerX, " +
                "centerY=$centerY, " +
                "bitmap=$bitmap, " +
                "resId=$resId, select=$isSelected)"
    }
}
