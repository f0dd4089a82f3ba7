/*
 * Chooses a layout view from the activity's current theme index and hands it, together with the
 * selected uri, to CameraActivity.applyLayout. Index 0 is found on the activity itself, while
 * indices 1 to 6 are found inside the layout container.
 */
package com.zalvanix.oueyeyxs.camera

import android.view.View
import android.widget.LinearLayout
import com.yx.camera.tiantian.R

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected.
 */
class LayoutApplier(private val camera: CameraActivity) : () -> Unit {

    override fun invoke() {
        val themeIndex = CameraActivity.themeIndex(camera)
        // Unknown theme indices leave the layout untouched
        if (themeIndex !in 0..6) return
        // The uri is read before the view lookup, so it is fetched even when the lookup then
        // throws.
        val uri = camera.selectedUri()
        val layout: View = when (themeIndex) {
            // Only theme 0 searches the whole activity rather than the layout container.
            0 -> camera.findViewById<View>(R.id.layoutSimple)
            // A null container or a missing view throws a NullPointerException here instead of
            // returning quietly.
            6 -> CameraActivity.layoutContainer(camera)?.findViewById<LinearLayout>(R.id.layoutLight2Cheese)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
            5 -> CameraActivity.layoutContainer(camera)?.findViewById<LinearLayout>(R.id.layoutLight3Chalk)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
            4 -> CameraActivity.layoutContainer(camera)?.findViewById<LinearLayout>(R.id.layoutLight1SquareFilmStrip)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
            3 -> CameraActivity.layoutContainer(camera)?.findViewById<LinearLayout>(R.id.layoutDark3Chalk)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
            2 -> CameraActivity.layoutContainer(camera)?.findViewById<LinearLayout>(R.id.layoutDark2Cheese)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
            1 -> CameraActivity.layoutContainer(camera)?.findViewById<LinearLayout>(R.id.layoutDark1Nikon)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
            else -> return
        }
        CameraActivity.applyLayout(camera, uri, layout)
    }
}
