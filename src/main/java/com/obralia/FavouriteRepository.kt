/*
 * Keeps a LiveData list of a user's favourite questions in step with
 * USER_DATA/<userId>/FAVOURITES, either live through a kept listener or through one read. Both
 * read paths feed processSnapShot, which rebuilds the list on the main dispatcher and posts it
 * into the one shared favourites instance, so observers see the result of whichever path posted
 * last. progressUpdate moves from WORKING to SUCCESS or ERROR around each read and each removal.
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
import com.cylelia.model.Question

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavouriteRepository private constructor(context: Context) :
    CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
    var favourites = MutableLiveData<List<Question>>()
    val firebaseDatabase = FirebaseDatabase.getInstance()
    val progressUpdate = MutableLiveData(PROGRESS_UPDATE.IDLE)
    /**
     * ref and listener are set together so that the earlier registration can be detached from the
     * same node it was added to, for example when getItems is called again for another userId.
     */
    private var ref: DatabaseReference? = null
    private var listener: ValueEventListener? = null

    fun getItems(
        userId: String,
    ): MutableLiveData<List<Question>> {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        // This listener stays registered, so every change under FAVOURITES posts the whole list
        // again, until the next call replaces it.
        listener?.let { ref?.removeEventListener(it) }
        // addValueEventListener returns the listener it was given, and it is kept here so the next
        // call can remove it.
        listener = firebaseDatabase.reference.child("USER_DATA")
            .child(userId)
            .child("FAVOURITES")
            .also { ref = it }
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    processSnapShot(snapshot)
                }

                override fun onCancelled(error: DatabaseError) {
                    progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
                }

            })
        return favourites
    }

    /**
     * Builds a new list per snapshot, so each post replaces the old list rather than adding to it;
     * children that read back as null are skipped, and an empty or missing FAVOURITES node posts
     * an empty list together with SUCCESS.
     */
    private fun processSnapShot(snapshot: DataSnapshot) {
        val questionList = ArrayList<Question>()
        launch {
            snapshot.children.forEach {
                it.getValue(Question::class.java)?.let { question ->
                    questionList.add(question)
                }
            }
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            favourites.postValue(questionList)
        }
    }

    companion object : SingletonHolder<FavouriteRepository, Context>(::FavouriteRepository)

    /**
     * Deletes only the FAVOURITES/<id> node; while getItems is listening, the deletion also makes
     * that listener repost the shortened list.
     */
    fun removeItem(it: Question, userId: String) {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        firebaseDatabase.reference.child("USER_DATA")
            .child(userId)
            .child("FAVOURITES")
            .child(it.id.toString())
            .removeValue()
            .addOnSuccessListener {
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }
            .addOnFailureListener {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }
    }

    /**
     * This reads once and posts once into the shared favourites instance. Later changes are not
     * delivered.
     */
    fun getItemsSingle(userId: String): MutableLiveData<List<Question>> {
        // This registers nothing that needs removing and leaves any active getItems listener in
        // place, so that listener can still post afterwards.
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        firebaseDatabase.reference.child("USER_DATA")
            .child(userId)
            .child("FAVOURITES")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    processSnapShot(snapshot)
                }

                override fun onCancelled(error: DatabaseError) {
                    progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
                }

            })
        return favourites
    }
}
