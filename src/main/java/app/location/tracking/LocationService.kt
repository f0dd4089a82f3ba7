/*
 * Wraps one location client that, once started, takes a single fix, copies it into a shared
 * RegionInfo and hands that to the latest callback. The lazy singleton builds the client and its
 * options in the constructor, and onLocation restarts the client. handleLocation stops the client
 * after each result, so every request is one lookup. The same RegionInfo object is changed and
 * passed on each time, so fields a fix does not rewrite keep their earlier values.
 */
package app.location.tracking

import android.text.TextUtils
import android.util.Log
import app.map.client.LocationClient
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.app.camera.AppEntry
import com.garvanix.iuyeeyxs.RegionInfo

class LocationService {

    /**
     * Routes every client result into handleLocation, which sorts the cases and calls back.
     */
    private val locationListener = LocationClient.Listener { handleLocation(it) }

    lateinit var mLocationClient: LocationClient

    lateinit var mLocationOption: AMapLocationClientOption

    /**
     * Holds only the last callback given to onLocation; an earlier caller gets no further results.
     */
    private var mLocationListener: LocationCallback? = null

    private val regionInfo = RegionInfo()

    init {
        initLocation()
    }

    //初始化定位
    fun initLocation() {
        mLocationClient = LocationClient(AppEntry.instance())
        mLocationClient.setLocationListener(locationListener)
        mLocationOption = AMapLocationClientOption().apply {
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            `щぼЖЖЖЖ＄Жщ`(true)
            `＄＄щщщぼぼ`(true)
            `Ж＄ぼЖЖぼщぼЖ`(true)
            `＄＄ЖЖщ`(10 * 1000L)
        }
        mLocationClient.setLocationOption(mLocationOption)
    }

    //启动定位
    fun onLocation(listener: LocationCallback) {
        if (mLocationClient != null) {
            mLocationListener = listener
            // Stopping before starting restarts a request already running rather than leaving it
            // in progress.
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    private fun handleLocation(location: AMapLocation?) {
        if (location != null) {

            if (location.errorCode == 0) {
                Log.e("123:", "province:" + location.province
                        + "=city:" + location.city
                        + "=district" + location.district)

                Log.e("123:", "poiName:" + location.poiName
                        + "=aoiName:" + location.aoiName)

                Log.e("123:", "amapLocation:$location")

                // An empty adCode counts as a failed lookup: state becomes 0 while the other
                // fields keep values from any earlier fix.
                if (TextUtils.isEmpty(location.adCode)) {
                    regionInfo.state = 0
                } else {
                    // Cities containing 香港 or 澳门 get a fixed code in place of adCode, and their
                    // province, district and aoiName are not rewritten.
                    if (location.city.contains("香港")) {
                        regionInfo.city = location.city                // 城市
                        regionInfo.state = 1
                        regionInfo.code = "810000"
                        regionInfo.latitude = location.latitude         // 纬度
                        regionInfo.longitude = location.longitude       // 经度
                    } else {
                        if (location.city.contains("澳门")) {
                            regionInfo.city = location.city                // 城市
                            regionInfo.state = 1
                            regionInfo.code = "820000"
                            regionInfo.latitude = location.latitude         // 纬度
                            regionInfo.longitude = location.longitude       // 经度
                        } else {
                            regionInfo.province = location.province        // 省份
                            regionInfo.city = location.city                // 城市
                            regionInfo.district = location.district           // 区县
                            regionInfo.aoiName = location.aoiName          // 周边较大的地标具体名称
                            regionInfo.latitude = location.latitude         // 纬度
                            regionInfo.longitude = location.longitude       // 经度
                            regionInfo.state = 1
                            regionInfo.code = location.adCode
                        }
                    }
                }
            } else {
                regionInfo.state = 0
            }

            // Runs for every non-null location, success or not, so receivers must read state to
            // tell the cases apart.
            mLocationListener?.onLocation(regionInfo)                       // 回调显示定位结果
        }
        // Stopping here, even when location is null, ends the request after one result.
        if (mLocationClient != null) {
            mLocationClient.stopLocation()                                      // 停止定位
        }
    }

    companion object {

        /**
         * SYNCHRONIZED lazy creates a single instance even if several threads call instance() at
         * once.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationService() }

        fun instance(): LocationService = instanceLazy.value
    }

    interface LocationCallback {
        fun onLocation(regionInfo: RegionInfo)
    }

}
