package com.yx.camera.tiantian

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Measures and lays out a view at phone width, so lists bind their rows. */
fun <T : View> T.laidOut(): T {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return this
}

/** The row view at [position], after laying the list out. */
fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

/** Runs the main looper until [done] holds, for work that comes back from another thread. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}
