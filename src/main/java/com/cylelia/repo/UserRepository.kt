/*
 * Keeps a live list of users from the realtime database node USER_DATA and writes single score
 * updates back to it. Construction attaches one value listener, and each snapshot it delivers is
 * parsed on the IO dispatcher into SUser objects and posted to usersData. progressUpdate moves
 * through WORKING, SUCCESS or ERROR for both the load and updateUserScore.
 */
package com.cylelia.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.helper.SingletonHolder
import com.cylelia.helper.logErrorMessage
import com.cylelia.model.SUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UserRepository private constructor(context: Context) : CoroutineScope {

    /**
     * The companion receives the private constructor as a reference, so instances are built only
     * through it, with a Context.
     */
    companion object : SingletonHolder<UserRepository, Context>(::UserRepository)

    val firebaseDatabase = FirebaseDatabase.getInstance()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    val usersData = MutableLiveData<List<SUser>>()
    val progressUpdate = MutableLiveData<PROGRESS_UPDATE>(PROGRESS_UPDATE.IDLE)

    init {
        loadUserDetails()
    }

    /**
     * Overwrites only USER_SCORE under USER_DATA/uid and leaves the user's other children alone;
     * the listener from loadUserDetails then sees the change and republishes usersData.
     */
    fun updateUserScore(uid: String, userScore: Int) {
        val mReference = firebaseDatabase.reference.child("USER_DATA").child(uid)
        val map = HashMap<String, Any>()
        // Stored as text, and processSnapShot parses it back with toString().toInt(), so 42 is
        // written as "42" and read back as 42.
        map["USER_SCORE"] = userScore.toString()
        mReference.updateChildren(map).addOnSuccessListener {
            logErrorMessage("Success")
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }
    }


    private fun loadUserDetails() {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val usersReference = firebaseDatabase.reference.child("USER_DATA")
        // This listener stays attached, so onDataChange receives the whole USER_DATA node once now
        // and again after every change beneath it.
        usersReference.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }
            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShot(snapshot)
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }
        })
    }

    private fun processSnapShot(snapshot: DataSnapshot) {
        val usersList = arrayListOf<SUser>()
        // Runs on Dispatchers.IO through this class's coroutineContext, which is why the list
        // leaves via postValue.
        launch {
        for (child in snapshot.children) {
            val user = SUser()
            child.child("USER_SCORE").value?.let {
                user.score = it.toString().toInt()
            }
            child.child("USER_EMAIL").value?.let {
                user.email = it.toString()
            }
            child.child("tokken").value?.let {

                user.tokken = it.toString()
            }
            user.uid = child.key ?: ""

            // Entries with a missing or empty email never reach usersData.
            if (!user.email.isNullOrEmpty())
                usersList.add(user)

        }
        usersData.postValue(usersList)
        }
    }
}
