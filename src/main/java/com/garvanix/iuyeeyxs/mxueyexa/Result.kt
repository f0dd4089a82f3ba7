/*
 * Sealed outcome type holding a success with possibly null data, a caught exception, or a plain
 * error message.
 */
package com.garvanix.iuyeeyxs.mxueyexa

sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T?) : Result<T>()

    data class Error(val exception: Exception) : Result<Nothing>()

    data class ErrorMessage(val message: String) : Result<Nothing>()

    /**
     * ErrorMessage prints its bare message without a label.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
