package app.common

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.yx.camera.tiantian.R

private val gson by lazy {
    Gson()
}

/**
 * Returns the saved theme, or the fallback resource when none was stored.
 */
fun theme(): Int {
    // Default is the app's theme style resource
    return MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
}
