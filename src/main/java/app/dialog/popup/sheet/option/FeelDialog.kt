package app.dialog.popup.sheet.option

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.data.cache.model.AgreementOpener
import app.permission.dialog.BaseDialog
import app.location.tracking.`Ж＄ЖЖ＄щぼ`
import app.location.tracking.`щぼЖ＄ぼщЖ＄Ж＄`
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
        AgreementOpener(2131492923, "开心"),
        AgreementOpener(2131492927, "调皮"),
        AgreementOpener(2131492928, "得意"),
        AgreementOpener(2131492929, "幸福"),
        AgreementOpener(2131492930, "恐惧"),
        AgreementOpener(2131492931, "伤心"),
        AgreementOpener(2131492932, "焦虑"),
        AgreementOpener(2131492933, "生气"),
        AgreementOpener(2131492934, "思考"),
        AgreementOpener(2131492924, "失望"),
        AgreementOpener(2131492925, "恶心"),
        AgreementOpener(2131492926, "平静"),
        )
    override fun initView() {
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        feelAdapter = TextIconAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = feelAdapter
        feelAdapter?.`Ж＄ЖЖ＄щぼ`(feelList)
        feelAdapter?.let {
            it.`щぼЖ＄ぼщЖ＄Ж＄` { adapter, view, position ->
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
        return 2131427390;
    }

    interface ActionCallback {
        fun onSelect(item: AgreementOpener)

    }
}
