/*
 * Main screen: shows the category list in a RecyclerView, opens other activities from its buttons,
 * and offers an exam dialog for the daily and special tests. onCreate wires everything up.
 * LiveData from CategoryViewModel, BannerViewModel and authViewModel is observed with this
 * activity as lifecycle owner, so the views update only while the screen is active. The dailyTest
 * field is filled by one of these observers and read later when the button is clicked. Ads load
 * only when BillingData reports the user has not paid. The companion start() opens this screen and
 * finishes the caller.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivityMainBinding
import com.cylelia.helper.OpenDeveloperPage
import com.cylelia.helper.ShareApp
import com.cylelia.helper.dailycat
import com.cylelia.helper.showMessage
import com.cylelia.helper.specialcat
import com.cylelia.model.Banner
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import com.cylelia.ui.adapters.CategoryAdapter
import com.cylelia.ui.base.SecureActivity
import com.cylelia.viewmodel.BannerViewModel
import com.cylelia.viewmodel.CategoryViewModel

import java.util.Objects

class MainActivity : SecureActivity() {

    lateinit var binding: ActivityMainBinding
    var categoryViewModel : CategoryViewModel? = null
    var bannerViewModel :BannerViewModel?= null
    /**
     * Stays null until getDailyTestCategory emits, so a daily-test click before then does nothing.
     */
    var dailyTest : SubCategory?= null

    var adapter: CategoryAdapter?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)


        binding.imgLogout.setOnClickListener {
            authViewModel?.logout()
        }

        // The adapter must exist before observeCategories runs, because the observer hands each
        // list to adapter and a null adapter drops it.
        setUpRecyclerView()
        initCategoryViewModel()
        observeCategories()
        // WORKING shows the progress bar, and any other state hides it. ERROR and SUCCESS also
        // show a message.
        categoryViewModel?.getProgressUpdate()?.observe(this, Observer{
                handleProgress(it)
            })

       binding.btnHistory.setOnClickListener {
           // user and its uid may be null, and then the click opens nothing. The same guard
           // applies to the favourites and score buttons.
           user?.uid?.let { HistoryActivity.start(this,it) }
       }
        binding.btnFav.setOnClickListener {
            user?.uid?.let { FavouriteActivity.start(this,it) }
        }

        binding.imgShare.setOnClickListener {
            ShareApp(this)
        }

        binding.btnOtherApps.setOnClickListener {
            OpenDeveloperPage(this)
        }
        binding.btnDailyTest.setOnClickListener {
            openDailyTest()
        }

        observerSubCategory()
        observeScore()

        observeSpecialTest()
        binding.btnSpecialTest.setOnClickListener {
            SubCategoryActivity.start(this, specialcat)
        }

        // Paid users never get an ad request, so adView keeps the visibility set in its layout.
        if(!BillingData.isPaid()) loadBanner()

        binding.btnUpgrade.setOnClickListener {
           PaymentActivity.start(this)
        }

        binding.tvScore.setOnClickListener{
            user?.uid?.let { AddCoinsActivity.start(this,it) }
        }

        setAnimation()

        binding.btnContactUs.setOnClickListener {
            ContactUSActivity.start(this)
        }

        // ViewModelProvider(this) scopes the ViewModel to this activity, so the same instance
        // survives configuration changes.
        bannerViewModel = ViewModelProvider(this).get(BannerViewModel::class.java)
        // Every emission whose visibility is true opens a new banner dialog. Emissions with
        // visibility false are ignored and do not close an open dialog.
        bannerViewModel?.getBanner(true)?.observe(this, Observer {
            if(it.visibility)
                showBanner(it)
        })


    }

    private fun setAnimation() {
        // The extra is set by the companion start(). It defaults to false, so other launches skip
        // the blink.
        if(intent.getBooleanExtra("isDailyTest",false)){
            binding.btnDailyTest.startAnimation(
                AnimationUtils.loadAnimation(
                    applicationContext, R.anim.blink
                )
            )
        }
    }

    private fun openDailyTest() {
        // dailycat is passed as the parent category together with the SubCategory received from
        // the observer.
        dailyTest?.let {
            showExamDialog(dailycat,it)
        }
    }

    private fun showExamDialog(main: Category, sub: SubCategory) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_exam_type, null)
        builder.setView(view)

        val btnReal = view.findViewById<TextView>(R.id.btn_real_test)
        val btnPractice = view.findViewById<TextView>(R.id.btn_practive)

        val dialog = builder.create()
        // Objects.requireNonNull throws if the dialog has no window, so the later ?. calls never
        // see a null window here.
        Objects.requireNonNull(dialog.window)?.attributes?.windowAnimations = R.style.DialogAnimationTheme
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        // Both buttons dismiss the dialog before starting ExamActivity. Practice passes true as
        // the fourth argument, and the real test uses start's default for that argument.
        btnPractice.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                ExamActivity.start(this@MainActivity, main, sub, true)
            }
        })
        btnReal.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                ExamActivity.start(this@MainActivity, main, sub)
            }
        })
    }

    private fun observerSubCategory() {
        categoryViewModel?.getDailyTestCategory()?.observe(this, Observer {
            dailyTest = it
        })
    }

    private fun handleProgress(it: PROGRESS_UPDATE) {
        // Only WORKING shows the bar. A null or any other value hides it, and values other than
        // ERROR or SUCCESS show no message.
        if(it == PROGRESS_UPDATE.WORKING)
            binding.progressBar.visibility = View.VISIBLE
        else
            binding.progressBar.visibility = View.GONE
        if(it == PROGRESS_UPDATE.ERROR)
            showMessage(this,getString(R.string.error))
        else if(it == PROGRESS_UPDATE.SUCCESS)
            showMessage(this,getString(R.string.success_))
    }

    private fun observeCategories(){
        categoryViewModel?.getCategories()?.observe(this, Observer {
            // submitList receives the list as emitted, and the empty-state view is then toggled
            // from the same list.
            adapter?.submitList(it)
            isEmptyList(it)
        })
    }

    private fun initCategoryViewModel() {
        categoryViewModel= ViewModelProvider(this).get(CategoryViewModel::class.java)
    }

    private fun isEmptyList(list: List<Category>?) {
        // A null list counts as empty, so the empty layout shows until the first non-empty list
        // arrives.
        if(list.isNullOrEmpty())  binding.llEmpty.visibility = View.VISIBLE
        else  binding.llEmpty.visibility = View.GONE
    }

    private fun setUpRecyclerView(){

        adapter = CategoryAdapter( object : CategoryAdapter.OnItemClickListener  {
            // A null category is ignored rather than passed to SubCategoryActivity.
            override fun OnItemClicked(category: Category?) {
                category?.let {
                    SubCategoryActivity.start(this@MainActivity, it)
                }
            }
        })

        val layoutManager=LinearLayoutManager(this)
        binding.rView.layoutManager=layoutManager
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size, which
        // lets it skip some layout passes.
        binding.rView.setHasFixedSize(true)
        binding.rView.requestDisallowInterceptTouchEvent(true)
        binding.rView.adapter = adapter
    }

    private fun loadBanner() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
        // The listener is assigned after loadAd is called. Only onAdLoaded changes the UI by
        // making adView visible; the other callbacks only log.
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.i("admob", "onAdFailedToLoad")
                // errorCode is the Int passed to this callback, logged as-is.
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

    private fun observeScore(){
        authViewModel?.getUserScore()?.observe(this, Observer {
            // The emitted score is inserted into the user_score format string.
            binding.tvScore.setText(String.format((resources.getString(R.string.user_score)),it))
        })
    }
    private fun observeSpecialTest(){
        categoryViewModel?.getSpecialTestStatus()?.observe(this, Observer {
            // Comparing with true treats null the same as false, so the button stays hidden until
            // the status is explicitly true.
            if(it == true)
                binding.btnSpecialTest.visibility = View.VISIBLE
            else
                binding.btnSpecialTest.visibility = View.GONE
        })
    }

    private fun showBanner(banner: Banner) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_banner, null)
        builder.setView(view)
        val header = view.findViewById<ImageView>(R.id.imgHeader)
        val title = view.findViewById<TextView>(R.id.tvTitle)
        val description = view.findViewById<TextView>(R.id.tvDescription)
        val btnClose = view.findViewById<TextView>(R.id.btnClose)

        // The header keeps its layout visibility unless a bitmap is present. With one, it is
        // filled and made visible.
        if(banner.bitmap!=null) {
            header.setImageBitmap(banner.bitmap)
            header.visibility= View.VISIBLE
        }

        title.setText(banner.title)
        description.setText(banner.description)

        val dialog = builder.create()
        Objects.requireNonNull(dialog.window)?.attributes?.windowAnimations = R.style.DialogAnimationTheme
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        // The close button is the only dismissal handler set here.
        btnClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

    }

    companion object {
        /**
         * isDailyTest becomes the intent extra that setAnimation reads. Calling finish() removes
         * the calling activity, so Back from the main screen does not return to it.
         */
        fun start(context: Activity, isDailyTest : Boolean = false) {
            context.startActivity(
                Intent(context, MainActivity::class.java).putExtra(
                    "isDailyTest", isDailyTest
                )
            )
            context.finish()
        }
    }
}
