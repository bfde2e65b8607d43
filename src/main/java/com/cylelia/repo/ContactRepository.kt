/*
 * Keeps the single CONTACT_US node of the Firebase Realtime Database mirrored into LiveData and
 * writes replacements to it. Construction immediately registers a persistent value listener, so
 * contactUs is refreshed on every remote change for the life of the instance. Meanwhile
 * progressUpdate goes from WORKING to SUCCESS or ERROR. Snapshot conversion runs in a coroutine on
 * the IO dispatcher, and results reach observers through postValue.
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
import com.cylelia.model.ContactUs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ContactRepository private constructor(context: Context) : CoroutineScope {

    companion object : SingletonHolder<ContactRepository, Context>(::ContactRepository)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    val firebaseDatabase: FirebaseDatabase =
        FirebaseDatabase.getInstance()

    val contactUs = MutableLiveData<ContactUs>()
    val progressUpdate = MutableLiveData(PROGRESS_UPDATE.IDLE)

    init {
        // The listener is attached once per instance, at construction, and nothing here removes
        // it.
        loadContactDetails()
    }

    private fun loadContactDetails() {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val reference = firebaseDatabase.reference.child("CONTACT_US")
        reference.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShot(snapshot)
                // SUCCESS is posted as soon as the coroutine is launched, not after contactUs has
                // been updated.
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }
        })
    }

    private fun processSnapShot(snapshot: DataSnapshot) {
        launch {
            // getValue maps the node onto ContactUs, and a missing node yields null, which is
            // posted as is.
            val us = snapshot?.getValue(ContactUs::class.java)
            contactUs.postValue(us)
        }
    }

    /**
     * Overwrites the whole CONTACT_US node, and the listener from loadContactDetails then delivers
     * the new value back into contactUs.
     */
    fun addContactUs(contact: ContactUs) {
        val reference = firebaseDatabase.reference.child("CONTACT_US")
        reference.setValue(contact).addOnSuccessListener {
            logErrorMessage("Success")
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }
    }


}
