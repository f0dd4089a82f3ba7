// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves.
package com.umeng.analytics

import android.content.Context

object AnalyticsConfig {
    /** Umeng falls back to the manifest's UMENG_CHANNEL; this stand-in has no other source. */
    @JvmStatic
    fun getChannel(context: Context): String = ""
}
