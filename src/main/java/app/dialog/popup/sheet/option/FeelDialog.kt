/*
 * Presents a closable grid of twelve mood choices, four per row, reusing the dialog_weather layout
 * with its title set to the mood prompt. initView fills a TextIconAdapter with feelList. When an
 * item is tapped, it passes the matching entry to the ActionCallback and then dismisses. Set the
 * callback through setActionCallback or the field before the user taps, because a tap with no
 * callback only closes the dialog.
 */
package app.dialog.popup.sheet.option

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.data.cache.model.AgreementOpener
import app.permission.dialog.BaseDialog
import com.zalvanix.oueyeyxs.utywixax.adapter.TextIconAdapter
import com.yx.camera.tiantian.R

class FeelDialog(activity: Activity) : BaseDialog(activity) {

    @JvmField
    var feelAdapter: TextIconAdapter? = null

    @JvmField
    var actionCallback: ActionCallback? = null

    // Icon resource id paired with the mood label
    @JvmField
    val feelList: ArrayList<AgreementOpener> = arrayListOf(
        AgreementOpener(R.mipmap.mood_1, "开心"),
        AgreementOpener(R.mipmap.mood_2, "调皮"),
        AgreementOpener(R.mipmap.mood_3, "得意"),
        AgreementOpener(R.mipmap.mood_4, "幸福"),
        AgreementOpener(R.mipmap.mood_5, "恐惧"),
        AgreementOpener(R.mipmap.mood_6, "伤心"),
        AgreementOpener(R.mipmap.mood_7, "焦虑"),
        AgreementOpener(R.mipmap.mood_8, "生气"),
        AgreementOpener(R.mipmap.mood_9, "思考"),
        AgreementOpener(R.mipmap.mood_10, "失望"),
        AgreementOpener(R.mipmap.mood_11, "恶心"),
        AgreementOpener(R.mipmap.mood_12, "平静"),
        )
    override fun initView() {
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // The grid keeps the rcv_weather id from the shared layout. A span count of 4 lays the
        // twelve entries out as three rows.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        feelAdapter = TextIconAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = feelAdapter
        feelAdapter?.setList(feelList)
        feelAdapter?.let {
            // The position indexes feelList directly, which works because the adapter was filled
            // from feelList in the same order. Reordering or filtering the adapter's data without
            // changing feelList to match would report the wrong mood.
            it.setOnItemClickListener { adapter, view, position ->
                actionCallback?.onSelect(feelList[position])
                dismiss()
            }
        }
    }

    fun setActionCallback(lisenter: ActionCallback) {
        this.actionCallback = lisenter
    }

    override fun getGravity(): Nothing? {
        return null
    }

    override fun getHeightRatio(): Nothing? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_weather;
    }

    interface ActionCallback {
        fun onSelect(item: AgreementOpener)

    }
}
