/*
 * Reads and writes one category's sub-category list in Firebase Realtime Database and exposes the
 * results as LiveData, with a single instance built through the companion SingletonHolder from a
 * Context. requestCategories attaches a value listener, and each snapshot it delivers is parsed on
 * the IO dispatcher into categories while progressUpdate moves from WORKING to SUCCESS or ERROR.
 * The add, edit, remove and sort-order writes don't refresh the list themselves; the attached
 * listener sees the change and reposts it. A second listener, started at construction, mirrors the
 * isEnabled flag of one fixed category into specialTest, and setVisibility writes that flag.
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
import com.cylelia.model.SubCategory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubCategoryRepository private constructor(context: Context): CoroutineScope {
    val categories = MutableLiveData<List<SubCategory>>()
    val progressUpdate = MutableLiveData(PROGRESS_UPDATE.IDLE)
    val firebaseDatabase = FirebaseDatabase.getInstance()
    private var query: Query? = null
    private var listener: ValueEventListener? = null
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    init {
        // Starts the flag listener as soon as the instance is constructed, so specialTest is
        // filled without any caller asking.
        requestSpecialTest()
    }
    val specialTest = MutableLiveData<Boolean>()

    companion object : SingletonHolder<SubCategoryRepository, Context>(::SubCategoryRepository)

    fun requestCategories(catId: Long) {
        // Clearing first lets observers show an empty state until the new category's first
        // snapshot arrives.
        categories.postValue(null)
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        // Detaching the previous listener stops an earlier catId from continuing to post into
        // categories after the caller switches category.
        listener?.let { query?.removeEventListener(it) }
        // Children come back in ascending sortOrder, which is the field saveSortOrder writes.
        val query = firebaseDatabase.reference.child("CATEGORIES")
            .child(catId.toString())
            .child("SUB_CATEGORY").orderByChild("sortOrder")

        // This listener stays attached and fires on every later change until the next call
        // removes it above.
        this.query = query
        listener = query.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShot(snapshot)
                // This can be posted before the coroutine in processSnapShot has posted the parsed
                // list.
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }
        })
    }

    private fun processSnapShot(snapshot: DataSnapshot) {
        val categoryList = arrayListOf<SubCategory>()

        // Parsing runs on Dispatchers.IO, and a child that getValue can't map to SubCategory
        // returns null and is skipped.
        launch {
            snapshot.children.forEach {
                it.getValue(SubCategory::class.java)?.let { cat ->
                    categoryList.add(cat)
                }
            }

            categories.postValue(categoryList)
        }
    }

    // Function to add a category to the database
    fun addCategory(catId: Long, cat: SubCategory) {
        val ref = firebaseDatabase.reference.child("CATEGORIES").child(catId.toString())
            .child("SUB_CATEGORY").child(cat.id.toString())
        // setValue replaces the whole node keyed by cat.id, whereas editCategory's updateChildren
        // writes only the keys in getMap and leaves other fields in place.
        ref.setValue(cat)
            .addOnSuccessListener { logErrorMessage("Success") }
            .addOnFailureListener { progressUpdate.postValue(PROGRESS_UPDATE.ERROR) }
    }

    fun editCategory(catId: Long, cat: SubCategory) {
        val ref = firebaseDatabase.reference.child("CATEGORIES").child(catId.toString())
            .child("SUB_CATEGORY").child(cat.id.toString())
        ref.updateChildren(cat.getMap())
            .addOnSuccessListener { logErrorMessage("Success") }
            .addOnFailureListener { progressUpdate.postValue(PROGRESS_UPDATE.ERROR) }
    }

    fun removeCategory(catId: Long, itemId: Long?) {
        val ref = firebaseDatabase.reference.child("CATEGORIES").child(catId.toString())
            .child("SUB_CATEGORY").child(itemId.toString())
        ref.removeValue()
            .addOnSuccessListener { logErrorMessage("Success") }
            .addOnFailureListener { progressUpdate.postValue(PROGRESS_UPDATE.ERROR) }
    }

    /**
     * Each item's sortOrder becomes its list index, e.g. items [B, A] gives B 0 and A 1; a null
     * list writes nothing, and each index is a separate write.
     */
    fun saveSortOrder(catId: Long, items: ArrayList<SubCategory>?) {
        val ref = firebaseDatabase.reference.child("CATEGORIES").child(catId.toString())
            .child("SUB_CATEGORY")
        items?.forEachIndexed { index, item ->
            ref.child(item.id.toString()).child("sortOrder").setValue(index)
        }
    }

    fun requestSpecialTest() {
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val ref = firebaseDatabase.reference.child("CATEGORIES")
            .child("10002")
            .child("isEnabled")
        // This listener is never removed, so every later change to the flag posts again.
        ref.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShotForSpecialTest(snapshot)
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }

        })
    }


    private fun processSnapShotForSpecialTest(snapshot: DataSnapshot) {
        launch {
            // getValue yields null when the flag node is missing or can't be read as a Boolean,
            // and that null is posted to specialTest.
            val value = snapshot.getValue(Boolean::class.java)
            specialTest.postValue(value)
        }
    }

    fun setVisibility(checked: Boolean) {
        firebaseDatabase.reference
            .child("CATEGORIES")
            .child("10002")
            .child("isEnabled")
            .setValue(checked)
    }

}
