/*
 * Presents a closable grid of twelve weather choices, four per row. It follows the same
 * dialog_weather layout and flow as the mood picker, but uses a CardAdapter over CardItem entries.
 * Tapping a cell hands the matching CardItem to the ActionCallback and then dismisses. The title
 * text is set to the weather prompt each time initView runs.
 */
package app.dialog.popup.sheet.option

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.data.cache.model.CardItem
import app.permission.dialog.BaseDialog
import com.zalvanix.oueyeyxs.utywixax.adapter.CardAdapter
import com.yx.camera.tiantian.R

class WeatherDialog(activity: Activity) : BaseDialog(activity) {

    @JvmField
    var weatherAdapter: CardAdapter? = null

    @JvmField
    var actionCallback: ActionCallback? = null

    // Icon resource id paired with the weather label
    @JvmField
    val weatherList: ArrayList<CardItem> = arrayListOf(
        CardItem(R.mipmap.weather_1, "晴天"),
        CardItem(R.mipmap.weather_2, "多云"),
        CardItem(R.mipmap.weather_3, "阴天"),
        CardItem(R.mipmap.weather_4, "小雨"),
        CardItem(R.mipmap.weather_5, "中雨"),
        CardItem(R.mipmap.weather_6, "大雨"),
        CardItem(R.mipmap.weather_7, "闪电"),
        CardItem(R.mipmap.weather_8, "大风"),
        CardItem(R.mipmap.weather_9, "雪"),
        CardItem(R.mipmap.weather_10, "雾"),
        CardItem(R.mipmap.weather_11, "沙尘暴"),
        CardItem(R.mipmap.weather_12, "未知"),
        )
    override fun initView() {
        findViewById<TextView>(R.id.tv_weather).text = "添加天气"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        // Each initView call creates a new adapter, which replaces any earlier one on the
        // RecyclerView before weatherList is loaded into it.
        weatherAdapter = CardAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = weatherAdapter
        weatherAdapter?.setList(weatherList)
        weatherAdapter?.let {
            it.setOnItemClickListener { adapter, view, position ->
                actionCallback?.onSelect(weatherList[position])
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
        fun onSelect(item: CardItem)

    }
}
