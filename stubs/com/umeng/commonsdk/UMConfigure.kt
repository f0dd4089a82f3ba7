// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk), which no registry serves: it records
// the calls and sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    /** The app key and channel of the last init, null until then. */
    @JvmStatic
    var initialized: Pair<String, String?>? = null
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String?) {}

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String?, deviceType: Int, pushSecret: String?) {
        initialized = appKey to channel
    }

    @JvmStatic
    fun setProcessEvent(enabled: Boolean) {}
}
