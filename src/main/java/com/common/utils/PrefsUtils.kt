package com.common.utils

import android.content.SharedPreferences
import com.tencent.mmkv.MMKV

object PrefsUtils {
    /** The app's key-value store, the same one that Prefs writes. */
    fun getPrefs(): SharedPreferences = MMKV.defaultMMKV()
}
