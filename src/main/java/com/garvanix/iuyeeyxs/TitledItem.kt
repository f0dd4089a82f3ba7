/*
 * Selectable titled list entry; itemType reads type on every access, so reassigning type changes
 * the reported view type.
 */
package com.garvanix.iuyeeyxs

import java.io.Serializable

import com.chad.library.adapter.base.entity.MultiItemEntity

class TitledItem(type: Int, var select: Boolean, var title: String) : MultiItemEntity, Serializable {
    var type: Int = type
    var left: Int = -1
    var top: Int = -1

    override val itemType: Int
        get() = type
}
