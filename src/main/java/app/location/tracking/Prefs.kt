package app.location.tracking

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store (MMKV's default store). A key written here reads the same from
 * every screen.
 */
object Prefs {
    private val store get() = MMKV.defaultMMKV()

    /** Stores a String, Boolean, Int, Long or Float; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = store.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("Unsupported value for $key: $value")
        }
        editor.apply()
    }

    fun putValue(key: String, value: Any?) = put(key, value)

    fun putString(key: String, value: String?) = put(key, value)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun putInt(key: String, value: Int) = put(key, value)

    /** Empty when the key was never written. */
    fun getString(key: String): String = store.getString(key, null) ?: ""

    fun getBoolean(key: String): Boolean = store.getBoolean(key, false)

    fun get(key: String): Boolean = getBoolean(key)

    fun getInt(key: String): Int = store.getInt(key, 0)

    fun contains(key: String): Boolean = store.contains(key)
}
