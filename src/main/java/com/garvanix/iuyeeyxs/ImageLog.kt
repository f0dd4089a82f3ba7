/*
 * Mutable pair of a nullable Long id and a nullable image string.
 */
package com.garvanix.iuyeeyxs

class ImageLog {
    var log_id : Long? = null
    var image : String? = null
}
