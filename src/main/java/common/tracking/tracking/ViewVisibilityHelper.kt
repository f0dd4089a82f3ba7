package common.tracking.tracking

import android.view.View
import android.widget.ImageView

object ViewVisibilityHelper {
    /** The view's background from a colour or drawable resource. */
    fun setBackgroundRes(view: View, res: Int) = view.setBackgroundResource(res)

    fun setImageRes(view: ImageView, res: Int) = view.setImageResource(res)
}
