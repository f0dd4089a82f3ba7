/*
 * Mutable holder for three nullable strings, all null until assigned.
 */
package com.garvanix.iuyeeyxs

class ConfigQuery {
    var configKey: String? = null
    var channelName: String? = null
    var appSource: String? = null
}
