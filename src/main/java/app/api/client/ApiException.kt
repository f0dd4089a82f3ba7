/*
 * Unchecked exception carrying a numeric code and a mutable message.
 */
package app.api.client

class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
