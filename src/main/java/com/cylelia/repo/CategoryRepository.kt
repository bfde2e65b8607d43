/*
 * Keeps one app-wide view of the CATEGORIES tree in Firebase Realtime Database and exposes it
 * through LiveData. Building the instance through the companion attaches three lasting listeners.
 * One reads the full category list ordered by sortOrder, one reads the first sub category under
 * node 10001, and one reads the isEnabled flag of node 10002. Each listener parses its snapshot in
 * a coroutine on Dispatchers.IO and publishes with postValue. All listeners share progressUpdate,
 * and the write methods set it to ERROR on failure, so its value reflects whichever callback
 * arrived last.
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
import com.cylelia.helper.logErrorMessage
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Implementing CoroutineScope directly makes every launch below run on Dispatchers.IO.
 */
class CategoryRepository private constructor(context: Context) : CoroutineScope {

    val categories: MutableLiveData<List<Category>> = MutableLiveData()
    /**
     * Starts at IDLE, is set to WORKING by each request, then to SUCCESS or ERROR as each callback
     * arrives, in whatever order they come.
     */
    val progressUpdate = MutableLiveData<PROGRESS_UPDATE>(PROGRESS_UPDATE.IDLE)

    val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()
    val dailyTest=MutableLiveData<SubCategory>()
    val specialTest=MutableLiveData<Boolean>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * The companion hands out a single instance through SingletonHolder, built with this private
     * constructor.
     */
    companion object : SingletonHolder<CategoryRepository, Context>(::CategoryRepository)

    /**
     * Each listener is attached once here and stays registered, so later remote changes re-run the
     * matching process step without calling these again.
     */
    init {
        requestCategories()
        requestDailyTest()
        requestSpecialTest()
    }



    fun requestSpecialTest(){
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val ref: DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES").child(
            "10002").child("isEnabled")
        // onDataChange fires once with the current value and again on every later change to
        // isEnabled.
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
            // A missing isEnabled node yields null, which is posted to specialTest unchanged.
            val isSpecialTestEnabled = snapshot.getValue(Boolean::class.java)
            specialTest.postValue(isSpecialTestEnabled)

        }
    }

    fun requestDailyTest(){
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val ref: DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES").child("10001").child("SUB_CATEGORY")
        // Ordering by sortOrder and keeping only the first child leaves at most one sub category,
        // the one with the lowest sortOrder; for example, children with sortOrder 3, 1 and 2 give
        // the child with 1.
        val availableSubCategories=ref.orderByChild("sortOrder").limitToFirst(1)
        availableSubCategories.addValueEventListener(object :ValueEventListener{
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShotForDailyTest(snapshot)
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }

        })
    }

    private fun processSnapShotForDailyTest(snapshot: DataSnapshot) {
        launch {
            // Children that don't map to SubCategory are skipped, and an empty result posts
            // nothing, so dailyTest keeps its previous value.
            for(data in snapshot.children){
                val subCategory : SubCategory=data.getValue(SubCategory::class.java)?:continue
                dailyTest.postValue(subCategory)
            }
        }
    }

    private fun requestCategories(){
        progressUpdate.postValue(PROGRESS_UPDATE.WORKING)
        val ref:DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES")
        val availableCategories=ref.orderByChild("sortOrder")
        availableCategories.addValueEventListener(object : ValueEventListener{
            override fun onCancelled(error: DatabaseError) {
                progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
            }

            // SUCCESS is posted before the launched coroutine finishes, so progress can report
            // success before categories holds the new list.
            override fun onDataChange(snapshot: DataSnapshot) {
                processSnapShot(snapshot)
                progressUpdate.postValue(PROGRESS_UPDATE.SUCCESS)
            }

        })
    }



    private fun processSnapShot(snapshot: DataSnapshot) {
        // A fresh list is built for each snapshot, so each post replaces the whole previous list
        // instead of adding to it.
        val availableCategories=ArrayList<Category>()
        launch {
            for(data in snapshot.children){
                val category:Category = data.getValue(Category::class.java)?:continue
                // Children keep the snapshot's ascending sortOrder. Those for which isDailyTest()
                // or isSpecialTest() returns true are left out, and children that don't map to
                // Category are skipped.
                if(!category.isDailyTest()&&!category.isSpecialTest())
                    availableCategories.add(category)
            }
            categories.postValue(availableCategories)

        }
    }

    fun addCategory(cat: Category) {
        // The node key is the category id as text, and setValue replaces the whole node, so
        // reusing an existing id overwrites that category.
        val ref:DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES").child(cat.id.toString())
        ref.setValue(cat).addOnSuccessListener {
            logErrorMessage("Success")
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }

    }

    fun removeCategory(itemId: Long?) {
        val ref:DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES").child(itemId.toString())
        // Success only logs; the displayed list refreshes through the CATEGORIES listener, not
        // here.
        ref.removeValue().addOnSuccessListener {
            logErrorMessage("Success")
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }

    }

    /**
     * Writes each item's position as its sortOrder; for example, [A, B, C] gives A 0, B 1 and C 2.
     * A null list writes nothing, and the category listener then delivers the list in the new
     * order.
     */
    fun saveSortOrder(items: ArrayList<Category>?) {
        val ref:DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES")
        items?.forEachIndexed { index, category ->
            ref.child(category.id.toString()).child("sortOrder").setValue(index)
        }
    }

    fun editCategory(category: Category) {
        val ref:DatabaseReference = firebaseDatabase.getReference().child("CATEGORIES").child(category.id.toString())
        // updateChildren changes only the keys in category.getMap() and leaves the node's other
        // children as they are, unlike setValue in addCategory.
        ref.updateChildren(category.getMap()).addOnSuccessListener {
            logErrorMessage("Success")
        }.addOnFailureListener {
            progressUpdate.postValue(PROGRESS_UPDATE.ERROR)
        }

    }

}
