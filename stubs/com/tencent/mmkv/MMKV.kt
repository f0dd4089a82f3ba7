// Stand-in for Tencent MMKV: its native library is built for Android devices and can't load on
// this JVM, so the default store is the app's SharedPreferences file "mmkv.default".
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(prefs: SharedPreferences) : SharedPreferences by prefs {
    companion object {
        private var store: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            store = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
            return context.filesDir.path + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = checkNotNull(store) { "MMKV.initialize was not called" }
    }
}
