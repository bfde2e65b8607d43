/*
 * Shows a user's favourite questions in a list backed by FavouriteViewModel, with an optional
 * banner ad. onCreate reads the user id from the launch intent and creates the view model before
 * the list and observers that depend on it. Tapping an item opens FavExploreActivity. Swiping an
 * item asks the view model to remove it, and the refreshed list and progress messages come back
 * through LiveData observers rather than from the swipe handler.
 */
package com.cylelia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivityFavouriteBinding
import com.cylelia.helper.showMessage
import com.cylelia.model.Question
import com.cylelia.ui.adapters.FavouriteAdapter
import com.cylelia.ui.base.SecureActivity
import com.cylelia.ui.favouritesexplore.FavExploreActivity
import com.dorreria.FavouriteViewModel

class FavouriteActivity : SecureActivity() {

    var userId: String? = null
    lateinit var binding: ActivityFavouriteBinding
    var favouriteViewModel: FavouriteViewModel? = null
    var adapter: FavouriteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // start() sets this extra. Without it, userId stays null and observeItems never
        // subscribes, so neither the list nor the empty state is shown.
        userId = intent.getStringExtra(USER_ID)
        binding = ActivityFavouriteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // initViewModel must run first, because the swipe handler and observeItems reach the view
        // model through a nullable field and do nothing while it is null.
        initViewModel()
        setUpRecyclerView()
        observeItems()

        binding.imgBack.setOnClickListener {
            finish()
        }

        favouriteViewModel?.getProgressUpdate()?.observe(this, Observer {
            handleProgress(it)
        })

        // An ad request is made only when BillingData.isPaid() returns false.
        if(!BillingData.isPaid()) loadBanner()
    }

    /**
     * WORKING shows the spinner and every other state hides it. Only ERROR and SUCCESS also show a
     * message.
     */
    private fun handleProgress(progressUpdate: PROGRESS_UPDATE) {
        if (progressUpdate == PROGRESS_UPDATE.WORKING) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }

        if (progressUpdate == PROGRESS_UPDATE.ERROR) {
            showMessage(this, getString(R.string.error))
        } else if (progressUpdate == PROGRESS_UPDATE.SUCCESS) {
            showMessage(this, getString(R.string.success_))
        }
    }


    private fun initViewModel() {
        favouriteViewModel = ViewModelProvider(this).get(FavouriteViewModel::class.java)
    }


    private fun setUpRecyclerView() {

        adapter = FavouriteAdapter(object : FavouriteAdapter.OnItemClickListener {
            override fun OnItemClicked(question: Question?) {
                // Navigation uses the uid of user rather than the userId extra. If that uid or the
                // question is null, the tap is ignored.
                var uid = user?.uid
                if (uid != null && question!=null) {
                    FavExploreActivity.start(this@FavouriteActivity, uid,question)
                }

            }
        })


        val linearLayoutManager = LinearLayoutManager(this)
        binding.rView.layoutManager = linearLayoutManager
        binding.rView.setHasFixedSize(true)
        binding.rView.requestDisallowInterceptTouchEvent(true)
        binding.rView.adapter = adapter

        // Swiping an item left or right removes it from the favourites
        val itemTouchHelper =
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // The drag directions are 0, so reordering is off and this only satisfies the
                    // abstract callback.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                    // The adapter's list is not changed here. It updates only when the observer in
                    // observeItems receives a new list. If getItem returns null or user has no
                    // uid, no removal is requested.
                    val position = viewHolder.adapterPosition
                    adapter?.let {
                        val item = it.getItem(position)
                        if (item != null) {
                            user?.uid?.let { uid ->
                                favouriteViewModel?.removeItem(
                                    item,
                                    uid
                                )
                            }
                        }
                    }
                }
            })
        itemTouchHelper.attachToRecyclerView(binding.rView)

    }


    private fun isEmptyList(list: List<Any?>?) {
        // A null or empty list shows llEmpty and hides tvHint. Any non-empty list, even one with a
        // single favourite, does the reverse.
        if (list == null || list.isEmpty()) {
            binding.llEmpty.visibility = View.VISIBLE
            binding.tvHint.visibility = View.GONE
        } else {
            binding.llEmpty.visibility = View.GONE
            binding.tvHint.visibility = View.VISIBLE
        }

    }




    private fun observeItems() {


        userId?.let { userid ->
            favouriteViewModel?.getItems(userid)?.observe(this, Observer {
                // Each emission replaces the adapter's list, and isEmptyList then matches the
                // placeholder to that same list.
                adapter?.submitList(it)
                adapter?.notifyDataSetChanged()
                isEmptyList(it)
            })
        }
    }

    private fun loadBanner() {
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)

        // The listener is attached after loadAd is called. adView becomes visible only in
        // onAdLoaded, and the other callbacks only log.
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.i("admob", "onAdFailedToLoad")
                Log.i("admob", "error code " + errorCode.toString())
            }

            override fun onAdOpened() {

                Log.i("admob", "onAdOpened")
            }

            override fun onAdLeftApplication() {
                Log.i("admob", "onAdLeftApplication")
            }

            override fun onAdClosed() {

                Log.i("admob", "onAdClosed")
            }
        }
    }

    companion object {
        const val USER_ID = "USER_ID"
        /**
         * Puts userId under USER_ID, which onCreate reads back with getStringExtra.
         */
        fun start(context: Context,  userId: String) {

            val intent = Intent(context, FavouriteActivity::class.java)
            intent.putExtra(USER_ID, userId)
            context.startActivity(intent)
        }
    }


}
