package app.map.client

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/**
 * The app's location client: one-shot or repeated fixes from the AMap client, reported to a
 * Listener on the main thread.
 */
class LocationClient(context: Context) {
    private val client = AMapLocationClient(context)

    fun interface Listener {
        fun onLocationChanged(location: AMapLocation?)
    }

    fun setLocationListener(listener: Listener) = client.setLocationListener { listener.onLocationChanged(it) }

    fun setLocationOption(option: AMapLocationClientOption) = client.setLocationOption(option)

    fun startLocation() = client.startLocation()

    fun stopLocation() = client.stopLocation()
}
