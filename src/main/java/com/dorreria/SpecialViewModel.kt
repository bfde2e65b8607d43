package com.dorreria

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.obralia.SpecialReposiroty

class SpecialViewModel(context: Application) : AndroidViewModel(context) {
    private val specialReposiroty: SpecialReposiroty = SpecialReposiroty.getInstance(context)

    /**
     * Each call adds another Firebase listener in the repository.
     */
    fun getSpecial(uid: String): MutableLiveData<List<String>> {
        return specialReposiroty.getSpecial(uid)
    }

    fun addSpecial(uid: String,testId:String) {
        specialReposiroty.addSpecial(uid,testId)
    }

    /**
     * Stays SUCCESS after a successful add; the purchase screen sets it back to IDLE when it opens.
     */
    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> {
        return specialReposiroty.progressUpdate
    }
}
