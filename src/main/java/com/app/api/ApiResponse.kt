/*
 * Pairs a response payload with its status code and message.
 */
package com.app.api

import app.api.client.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    val data: T?,
) {

    /**
     * Non-200 codes always throw; a 200 with null data yields null.
     */
    fun apiData(): T? {
        if (code == 200) {
            data?.let {
                return it
            }
        } else {
            throw ApiException(code, message)
        }
        return null
    }
}
