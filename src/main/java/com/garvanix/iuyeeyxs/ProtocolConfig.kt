/*
 * Mutable holder of four nullable fields, all null until assigned.
 */
package com.garvanix.iuyeeyxs

class ProtocolConfig {
    var protocolType: Int? = null
    var appSource: String? = null
    var channel: String? = null
    var protocolUrl: String? = null
}
