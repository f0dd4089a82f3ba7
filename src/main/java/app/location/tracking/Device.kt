package app.location.tracking

import android.os.Build
import android.provider.Settings
import com.app.camera.AppEntry

object Device {
    fun getManufacturer(): String = Build.MANUFACTURER

    /** Android's per-app device id (ANDROID_ID), empty when the system has none. */
    fun getDeviceId(): String =
        Settings.Secure.getString(AppEntry.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
