/*
 * Gets a ConfigRecord for a ConfigQuery from the injected source and returns its Result.
 */
package app.feedback

import com.garvanix.iuyeeyxs.ConfigQuery
import com.garvanix.iuyeeyxs.ConfigRecord
import com.garvanix.iuyeeyxs.mxueyexa.Result

class UpdateRepository(
    private val mainDatasource: app.feedback.api.FeedbackRepository
) {
    suspend fun getUpdate(request: ConfigQuery): Result<ConfigRecord> {
        // Success and failure both leave through a return inside apply, so the caller gets the
        // source's Result untouched.
        mainDatasource.getUpdateStatu(request).apply {
            if (this is Result.Success) {
                return this
            }
            return this
        }
    }
}
