/*
 * Sends a feedback request to the injected remote source and returns the Result it gives.
 */
package app.feedback

import com.garvanix.iuyeeyxs.FeedbackRequest
import com.garvanix.iuyeeyxs.mxueyexa.Result

class FeedbackRepository(
    private val feedbackTTRemoteDataSource: app.feedback.api.FeedbackRepository,
) {

    suspend fun feedback(
        request: FeedbackRequest
    ): Result<String> {

        val result = feedbackTTRemoteDataSource.feedback(request)
        if (result is Result.Success) {
        }
        // Returned as is, so a failure from the remote source reaches the caller unwrapped.
        return result
    }

}
