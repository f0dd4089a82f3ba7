package app.permission.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

/**
 * Base of the app's dialogs: inflates getLayoutId() between the optional header/title and
 * footer/bottom views, sizes the window by the width and height ratios of the screen, places it
 * by gravity (centred when null), dims behind it, plays the show animations and runs the
 * dismiss animation before closing. Subclasses fill their views in initView().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    /** The context the dialog was built with (Dialog's own context is a theme wrapper of it). */
    val hostContext: Context = context

    private var contentView: View? = null
    private var closing = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun getWidthRatio(): Float = 0.85f

    /** Null wraps the content's height. */
    open fun getHeightRatio(): Float? = null

    open fun getGravity(): Int? = null

    open fun getDimAmount(): Float = 0.5f

    /** View animation resources played on the content as it shows and closes. */
    open fun getEnterAnim(): Int? = null

    open fun getExitAnim(): Int? = null

    open fun getShowAnimator(): AnimatorSet? = null

    open fun getHideAnimator(): AnimatorSet? = null

    open fun getDismissAnimator(): AnimatorSet? = null

    open fun getHeaderView(): View? = null

    open fun getTitleView(): View? = null

    open fun getFooterView(): View? = null

    open fun getBottomView(): View? = null

    /** Clicking this view closes the dialog. */
    open fun getCancelView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val content = LayoutInflater.from(context).inflate(getLayoutId(), null)
        val above = listOfNotNull(getHeaderView(), getTitleView())
        val below = listOfNotNull(getFooterView(), getBottomView())
        contentView = if (above.isEmpty() && below.isEmpty()) content else LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            (above + content + below).forEach { addView(it) }
        }
        setContentView(contentView!!)
        getCancelView()?.setOnClickListener { dismiss() }
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val metrics = context.resources.displayMetrics
            val height = getHeightRatio()?.let { (metrics.heightPixels * it).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            window.setLayout((metrics.widthPixels * getWidthRatio()).toInt(), height)
            getGravity()?.let { window.setGravity(it) }
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(getDimAmount())
        }
        initView()
    }

    override fun show() {
        super.show()
        closing = false
        val content = contentView ?: return
        getEnterAnim()?.let { content.startAnimation(AnimationUtils.loadAnimation(context, it)) }
        getShowAnimator()?.apply {
            setTarget(content)
            start()
        }
    }

    override fun dismiss() {
        val content = contentView
        val animator = getDismissAnimator() ?: getHideAnimator()
        if (closing || content == null || !isShowing || (animator == null && getExitAnim() == null)) {
            super.dismiss()
            return
        }
        closing = true
        getExitAnim()?.let { content.startAnimation(AnimationUtils.loadAnimation(context, it)) }
        if (animator == null) {
            content.postDelayed({ super.dismiss() }, content.animation?.duration ?: 0)
        } else {
            animator.setTarget(content)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = super@BaseDialog.dismiss()
            })
            animator.start()
        }
    }
}
