// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves. Member
// names are the ones the app calls. The position comes from the system property "amap.location",
// "latitude|longitude|province|city|district|aoiName|adCode" (poi name optional as an eighth
// field); with no such setting every request ends in error code 12 (no location available).
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class DPoint(val latitude: Double, val longitude: Double)

class AMapLocation(val latitude: Double, val longitude: Double) {
    var errorCode = 0
    var province = ""
    var city = ""
    var district = ""
    var poiName = ""
    var aoiName = ""
    var adCode = ""

    override fun toString() = "AMapLocation(lat=$latitude, lng=$longitude, errorCode=$errorCode, $province $city $district $aoiName $adCode)"
}

class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    var locationMode = AMapLocationMode.Hight_Accuracy
        private set
    /** The switches and the timeout the app sets, in call order; this stand-in has no use for them. */
    val settings = mutableListOf<Any>()

    fun setLocationMode(mode: AMapLocationMode) = apply { locationMode = mode }
    fun `щぼЖЖЖЖ＄Жщ`(value: Boolean) = apply { settings.add(value) }
    fun `＄＄щщщぼぼ`(value: Boolean) = apply { settings.add(value) }
    fun `Ж＄ぼЖЖぼщぼЖ`(value: Boolean) = apply { settings.add(value) }
    fun `＄＄ЖЖщ`(value: Long) = apply { settings.add(value) }
}

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocationClient(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private var started = false

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {}

    /** Reports one fix from the setting on the main thread, unless stopped first. */
    fun startLocation() {
        started = true
        handler.post {
            if (started) listener?.onLocationChanged(current())
        }
    }

    fun stopLocation() {
        started = false
    }

    private fun current(): AMapLocation {
        val parts = System.getProperty("amap.location")?.split('|')
        if (parts == null || parts.size < 7) return AMapLocation(0.0, 0.0).apply { errorCode = 12 }
        return AMapLocation(parts[0].toDouble(), parts[1].toDouble()).apply {
            province = parts[2]
            city = parts[3]
            district = parts[4]
            aoiName = parts[5]
            adCode = parts[6]
            poiName = parts.getOrElse(7) { "" }
        }
    }
}
