/*
 * Passes favourite-question requests for a user to the FavouriteRepository obtained through
 * getInstance. Every method delegates, so the lists, the progress state and the removal logic all
 * live in that repository, and this class keeps no state of its own.
 */
package com.dorreria

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.Question
import com.obralia.FavouriteRepository

class FavouriteViewModel(context: Application) : AndroidViewModel(context) {
    private val favouriteRepository: FavouriteRepository = FavouriteRepository.getInstance(context)

    fun getItems(userId: String): MutableLiveData<List<Question>> {
        return favouriteRepository.getItems(userId)
    }

    /**
     * Returns the repository's own progressUpdate field, so observers see whatever state that
     * repository last posted.
     */
    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> = favouriteRepository.progressUpdate

    fun removeItem(it: Question, userId: String) {
        favouriteRepository.removeItem(it,userId)
    }

    fun getItemsSingle(userId: String): MutableLiveData<List<Question>> {
        return favouriteRepository.getItemsSingle(userId)
    }

}
