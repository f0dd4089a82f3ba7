/*
 * Runs a feedback request on the IO pool and publishes a successful result's text through
 * feedbackLiveData.
 */
package com.app.feedback

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackRepository
import com.garvanix.iuyeeyxs.FeedbackRequest
import com.garvanix.iuyeeyxs.mxueyexa.Result
import com.rensavia.mxnjjdhs.viewmodel.LaunchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val repository: FeedbackRepository) : LaunchViewModel() {
    val feedbackLiveData = MutableLiveData<String>()

    /**
     * The returned Job lets callers cancel or join the request.
     */
    fun getFeedback(beanTT: FeedbackRequest): Job {
        return launch {
            val data = withContext(Dispatchers.IO) { repository.feedback(beanTT) }
            // Non-Success results are ignored, leaving feedbackLiveData unchanged.
            when (data) {
                is Result.Success -> {
                    feedbackLiveData.value = data.data
                }
                else -> {}
            }
        }
    }
}
