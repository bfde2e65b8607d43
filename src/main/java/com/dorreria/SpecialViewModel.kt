package com.dorreria

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.obralia.SpecialRepository

class SpecialViewModel(context: Application) : AndroidViewModel(context) {
    private val specialRepository: SpecialRepository = SpecialRepository.getInstance(context)

    /**
     * Each call moves the repository's one Firebase listener to this user.
     */
    fun getSpecial(uid: String): MutableLiveData<List<String>> {
        return specialRepository.getSpecial(uid)
    }

    fun addSpecial(uid: String,testId:String) {
        specialRepository.addSpecial(uid,testId)
    }

    /**
     * Stays SUCCESS after a successful add; the purchase screen sets it back to IDLE when it opens.
     */
    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> {
        return specialRepository.progressUpdate
    }
}
