/*
 * Reads and edits the questions stored under CATEGORIES/catId/SUB_CATEGORY/subCatId/QUESTOINS in
 * the Firebase Realtime Database. requestQuestions keeps one live listener, held in query and
 * listener, and swaps it out when another sub-category is requested. Each snapshot becomes a list
 * ordered by sortOrder and is posted to questions. The add and remove methods address the same
 * path and report through the shared progressUpdate, going WORKING then SUCCESS or ERROR.
 * saveSortOrder writes the per-question sortOrder values that the listener's query orders by.
 */
package com.cylelia.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.helper.SingletonHolder
import com.cylelia.helper.logErrorMessage
import com.cylelia.helper.showMessage
import com.cylelia.model.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class QuestionsRepository private constructor(val context: Context) : CoroutineScope {

    companion object : SingletonHolder<QuestionsRepository, Context>(::QuestionsRepository)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    val firebaseDatabase: FirebaseDatabase =
        FirebaseDatabase.getInstance()
    val progressUpdate = MutableLiveData(PROGRESS_UPDATE.IDLE)
    val questions = MutableLiveData<List<Question>>()
    /**
     * query and listener are set together by requestQuestions and are used only to detach the
     * previous listener.
     */
    private var query: Query? = null
    private var listener: ValueEventListener? = null

    fun requestQuestions(catId:Long,subCatId:Long) {
        // Clearing first means observers see null rather than the previous sub-category's
        // questions while the new query loads.
        questions.postValue(null)
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        listener?.let { query?.removeEventListener(it) }
        // orderByChild sorts children by their sortOrder value, and DataSnapshot.children iterates
        // in that order, which processSnapShot keeps when building the list.
        val query =
            firebaseDatabase.reference.child("CATEGORIES").child(catId.toString()).child("SUB_CATEGORY").child(subCatId.toString()).child(
                "QUESTOINS").orderByChild("sortOrder")
        // The previous sub-category's listener was removed above, so only this one posts into
        // questions.
        this.query = query
        listener = query.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShot(snapshot)
                // IDLE, not SUCCESS, marks a finished read here, and it is posted without waiting
                // for the list that processSnapShot posts from its coroutine.
                progressUpdate.postValue(PROGRESS_UPDATE.IDLE)
            }
        })
    }

    private fun processSnapShot(snapshot: DataSnapshot) {
        val questionList=ArrayList<Question>()
        launch {
            snapshot?.children?.forEach {
                // Children whose value is null are skipped, so a missing or empty node posts an
                // empty list rather than null.
                val value: Question? = it?.getValue(Question::class.java)
                if (value != null) {
                    questionList.add(value)
                }
            }

            questions.postValue(questionList)
        }

    }


    /**
     * The write goes under the question's own id, so a question whose id already exists replaces
     * the stored one.
     */
    fun addQuestion(catId:Long,subCatId:Long,question: Question) {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val reference =
            firebaseDatabase.reference.child("CATEGORIES").child(catId.toString()).child("SUB_CATEGORY").child(subCatId.toString()).child("QUESTOINS").child(
                question.id.toString())
        reference.setValue(question).addOnSuccessListener {
            logErrorMessage("Success")
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }
    }
    fun removeQuestion(catId:Long,subCatId:Long,itemId: Long) {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val reference =
            firebaseDatabase.reference.child("CATEGORIES").child(catId.toString()).child(
                "SUB_CATEGORY").child(subCatId.toString()).child(
                "QUESTOINS").child(
                itemId.toString())
        reference.removeValue().addOnSuccessListener {
            logErrorMessage("Success")
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }
    }

    /**
     * setValue on the QUESTOINS node replaces every question in the sub-category with the map's
     * entries, so stored questions absent from listQuestions are deleted and the map keys become
     * the child keys.
     */
    fun addQuestions(catId: Long, subCatId: Long, listQuestions: HashMap<String, Question>) {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val reference =
            firebaseDatabase.reference.child("CATEGORIES").child(catId.toString()).child(
                "SUB_CATEGORY").child(subCatId.toString()).child(
                "QUESTOINS")
        reference.setValue(listQuestions).addOnSuccessListener {
            showMessage(context, "Successfully Imported ${listQuestions.size}  Questions")
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }
    }

    /**
     * main and sub are the category and sub-category ids. Each sortOrder is a separate setValue
     * with no completion listener and no progressUpdate change, so an active listener from
     * requestQuestions can fire once per item.
     */
    fun saveSortOrder(main: Long, sub: Long, items: ArrayList<Question>) {
        val reference =
            firebaseDatabase.reference.child("CATEGORIES").child(main.toString()).child(
                "SUB_CATEGORY").child(
                sub.toString()).child(
                "QUESTOINS")


        // Each question's position in the list becomes its stored sortOrder
        items.withIndex().forEach { (index,item)->

            reference.child(item.id.toString()).child("sortOrder").setValue(index)
        }

    }



}
