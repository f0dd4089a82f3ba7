/*
 * Mutable holder of four nullable strings, with mustUpdate also kept as text.
 */
package com.garvanix.iuyeeyxs

class VersionUpdate {
    var versionId : String?  = null
    var downloadUrl : String?  = null
    var mustUpdate : String?  = null
    var versionBody : String?  = null
}
