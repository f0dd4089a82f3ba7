/*
 * Declares a single hook through which an implementer receives status updates as plain strings.
 */
package app.core.data.cache.callback

interface ActionCallback {
    fun onStatusChanged(status: String)
}
