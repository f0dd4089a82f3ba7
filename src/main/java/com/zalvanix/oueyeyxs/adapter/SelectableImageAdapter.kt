/*
 * Binds a multi-type picker grid: image rows (type 1) get a rounded thumbnail and a check icon,
 * empty rows (type 2) collapse, and camera rows (type 4) get no binding. Check state is kept
 * outside the items, in two maps keyed by adapter position. Mode 7 reads and writes
 * selectedStates, and every other mode writes checkedStates. Callers change a state with
 * setSelected or clearSelection and must then rebind rows before the icons change. Because the
 * keys are positions, a state stays at its index when rows are inserted or removed before it.
 */
package com.zalvanix.oueyeyxs.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.location.tracking.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvanix.iuyeeyxs.ImageItem
import com.yx.camera.tiantian.R

class SelectableImageAdapter(context: Context, list: MutableList<ImageItem>, private var mode: Int) :
    BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder>(list) {
    /**
     * Read and written only when mode is 7.
     */
    private val selectedStates: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Written for every mode except 7, but convert reads it only for the modes listed there.
     */
    private val checkedStates: MutableMap<Int, Boolean> = mutableMapOf()

    init {
        addItemType(1, R.layout.item_picker_image)
        addItemType(2, R.layout.item_picker_empty)
        addItemType(4, R.layout.item_picker_camera)

        // Taps on these two views go to the child click listener. The check icon R.id.iv_mark is not
        // registered.
        addChildClickViewIds(R.id.bg)
        addChildClickViewIds(R.id.iv)
    }

    /**
     * Nothing is redrawn here. Rows keep their old icons until notifyDataSetChanged or a per-row
     * change rebinds them.
     */
    fun clearSelection(){
        checkedStates.clear()
        selectedStates.clear()
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        when (holder.itemViewType) {
            1 -> {
                // The corner radius comes from DensityUtils.dp(context, 10).
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.glide_error_img)
                    .error( R.mipmap.glide_error_img )
                    .transform( RoundedCorners(DensityUtils.dp(context,10)))
                Glide.with(context)
                    .load(item.url)
                    .apply(requestOptions)
                    .into(holder.getView<ImageView>(R.id.bg))

                // Holds the check icon view R.id.iv_mark, which both mode branches below set.
                val btnCamera = holder.getView<ImageView>(R.id.iv_mark)
                // Mode 7 keeps its own selection map; the other listed modes share checkedStates.
                when (mode) {
                    // Mode 10 and any mode not listed fall to the empty branch and leave the icon
                    // untouched.
                    1,2,3,4,5,6,8,9,11,12,13,14,15 -> {
                        // A missing key or a false value shows drawable R.mipmap.ic_check_off, and only a
                        // true value shows 2131492867. For example, with {3=true}, position 3 gets
                        // R.mipmap.ic_check_on and every other row gets 2131492868.
                        if (checkedStates.isEmpty()) {
                            // An empty map shows the off icon on every row, which is the state
                            // right after clearSelection.
                            Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_off)).into(btnCamera)
                        } else {
                            // Each pass makes the same choice for this row, so only the row's own
                            // entry decides the icon, however many entries the map holds.
                            for(s in checkedStates.entries){
                                // Keys are matched against the holder's current adapter position,
                                // so setSelected has to be given that same index.
                                if (checkedStates.containsKey(holder.adapterPosition)) {
                                    val b = checkedStates[holder.adapterPosition] as Boolean
                                    if (b) {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_on)).into(btnCamera)
                                    } else {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_off)).into(btnCamera)
                                    }
                                } else {
                                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_off)).into(btnCamera)
                                }
                            }
                        }
                    }
                    7 -> {
                        // Same rules as above, read from selectedStates instead: with {2=true} set
                        // in mode 7, row 2 turns on and checkedStates is ignored.
                        if (selectedStates.isEmpty()) {
                            Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_off)).into(btnCamera)
                        } else {
                            for(s in selectedStates.entries){
                                if (selectedStates.containsKey(holder.adapterPosition)) {
                                    val b = selectedStates[holder.adapterPosition] as Boolean
                                    if (b) {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_on)).into(btnCamera)
                                    } else {
                                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_off)).into(btnCamera)
                                    }
                                } else {
                                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.ic_check_off)).into(btnCamera)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            2 -> {
                // Empty rows collapse to zero height.
                val rl = holder.getView<FrameLayout>(R.id.fl)
                // The changed params are assigned back so the view lays itself out again at height
                // 0.
                val layoutParams = rl.layoutParams
                layoutParams.height = 0
                rl.layoutParams = layoutParams
            }
            else -> {}
        }
    }

    /**
     * Only the map that the mode reads changes. The row shows the new icon only after it is
     * rebound, for example through notifyItemChanged(position).
     */
    fun setSelected(position: Int, state: Boolean) {
        (if (mode == 7) selectedStates else checkedStates)[position] = state
    }
}
