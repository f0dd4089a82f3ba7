/*
 * A popup menu of six checkable rows that reports the picked row to a listener as a number from 1
 * to 6. Construction inflates the layout, configures the window and wires a click handler on each
 * row. updateCheckState checks the row matching a number and unchecks the others, and show places
 * the popup over an anchor view. A click closes the popup and then reports the row's number, so
 * setCallBack must be called before any click or the selection is silently dropped.
 */
package app.ui.dialog.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.yx.camera.tiantian.R

class StringUtil(context: Context):PopupWindow(context) {
    /**
     * These are filled by id lookup after inflation, and row n is reported to the listener as type
     * n.
     */
    var item1: CheckedTextView? = null
    var item2: CheckedTextView? = null
    var item3: CheckedTextView? = null
    var item4: CheckedTextView? = null
    var item5: CheckedTextView? = null
    var item6: CheckedTextView? = null

    var popupView: View? = null

    private var callBack: ActionCallback? = null

    interface ActionCallback {
        fun onItemSelected(type: Int)
    }

    init {
        initView(context)
    }

    /**
     * A state outside 1..6 matches no branch and leaves every row unchanged. Clicks never call
     * this, so the caller must pass the choice back: after onItemSelected(3), calling
     * updateCheckState(3) checks item3 and clears the other five.
     */
    fun updateCheckState(state:Int){
        when (state) {
            1 ->{
                item1?.isChecked=true
                item2?.isChecked=false
                item3?.isChecked=false
                item4?.isChecked=false
                item5?.isChecked=false
                item6?.isChecked=false
            }

            2 ->{
                item1?.isChecked=false
                item2?.isChecked=true
                item3?.isChecked=false
                item4?.isChecked=false
                item5?.isChecked=false
                item6?.isChecked=false
            }

            3 ->{
                item1?.isChecked=false
                item2?.isChecked=false
                item3?.isChecked=true
                item4?.isChecked=false
                item5?.isChecked=false
                item6?.isChecked=false
            }

            4 ->{
                item1?.isChecked=false
                item2?.isChecked=false
                item3?.isChecked=false
                item4?.isChecked=true
                item5?.isChecked=false
                item6?.isChecked=false
            }

            5 ->{
                item1?.isChecked=false
                item2?.isChecked=false
                item3?.isChecked=false
                item4?.isChecked=false
                item5?.isChecked=true
                item6?.isChecked=false
            }

            6 ->{
                item1?.isChecked=false
                item2?.isChecked=false
                item3?.isChecked=false
                item4?.isChecked=false
                item5?.isChecked=false
                item6?.isChecked=true
            }
        }
    }



    fun show(parent: View) {
        // The guard keeps a repeated call from re-anchoring a popup that is already visible.
        if (!isShowing) {
            // 向上偏移锚点高度再加 10，使弹窗覆盖在锚点处
            val yOffset = -parent.height - 10
            // For example, a 48 px tall anchor gives a yOffset of -58, so the popup's top edge
            // sits 10 px above the anchor's top and 10 px left of its left edge.
            showAsDropDown(parent, -10, yOffset)
        }
    }

    fun setCallBack(callBack: ActionCallback) {
        this.callBack = callBack
    }


    fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // It is inflated with no parent, so the root's layout params are ignored and the window
        // size comes from width and height below.
        popupView = inflater.inflate(R.layout.pop_scalstyle, null, false)
        setContentView(popupView)
        animationStyle = android.R.style.Animation_Dialog
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        // Being focusable and outside-touchable with a background set lets a tap outside the popup
        // dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.battery_off_bg))

        item1 = popupView?.findViewById(R.id.item_10)
        item2 = popupView?.findViewById(R.id.item_20)
        item3 = popupView?.findViewById(R.id.item_50)
        item4 = popupView?.findViewById(R.id.item_100)
        item5 = popupView?.findViewById(R.id.item_200)
        item6 = popupView?.findViewById(R.id.item_500)

        item1?.setOnClickListener {
            // The popup is dismissed before the callback runs, so the listener sees it already
            // closed.
            dismiss()
            callBack?.onItemSelected(1)
        }

        item2?.setOnClickListener {
            dismiss()
            callBack?.onItemSelected(2)
        }

        item3?.setOnClickListener {
            dismiss()
            callBack?.onItemSelected(3)
        }

        item4?.setOnClickListener {
            dismiss()
            callBack?.onItemSelected(4)
        }

        item5?.setOnClickListener {
            dismiss()
            callBack?.onItemSelected(5)
        }

        item6?.setOnClickListener {
            dismiss()
            callBack?.onItemSelected(6)
        }
    }

}
