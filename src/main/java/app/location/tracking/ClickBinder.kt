/*
 * Turns clicks on an Android view into callback calls through RxBinding, letting only the first
 * click in each time window through. Every convenience overload ends in click, which wraps its
 * lambda in an ActionCallback and passes it to bindClickEverySecond with a fixed two-second
 * window. The bindClick taking timeGap is the only path where the caller picks the window.
 */
package app.location.tracking

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickBinder {

    fun bindClick(view: View, timeGap: Long, onEvent: ActionCallback) {
        // throttleFirst passes the first click, then drops the rest until timeGap milliseconds
        // have passed; with 500, clicks at 0, 200 and 600 ms fire at 0 and 600.
        RxView.clicks(view).throttleFirst(timeGap, TimeUnit.MILLISECONDS).subscribe { emitClick(onEvent, it) }
    }

    fun bindClickEverySecond(view: View, onEvent: ActionCallback) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe { emitClickDelayed(onEvent, it) }
    }

    interface ActionCallback {
        fun onAction()
    }

    interface ClickListener {
        fun onClick()
    }

    /**
     * Adds nothing to ClickListener, so values of this type fit every ClickListener overload
     * below.
     */
    interface OnClickListener : ClickListener

    interface OnClick : ClickListener

    interface OnEventClickListener {
        fun onEventClick()
    }

    // The forms that screens use; each is a throttled click, at most one every two seconds.
    fun click(view: View, block: () -> Unit) = bindClickEverySecond(view, object : ActionCallback {
        override fun onAction() = block()
    })

    fun bindClick(view: View, block: () -> Unit) = click(view, block)
    fun inject(view: View, block: () -> Unit) = click(view, block)
    fun bind(view: View, listener: ClickListener) = click(view, listener::onClick)
    fun bindClick(view: View, listener: ClickListener) = click(view, listener::onClick)
    fun setClickListener(view: View, listener: ClickListener) = click(view, listener::onClick)
    fun setOnClick(view: View, listener: ClickListener) = click(view, listener::onClick)
    fun invoke(view: View, listener: ClickListener) = click(view, listener::onClick)
    fun bindClick(view: View, listener: OnEventClickListener) = click(view, listener::onEventClick)

    /**
     * Runs the callback on the thread that delivered the click; the Void item carries no data and
     * is ignored.
     */
    private fun emitClick(onEvent: ActionCallback, void: Void?) {
        onEvent.onAction()
    }

    private fun emitClickDelayed(onEvent: ActionCallback, void: Void?) {
        onEvent.onAction()
    }
}
