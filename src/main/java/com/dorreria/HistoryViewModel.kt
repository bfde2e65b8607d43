/*
 * Passes a user's test-result history requests to the HistoryRepository obtained through
 * getInstance. It keeps no state, so the history list and the progressUpdate stream come from the
 * repository.
 */
package com.dorreria

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.TestResult
import com.obralia.HistoryRepository

class HistoryViewModel(context: Application) : AndroidViewModel(context) {
    private val historyRepository: HistoryRepository = HistoryRepository.getInstance(context)

    fun getHistory(userId:String): MutableLiveData<List<TestResult>> {
        return historyRepository.getHistory(userId)
    }

    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> = historyRepository.progressUpdate

    fun removeHistory(it: TestResult, userId: String) {
        historyRepository.removeHistory(it, userId)
    }

}
