package com.garvanix.iuyeeyxs

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A picture of the pickers' grids: its file path, its row type (1 picture) and its check mark. */
class ImageItem(var url: String, type: Int) : MultiItemEntity {
    var isChecked: Boolean = false

    override val itemType: Int = type
}
