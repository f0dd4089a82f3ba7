/*
 * Mutable feedback submission holder whose strings start null.
 */
package com.garvanix.iuyeeyxs

class FeedbackRequest {
    var appVersion: String? = null
    var appSource: String? = null
    var contactInformation: String? = null
    var deviceId: String? = null
    /**
     * Starts at 1 unless reassigned.
     */
    var feedbackType: Int = 1
    var content: String? = null
}
