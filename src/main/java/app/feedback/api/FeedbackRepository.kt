/*
 * Sends feedback and config-list queries to a remote service and turns each reply into a success
 * or error result. getUpdateStatu and feedback pass the direct calls to apiCall. Each direct call
 * builds its own client and judges the reply by its code alone.
 */
package app.feedback.api

import app.api.client.ImageApiClient
import app.location.tracking.apiCall
import com.garvanix.iuyeeyxs.ConfigQuery
import com.garvanix.iuyeeyxs.ConfigRecord
import com.garvanix.iuyeeyxs.FeedbackRequest
import com.garvanix.iuyeeyxs.mxueyexa.Result
import java.io.IOException

class FeedbackRepository {
    suspend fun getUpdateStatu(body: ConfigQuery): Result<ConfigRecord> {
        return apiCall { this.updateStatu(body) }
    }

    suspend fun feedback(request: FeedbackRequest): Result<String> {
        return apiCall { this.requestFeedback(request) }
    }

    suspend fun updateStatu(body: ConfigQuery): Result<ConfigRecord> {
        // Each call builds a new client, always for host type 1.
        val response =
            ImageApiClient(1).service.configList(body)
        // Only code 200 counts as success. Any other code becomes an Error that carries the server
        // message after the fixed text.
        if (response.code == 200) {
            return Result.Success(response.data)
        }
        return Result.Error(IOException("Failed to ad" + response.message))

    }

    suspend fun requestFeedback(request: FeedbackRequest): Result<String> {
        val response =
            ImageApiClient(1).service.addFeedback(request)
        // The same rule as in updateStatu applies here: a code other than 200 returns an Error
        // rather than the data.
        if (response.code == 200) {
            return Result.Success(response.data)
        }
        return Result.Error(IOException("Failed to get feedback" + response.message))

    }

}
