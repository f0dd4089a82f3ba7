/*
 * Shows a bottom sheet that cannot be cancelled, holding a three-column grid of fifteen fixed
 * sticker entries typed 1 to 15, with at most one of them marked. The constructor's item only
 * seeds the first mark in onCreate. A tap in the grid clears every mark, marks the tapped entry
 * and reports it through Listener.onModeSelected. The adapter is created in onCreate, so
 * refreshAdapter does nothing before the sheet is first shown.
 */
package com.app.main.camera.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvanix.oueyeyxs.adapter.LocationMultiItemAdapter
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R

class StickerPickerDialog (context: Context, items: TitledItem?) : BottomSheetDialog(context, R.style.StickerSheetTheme) {

    /**
     * The fixed catalogue filled in init; onCreate passes this list to the adapter, and matching
     * uses the type numbers, never the titles.
     */
    private val items = mutableListOf<TitledItem>()
    private var adapter: LocationMultiItemAdapter? = null
    /**
     * Set from the constructor argument, which shadows the items list inside this initializer; it
     * may be null.
     */
    var selectedItem: TitledItem? = items
    private var listener: Listener? = null

    init {
        this.items.add(TitledItem(1,false, title = "考勤打卡"))
        this.items.add(TitledItem(2, false, title = "甜心小兔熊"))

        this.items.add(TitledItem(3, false, title = "新年好柿"))
        this.items.add(TitledItem(4, false, title = "五彩小花"))
        this.items.add(TitledItem(5, false, title = "蓝色剪贴板"))
        this.items.add(TitledItem(6, false, title = "春日踏青"))
        this.items.add(TitledItem(7, false, title = "恭喜发财"))
        this.items.add(TitledItem(8, false, title = "粉色气泡框"))
        this.items.add(TitledItem(9, false, title = "蛇年发财"))

        this.items.add(TitledItem(10, false, title = "好物安利"))
        this.items.add(TitledItem(11, false, title = "鸭鸭打气"))
        this.items.add(TitledItem(12, false, title = "线条小狗"))
        this.items.add(TitledItem(13, false, title = "橙色贴板"))
        this.items.add(TitledItem(14, false, title = "生日快乐"))
        this.items.add(TitledItem(15, false, title = "财神送福"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_sticker_picker)
        super.onCreate(savedInstanceState)

        // The match is by type, so the passed item need not be the same instance: a passed item of
        // type 5 marks the fifth entry.
        if (selectedItem!=null){
            for(i in items){
                if (i.type == selectedItem!!.type){
                    i.select = true
                }
            }
        }

        // With both turned off, back presses and outside taps cannot close the sheet, so
        // iv_off_down is the only close path set here.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Tells the listener and clears every mark, but leaves the sheet open.
        findViewById<ImageView>(R.id.iv_off)!!.setOnClickListener {
            listener?.onDismiss()
            adapter?.data?.forEach {
                (it as TitledItem).select = false
            }
            adapter?.notifyDataSetChanged()
        }

        // Closes without calling the listener.
        findViewById<ImageView>(R.id.iv_off_down)!!.setOnClickListener {
            dismiss()
        }

        val layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = layoutManager

        adapter = LocationMultiItemAdapter(context)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter

        // Clearing every entry before marking the tapped one keeps a single mark, and the listener
        // hears of it before the grid redraws.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            for(i in adapter.data) {
                (i as TitledItem).select = false
            }
            val titledItem = adapter.data[position] as TitledItem
            titledItem.select = true

            listener?.onModeSelected(titledItem)
            adapter.notifyDataSetChanged()
        }

        adapter!!.setNewData(items)
    }

    fun refreshAdapter(){
        adapter?.notifyDataSetChanged()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onModeSelected(mode: TitledItem)
        fun onDismiss()
    }

}
