/*
 * Fetches update settings for a query on the IO dispatcher, then publishes a successful record
 * through mainUpdate or otherwise shows a toast.
 */
package com.app.feedback

import androidx.lifecycle.MutableLiveData
import app.feedback.UpdateRepository
import app.location.tracking.ToastUtil
import com.rensavia.mxnjjdhs.viewmodel.LaunchViewModel
import com.garvanix.iuyeeyxs.ConfigQuery
import com.garvanix.iuyeeyxs.ConfigRecord
import com.garvanix.iuyeeyxs.mxueyexa.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class UpdateViewModel(
    val maRepository: UpdateRepository
) : LaunchViewModel() {
    val mainUpdate = MutableLiveData<ConfigRecord>()
    fun getMainUpdate(body: ConfigQuery): Job {
        return launch {
            // withContext suspends until the repository call finishes on IO, then resumes in the
            // launch context to handle res.
            val res = withContext(Dispatchers.IO) {
                maRepository.getUpdate(body)
            }
            if (res is Result.Success) {
                mainUpdate.value = res.data
            } else {
                // Any result other than Success leaves mainUpdate unchanged, so observers see no
                // new value.
                ToastUtil.show("您已是最新版本")
            }
        }
    }
}
