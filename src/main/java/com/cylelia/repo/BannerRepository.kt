/*
 * Reads the single Banner stored at the BANNER node of the Realtime Database and publishes it
 * along with a shared progressUpdate state. getBanner keeps one value listener attached, replacing
 * the previous one, and passes each snapshot to processSnapShot. That method decodes the banner
 * and fetches its image in a coroutine on Dispatchers.Default. addBanner overwrites the node and
 * reports its result through the same progressUpdate.
 */
package com.cylelia.repo

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.helper.SingletonHolder
import com.cylelia.helper.getBitmapfromUrl
import com.cylelia.helper.logErrorMessage
import com.cylelia.model.Banner

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BannerRepository private constructor(context : Context): CoroutineScope{
    val firebaseDatabase = FirebaseDatabase.getInstance()
    /**
     * getBanner and addBanner both write this state, so a later call's status replaces an earlier
     * one's.
     */
    val progressUpdate = MutableLiveData<PROGRESS_UPDATE>(PROGRESS_UPDATE.IDLE)
    private var ref: DatabaseReference? = null
    private var listener: ValueEventListener? = null
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * The listener stays attached, so every later change to BANNER re-posts a banner and SUCCESS;
     * each call replaces the previous call's listener.
     */
    fun getBanner(loadBitmap: Boolean): MutableLiveData<Banner> {
        val banner = MutableLiveData<Banner>()
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        // Detaching here keeps at most one listener on BANNER, so old callers' LiveData stop
        // receiving updates.
        listener?.let { ref?.removeEventListener(it) }
        val reference = firebaseDatabase.reference.child("BANNER")
        ref = reference
        listener = reference.addValueEventListener(object : ValueEventListener{
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShot(snapshot, banner, loadBitmap)
                // processSnapShot only launches its coroutine, so SUCCESS can be posted before the
                // banner value arrives.
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }
        })
        return banner
    }

    private fun processSnapShot(
        snapshot: DataSnapshot?,
        banner: MutableLiveData<Banner>,
        loadBitmap: Boolean
    ){
        // Runs off the main thread so the image download doesn't block the UI
        launch {
            // If the snapshot is null or cannot be decoded, an empty Banner() is posted, so
            // observers still get a value.
            val value = snapshot?.getValue(Banner::class.java)
            if(value!=null){
                if(!value.image.isNullOrEmpty()){
                    value.bitmap = getBitmapfromUrl(value.image)
                }
                banner.postValue(value)
            }else{
                banner.postValue(Banner())
            }
        }
    }

    /**
     * setValue replaces the whole BANNER node, and any listener attached by getBanner then fires
     * and re-posts the new banner.
     */
    fun addBanner(banner: Banner){
        val reference = firebaseDatabase.reference.child("BANNER")
        reference.setValue(banner).addOnSuccessListener {
            logErrorMessage("Success")
            progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }
    }
    companion object : SingletonHolder<BannerRepository, Context>(::BannerRepository)
}
