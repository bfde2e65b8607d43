/*
 * Shows a user's stored test results in a list, where swiping a row left or right asks the view
 * model to remove that result. onCreate reads the user id from the launching intent and builds the
 * view binding. It creates the view model before the list and the observers, because the swipe
 * handler and the history observer both reach it through historyViewModel. The history LiveData
 * fills the adapter and switches the empty-state views, while a separate progress LiveData drives
 * the progress bar and the result messages. A banner ad is requested only when BillingData reports
 * no payment.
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
import com.cylelia.databinding.ActivityHistoryBinding
import com.cylelia.helper.showMessage
import com.cylelia.model.SubCategory
import com.cylelia.model.TestResult
import com.cylelia.ui.adapters.HistoryAdapter
import com.cylelia.ui.base.SecureActivity
import com.dorreria.HistoryViewModel

class HistoryActivity : SecureActivity() {

    companion object {
        const val USER_ID = "USER_ID"

        /**
         * Puts userId under the USER_ID extra; onCreate reads it back from there.
         */
        fun start(context: Context, userId: String) {
            context.startActivity(
                Intent(context, HistoryActivity::class.java)
                    .putExtra(USER_ID, userId)
            )
        }
    }

    lateinit var binding: ActivityHistoryBinding
    var adapter: HistoryAdapter? = null
    var historyViewModel: HistoryViewModel? = null
    var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing, in which case observeHistory subscribes to nothing and
        // the list stays empty.
        userId = intent.getStringExtra(USER_ID)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Must run before setUpRecyclerView and observeHistory: both reach historyViewModel
        // through safe calls, so while it is still null they would silently skip their work.
        initViewModel()
        setUpRecyclerView()
        observeHistory()
        binding.imgBack.setOnClickListener { finish() }
        historyViewModel?.getProgressUpdate()?.observe(this, Observer { progressUpdate: PROGRESS_UPDATE? ->
            handleProgress(progressUpdate)
        })
        if (!BillingData.isPaid())
            loadBanner()
    }

    /**
     * WORKING shows the bar and every other value, null included, hides it; ERROR and SUCCESS also
     * show a message, so a SUCCESS after a removal hides the bar and shows the success text.
     */
    private fun handleProgress(progressUpdate: PROGRESS_UPDATE?) {
        if (progressUpdate == PROGRESS_UPDATE.WORKING)
            binding.progressBar.visibility = View.VISIBLE
        else
            binding.progressBar.visibility = View.GONE
        if (progressUpdate == PROGRESS_UPDATE.ERROR)
            showMessage(this, getString(R.string.error))
        else if (progressUpdate == PROGRESS_UPDATE.SUCCESS)
            showMessage(this, getString(R.string.success_))
    }

    private fun initViewModel() {
        historyViewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    private fun setUpRecyclerView() {
        adapter = HistoryAdapter(object : HistoryAdapter.OnItemClickListener {
            override fun OnItemClicked(category: SubCategory) {

            }
        })
        val mLayoutManager = LinearLayoutManager(this)
        binding.rView.layoutManager = mLayoutManager
        binding.rView.setHasFixedSize(true)
        binding.rView.requestDisallowInterceptTouchEvent(true)
        binding.rView.adapter = adapter
        // Drag flags are 0 and onMove returns false, so rows cannot be reordered; the left and
        // right swipe flags both lead to onSwiped.
        val itemTouchHelperCallback:ItemTouchHelper.SimpleCallback= object:ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT){
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                // Looks up the row at the holder's current adapter position and removes it only
                // when an item is found and a user uid is present; the adapter itself changes only
                // when the history observer receives a new list.
                adapter?.getItem(viewHolder.adapterPosition)?.let { item ->
                     user?.uid?.let { uid ->
                         historyViewModel?.removeHistory(item, uid)
                     }
                }

            }
        }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rView)
    }

    /**
     * A null list and an empty list are treated alike: llEmpty is shown and tvHint hidden, and a
     * non-empty list reverses both.
     */
    private fun isEmptyList(list: List<Any>?) {
        if (list == null || list.isEmpty()) {
            binding.llEmpty.visibility = View.VISIBLE
            binding.tvHint.visibility = View.GONE
        } else {
            binding.llEmpty.visibility = View.GONE
            binding.tvHint.visibility = View.VISIBLE
        }
    }

    private fun observeHistory() {
        userId?.let {
            historyViewModel?.getHistory(it)?.observe(this, object :Observer<List<TestResult>>{
                override fun onChanged(list: List<TestResult>?) {
                    // submitList is followed by notifyDataSetChanged, which makes the RecyclerView
                    // rebind every visible row.
                    adapter?.submitList(list)
                    adapter?.notifyDataSetChanged()
                    isEmptyList(list)
                }
            })
        }
    }

    /**
     * adView becomes visible only in onAdLoaded; on failure the error code is logged and the
     * view's visibility is left unchanged.
     */
    private fun loadBanner() {
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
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
}
