/*
 * Tracks the test ids stored as child keys under USER_DATA/<userId>/SPECIAL in Firebase Realtime
 * Database and adds new ones. getSpecial attaches a value listener, and each snapshot is turned
 * into a key list on the IO dispatcher and posted to special. addSpecial writes true under a test
 * id and sets progressUpdate to SUCCESS once the write succeeds. Because the listener fires on
 * every change, a successful add also reaches special through it.
 */
package com.obralia

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.helper.SingletonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Singleton repository built through SpecialRepository.getInstance, so every caller shares the
 * same LiveData and the same Firebase listeners.
 */
class SpecialRepository private constructor(context: Context) : CoroutineScope {
    private val firebaseDatabase = FirebaseDatabase.getInstance()
    private var special = MutableLiveData<List<String>>()
    /**
     * ref and listener are kept as a pair so the next getSpecial detaches from the path it
     * attached to.
     */
    private var ref: DatabaseReference? = null
    private var listener: ValueEventListener? = null

    /**
     * Each call moves the one listener to USER_DATA/<userId>/SPECIAL, removing the previous call's.
     */
    fun getSpecial(userId: String): MutableLiveData<List<String>> {
        // On the first call both are null, so nothing is removed.
        listener?.let { ref?.removeEventListener(it) }
        listener = firebaseDatabase.reference
                .child("USER_DATA")
                .child(userId)
                .child("SPECIAL")
                .also { ref = it }
                .addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        processSnapShot(snapshot)
                    }

                    override fun onCancelled(error: DatabaseError) {

                    }
                })
        // The same LiveData is returned for every user, so after a switch it holds the previous
        // user's list until the new snapshot arrives.
        return special
    }

    /**
     * Only child keys are collected and their values are ignored. For example, children keyed a
     * and b give [a, b], and an empty node posts an empty list.
     */
    private fun processSnapShot(snapshot: DataSnapshot) {
        val list = ArrayList<String>()

        launch {
            for (item in snapshot.children) {
                item.key?.let { list.add(it) }
            }

            // postValue is needed because this runs on an IO thread, not the main thread.
            special.postValue(list)
        }
    }

    /**
     * Writing to an id that already exists just sets true again. Only success changes
     * progressUpdate, so a failed write leaves it at its last state.
     */
    fun addSpecial(uid: String, testId: String) {
        firebaseDatabase.reference
                .child("USER_DATA")
                .child(uid)
                .child("SPECIAL")
                .child(testId)
                .setValue(true)
                .addOnSuccessListener {
                    progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
                }
    }


    val progressUpdate = MutableLiveData<PROGRESS_UPDATE>(PROGRESS_UPDATE.IDLE)

    /**
     * The context is Dispatchers.IO alone, so each launch runs on the IO pool as its own top-level
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    companion object : SingletonHolder<SpecialRepository, Context>(::SpecialRepository)
}
