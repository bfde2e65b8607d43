/*
 * Signs users in and out with Firebase Auth and keeps their records under USER_DATA/<uid> in the
 * Realtime Database, handing results to callers through LiveData. Building the instance registers
 * an auth-state listener. That listener posts each auth change to loggedInUser and, on sign-in,
 * moves the single score listener to that user, which feeds userScore. Credential sign-in returns
 * its own LiveData and seeds a record for new users. Score and tokken writes go straight to child
 * paths, and logout clears the tokken before signing out.
 */
package com.cylelia.repo

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.facebook.login.LoginManager
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cylelia.helper.PreferenceManager
import com.cylelia.helper.SingletonHolder
import com.cylelia.helper.logErrorMessage
import com.cylelia.model.User

/**
 * The constructor is private, so instances come only from the companion's SingletonHolder; context
 * is used only to look up PreferenceManager after sign-in.
 */
class AuthRepository private constructor(val context:Context) {
    private val firebaseAuth: FirebaseAuth  = FirebaseAuth.getInstance()
    val firebaseDatabase = FirebaseDatabase.getInstance()
    val loggedInUser = MutableLiveData<User>()
    /**
     * These two are kept together so requestUserScore can detach the listener it attached last
     * before it attaches a new one.
     */
    private var scoreRef: DatabaseReference? = null
    private var scoreListener: ValueEventListener? = null
    init{
        startFirebaseAuthListener()
    }
    val userScore = MutableLiveData<Int>()
    fun firebaseSignInWithGoogle(googleAuthCredential: AuthCredential?): MutableLiveData<User> {
        val authenticatedUserMutableLiveData = MutableLiveData<User>()
        // A null credential throws here, before any LiveData is returned.
        firebaseAuth.signInWithCredential(googleAuthCredential!!).addOnCompleteListener { authTask ->
            if (authTask.isSuccessful) {
                val isNewUser: Boolean = authTask.result!!.additionalUserInfo!!.isNewUser
                val firebaseUser: FirebaseUser? = firebaseAuth.currentUser
                if (firebaseUser != null) {
                    val uid: String = firebaseUser.uid
                    val name = firebaseUser.displayName
                    val email = firebaseUser.email
                    val authenticatedUser =
                        User(uid, name, email)
                    authenticatedUser.isNew = isNewUser
                    // New users start with 300 points
                    if(authenticatedUser.isNew) saveUserData(uid,300,email)
                    // Setting value directly works because a Task completion listener added
                    // without an executor runs on the main thread.
                    authenticatedUserMutableLiveData.value = (authenticatedUser)
                    // The token is stored once messaging has handed one over.
                    PreferenceManager.getInstance(context).tokken?.let { updateTokken(uid, it) }
                }
            }else{
                // A failed sign-in is only logged, and the returned LiveData never receives a
                // value.
                authTask.exception?.message?.let { message -> logErrorMessage(message)  }
            }
        }
        return authenticatedUserMutableLiveData
    }

    /**
     * setValue replaces the whole USER_DATA/<uid> node with a map of strings, so the score is
     * stored as "300" rather than 300.
     */
    private fun saveUserData(uid: String, userScore: Int, email: String?) {
        val data = hashMapOf<String,String>("USER_SCORE" to userScore.toString())
        if(email!=null){data["USER_EMAIL"]  =email}
        firebaseDatabase.reference.child("USER_DATA").child(uid).setValue(data)
    }

    /**
     * The value is set before return, so observers get it at once. When signed out, only
     * isAuthenticated is changed from User()'s defaults.
     */
    fun checkIfUserIsAuthenticatedInFirebase():MutableLiveData<User>{
        val mutableAuthenticatedUser = MutableLiveData<User>()
        val firebaseUser = firebaseAuth.currentUser
        val authenticatedUser = User()
        if (firebaseUser == null) {
            authenticatedUser.isAuthenticated = false
            mutableAuthenticatedUser.value = authenticatedUser
        } else {
            authenticatedUser.uid = firebaseUser.uid
            authenticatedUser.email = firebaseUser.email
            authenticatedUser.name = firebaseUser.displayName
            authenticatedUser.isAuthenticated = true
            mutableAuthenticatedUser.value = authenticatedUser
        }
        return mutableAuthenticatedUser
    }
    fun logout() {
        // The tokken is blanked first because the uid is gone once signOut runs.
        FirebaseAuth.getInstance().currentUser?.uid?.let { updateTokken(it,"") }
        firebaseAuth.signOut()
        LoginManager.getInstance().logOut()
    }

    private fun startFirebaseAuthListener() {
        // Firebase calls this once on registration and again on each sign-in or sign-out, and
        // postValue allows it to post from any thread.
        firebaseAuth.addAuthStateListener { firebaseAuth: FirebaseAuth ->
            val authenticatedUser = User()
                if (firebaseAuth.currentUser == null) {
                    authenticatedUser.isAuthenticated = false
                } else {
                    authenticatedUser.isAuthenticated = true
                    authenticatedUser.uid = firebaseAuth.uid
                    // Each sign-in moves the score listener to this user's score path.
                    requestUserScore(firebaseAuth.uid)
                }
            loggedInUser.postValue(authenticatedUser)
        }
    }

    private fun requestUserScore(uid: String?) {
        uid?.let {
            scoreListener?.let { old -> scoreRef?.removeEventListener(old) }
            scoreListener = firebaseDatabase.reference.child("USER_DATA").child(it).child("USER_SCORE").also { ref -> scoreRef = ref }.addValueEventListener(object :ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    try {
                        // toString() lets both the string "300" from saveUserData and the Int from
                        // updateScore parse to 300. A missing value becomes "null", toInt throws,
                        // and nothing is posted.
                        val str =  snapshot.value.toString()
                        str.toInt().let { score -> userScore.postValue(score) }
                    }catch (e:Exception){
                    }

                }

                override fun onCancelled(error: DatabaseError) {}

            })
        }

    }
    /**
     * This writes an Int rather than a string, and the attached score listener then posts the new
     * value to userScore.
     */
    fun updateScore(uid:String,newScore:Int){
        firebaseDatabase.reference.child("USER_DATA").child(uid).child("USER_SCORE").setValue(newScore)
    }
    fun updateTokken(uid:String,tokken:String){
        firebaseDatabase.reference.child("USER_DATA").child(uid).child("tokken").setValue(tokken)
    }
    /**
     * The returned LiveData gets exactly one post: true once the write succeeds, or false if it
     * fails.
     */
    fun updateScoreWithCallBack(uid:String, newScore:Int): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        firebaseDatabase.reference.child("USER_DATA").child(uid).child("USER_SCORE").setValue(newScore).addOnSuccessListener {
            data.postValue(true)
        }.addOnFailureListener {
            data.postValue(false)
        }
        return data
    }
    companion object : SingletonHolder<AuthRepository, Context>(::AuthRepository)
}
