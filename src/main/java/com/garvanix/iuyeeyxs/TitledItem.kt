package com.garvanix.iuyeeyxs

import java.io.Serializable

import common.ui.list.adapter.base.entity.ActionCallback

class TitledItem(type: Int, var select: Boolean, var title: String) : ActionCallback, Serializable {
    var type: Int = type
    var left: Int = -1
    var top: Int = -1

    /**
     * Reads type on every access, so reassigning type changes itemType too.
     */
    override val itemType: Int
        get() = type
}
