/*
 * Shows a menu dialog anchored to the bottom of the screen, with close, edit and delete icons.
 * Edit and delete notify the listener and then dismiss the dialog. onCreate inflates the layout,
 * sizes and positions the window, and wires the click handlers last.
 */
package app.dialog.popup.sheet.option

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.yx.camera.tiantian.R

// Second argument is the dialog theme resource
class StringUtil(activity: Activity) :
    Dialog(activity, R.style.BottomMenuDialog) {

    interface ActionCallback {
        fun onEdit()
        fun onDelete()
    }

    var listener: ActionCallback? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layout resource
        setContentView(R.layout.dialog_diary_menu)

        // Tapping outside or pressing back closes the dialog without calling either listener
        // method.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val window = window!!
        // Sets the window to full width, content height, anchored at the bottom.
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        setClickListeners()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // With a null listener, edit and delete just close the menu.
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            listener?.onEdit()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            listener?.onDelete()
            dismiss()
        }

    }
}
