/*
 * Passes sign-in, sign-out and score calls to the AuthRepository obtained in init and hands back
 * the repository's LiveData. Every method goes through a safe call, so each one returns null and
 * does nothing if the repository is null.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.AuthCredential
import com.cylelia.model.User
import com.cylelia.repo.AuthRepository

class AuthViewModel(val context: Application): AndroidViewModel(context) {

    private var authRepository: AuthRepository? = null
    var isUserAuthenticatedLiveData: LiveData<User>? = null

    var authenticatedUserLiveData: LiveData<User>? = null

    init {
        authRepository = AuthRepository.getInstance(context)
    }

    fun signInWithGoogle(googleAuthCredential: AuthCredential){
        // Replaces the field with a new LiveData on every call, so observers must attach after
        // calling; an observer attached to an earlier value is not moved to the new one.
        authenticatedUserLiveData = authRepository?.firebaseSignInWithGoogle(googleAuthCredential)

    }

    fun checkIfUserIsAuthenticated(): MutableLiveData<User>? {
        return authRepository?.checkIfUserIsAuthenticatedInFirebase()
    }

    fun logout() {
        authRepository?.logout()
    }

    fun getLoggedInUser() = authRepository?.loggedInUser
    fun getUserScore(): MutableLiveData<Int>? = authRepository?.userScore
    fun updateScore(uid: String, newScore: Int) {
        authRepository?.updateScore(uid, newScore)
    }

    fun updateScoreWithCallBack(uid: String, newScore: Int) = authRepository?.updateScoreWithCallBack(uid, newScore)


}
