/*
 * Stores a user's favourite questions and finished test results in Firebase Realtime Database
 * under USER_DATA/<userId>, keyed by each item's id. Reads and result saves return a fresh
 * MutableLiveData that stays empty until the database answers, then receives one posted value.
 */
package com.obralia

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cylelia.helper.SingletonHolder
import com.cylelia.model.Question
import com.cylelia.model.TestResult

class ExamRepository private constructor(context: Context) {

    val firebaseDatabase = FirebaseDatabase.getInstance()
    /**
     * When fav is true, the whole question is written at FAVOURITES/<id>, replacing any earlier
     * copy; when false, that node is deleted, so repeating either call changes nothing.
     */
    fun setFav(userId: String, question: Question, fav: Boolean) {
        val reference = firebaseDatabase
            .reference
            .child("USER_DATA")
            .child(userId)
            .child("FAVOURITES")
            .child(question.id.toString())
        if (fav) {
            reference.setValue(question)
        } else reference.removeValue()
    }

    /**
     * Checks existence only: any stored value posts true and an absent node posts false; e.g.
     * after setFav(u, question 7, true), isFav(u, 7) posts true.
     */
    fun isFav(userId: String, questionId: Long): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        firebaseDatabase
            .reference
            .child("USER_DATA")
            .child(userId)
            .child("FAVOURITES")
            .child(questionId.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) =
                    if (snapshot.value == null) data.postValue(false)
                    else data.postValue(true)

                override fun onCancelled(error: DatabaseError) = TODO("Not yet implemented")
            })
        return data
    }


    companion object : SingletonHolder<ExamRepository, Context>(::ExamRepository)

    /**
     * Writes at HISTORY/<id>, the node that HistoryRepository lists and removes; the LiveData gets
     * true or false when the write completes.
     */
    fun saveTestResults(
        testResult: TestResult,
        userId: String
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        firebaseDatabase
            .reference
            .child("USER_DATA")
            .child(userId)
            .child("HISTORY")
            .child(testResult.id.toString())
            .setValue(testResult)
            .addOnSuccessListener {
                data.postValue(true)
            }
            .addOnFailureListener {
                data.postValue(false)
            }
        return data
    }

}
