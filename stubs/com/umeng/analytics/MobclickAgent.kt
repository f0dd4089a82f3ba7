// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: events
// are kept in memory only, nothing is sent.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    val events = mutableListOf<String>()

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }
}
