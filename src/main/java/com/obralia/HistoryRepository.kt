/*
 * Keeps a LiveData list of a user's past test results in step with USER_DATA/<userId>/HISTORY
 * through one value listener. Each snapshot it delivers is turned into a list of TestResult and
 * posted to the shared history instance. removeHistory deletes one result by id, and while the
 * listener is active this leads to a fresh list being posted. progressUpdate tracks WORKING,
 * SUCCESS and ERROR for reads and deletions.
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
import com.cylelia.model.TestResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryRepository private constructor(context: Context) : CoroutineScope {
    /**
     * Snapshot parsing runs on an IO thread. LiveData accepts setValue only on the main thread, so
     * every update goes through postValue.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    var history = MutableLiveData<List<TestResult>>()
    val firebaseDatabase = FirebaseDatabase.getInstance()
    val progressUpdate = MutableLiveData(PROGRESS_UPDATE.IDLE)
    /**
     * These fields record where the current listener was added, so getHistory can detach it before
     * it registers a new one, for example when it is called for another userId.
     */
    private var ref: DatabaseReference? = null
    private var listener: ValueEventListener? = null

    fun getHistory(
        userId: String
    ): MutableLiveData<List<TestResult>> {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        // This listener stays registered and reposts the full history on every change, until the
        // next call replaces it.
        listener?.let { ref?.removeEventListener(it) }
        listener = firebaseDatabase.reference.child("USER_DATA")
            .child(userId)
            .child("HISTORY")
            .also { ref = it }
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    processSnapShot(snapshot)
                }

                override fun onCancelled(error: DatabaseError) {
                    progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
                }
            })
        return history
    }

    /**
     * Builds one list per snapshot: if HISTORY holds results 1 and 2 and result 2 is deleted, the
     * listener delivers a snapshot with only result 1, and the posted list has one entry.
     */
    private fun processSnapShot(snapshot: DataSnapshot) {
        val resultList = ArrayList<TestResult>()
        launch {
            snapshot.children.forEach {
                it.getValue(TestResult::class.java)?.let { result ->
                    resultList.add(result)
                }
            }
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            history.postValue(resultList)
        }
    }

    companion object : SingletonHolder<HistoryRepository, Context>(::HistoryRepository)

    fun removeHistory(it: TestResult, userId: String) {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        firebaseDatabase.reference.child("USER_DATA")
            .child(userId)
            .child("HISTORY")
            .child(it.id.toString())
            .removeValue()
            .addOnSuccessListener {
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }
            .addOnFailureListener {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }
    }
}
