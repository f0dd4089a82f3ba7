package app.location.tracking

import com.garvanix.iuyeeyxs.mxueyexa.Result

/** Runs a backend call, turning any exception it throws into Result.Error. */
suspend fun <T : Any> apiCall(call: suspend () -> Result<T>): Result<T> = try {
    call()
} catch (e: Exception) {
    Result.Error(e)
}
