/*
 * Mutable location holder whose fields all start null, except state, which starts at 0.
 */
package com.garvanix.iuyeeyxs

class RegionInfo {
    var aoiName : String? = null
    var city: String? = null
    var code: String? = null
    var district: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var province: String? = null
    var state: Int? = 0
}
