/*
 * Gives screens the user list and progress LiveData from UserRepository and forwards score changes
 * to it.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.SUser
import com.cylelia.repo.UserRepository

class UsersViewModel(context: Application) : AndroidViewModel(context){
    private val usersRepository = UserRepository.getInstance(context)
    fun getUsers(): MutableLiveData<List<SUser>> {
        return usersRepository.usersData
    }


    /**
     * Passes the uid and the new score straight on, with no range or empty-uid check here.
     */
    fun updateScore(uid: String, userScore: Int) {
        usersRepository.updateUserScore(uid, userScore)
    }

    fun getProgress(): MutableLiveData<PROGRESS_UPDATE> {
        return usersRepository.progressUpdate
    }
}
