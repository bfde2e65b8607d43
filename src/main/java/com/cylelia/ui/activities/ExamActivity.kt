/*
 * Runs a timed quiz for one category and subcategory pair, passed in as intent extras.
 * QuestionViewModel loads the questions, which setUpViewPager shows one per page; the page just
 * after the last question is the result page. Reaching that page, or calling finishExam, asks
 * ExamViewModel to calculate the result, which listenForResult stores in `result` for saveAndExit
 * to use. The ExamEndListener callbacks either save the result and leave, or leave through an
 * interstitial ad. Unpaid users also get a banner ad and, in show-answers mode, a rewarded video
 * that adds coins. The view models must be created before any observer is attached.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivityExamBinding
import com.cylelia.helper.ShareApp
import com.cylelia.helper.showMessage
import com.cylelia.model.Category
import com.cylelia.model.Question
import com.cylelia.model.SubCategory
import com.cylelia.model.TestResult
import com.cylelia.ui.adapters.PagerAdapter
import com.cylelia.ui.base.SecureActivity
import com.cylelia.ui.interfaces.ExamEndListener
import com.cylelia.viewmodel.QuestionViewModel
import com.dorreria.ExamViewModel
import java.util.Objects

class ExamActivity : SecureActivity(), ExamEndListener, RewardedVideoAdListener {

    /**
     * Last score seen by observeScore and used as the base in onRewarded; it only changes in
     * show-answers mode for unpaid users, otherwise it stays 0.
     */
    private var currentScore: Int = 0
    /**
     * Null unless prepareRewardAd ran, so the watch button in requestMoreCoins does nothing then.
     */
    private var mRewardedVideoAd: RewardedVideoAd? = null
    var adapter: PagerAdapter? = null
    /**
     * Null until the first question list arrives; its size is also the index of the result page.
     */
    var items: List<Question>? = null
    /**
     * Latest value from examViewModel.result; while it is null, saveAndExit saves nothing.
     */
    var result: String?= null

    var questionViewModel: QuestionViewModel? = null
    var examViewModel: ExamViewModel? = null
    var mainCategory: Category?= null
    var subCategory: SubCategory?= null
    /**
     * When true, the timer is skipped, the adapter is told to show answers, and the score and
     * rewarded ad are set up for unpaid users.
     */
    var showAnswers: Boolean = false
    lateinit var binding: ActivityExamBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If either category extra is missing, no questions are requested (see the check below)
        // and the pager stays without an adapter.
        mainCategory = intent.getSerializableExtra(MAIN_CATEGORY) as Category?

        subCategory = intent.getSerializableExtra(SUB_CATEGORY) as SubCategory?

        showAnswers = intent.getBooleanExtra(SHOW_ANSWERS, false)

        binding = ActivityExamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.imgBack.setOnClickListener { finish() }

        // Must run before observeQuestions and the progress observer: they use `?.` and would
        // silently attach nothing while the view models are still null.
        initViewModels()
        observeQuestions()

        questionViewModel?.getProgressUpdate()?.observe(this, Observer {
            handleProgress(it)
        })

        if (mainCategory != null && subCategory != null ) {
            questionViewModel?.initQuestionsUpdate(
                mainCategory!!.id,
                subCategory!!.id
            )
        }

        // SECTION VIEW PAGER

        binding.viewPager.addOnPageChangeListener(onPageChangeListener)
        // The true argument draws pages in reverse order so the cube transition overlaps
        // correctly.
        binding.viewPager.setPageTransformer(true, CubeOutTransformer())

        binding.btnLeft.setOnClickListener {
            movePrevious()
        }

        binding.btnRight.setOnClickListener {
            moveNext()
        }

        // The tabs mirror the pager's pages, so they track the adapter set later in
        // setUpViewPager.
        binding.tabs.setupWithViewPager(binding.viewPager)

        // END SECTION VIEW PAGER

        binding.viewPager.setPageScrollEnabled(false)

        // This is also how a user ends the exam before the timer runs out.
        binding.btnFinish.setOnClickListener {
            finishExam()
        }

        // Attached once here, so `result` holds every value calculateResult publishes.
        listenForResult()

        binding.imgShare.setOnClickListener {
            ShareApp(this)
        }

        // MOBILE ADS SECTION

        if (!BillingData.isPaid()) {
            loadBanner()
        }

        // The score label and rewarded video exist only for unpaid users in show-answers mode.
        if (showAnswers && !BillingData.isPaid()) {

            if (showAnswers) observeScore()

            prepareRewardAd()

        }

        // Opens the coin purchase screen only when a user with a uid is signed in.
        binding.tvScore.setOnClickListener {
            user?.uid?.let { AddCoinsActivity.start(this, it) }
        }

        // For paid users this returns early, leaving interstitialAd null.
        setupInterstitial()
    }

    private fun listenForResult() {
        examViewModel?.result?.observe(this, Observer {
            result = it
        })
    }

    /**
     * Starts the countdown only when questions are loaded and the subcategory has a test time; in
     * show-answers mode it is never called.
     */
    private fun setupTimer() {
        val totalSecs = subCategory?.testTimeSecs

        items?.let {
            if (totalSecs != null) {

                examViewModel?.startCountDownTimer(totalSecs)

                examViewModel?.timerUpdate?.observe(this, Observer {
                    // The value is treated as milliseconds, e.g. 125000 gives 125 s, so minute 2
                    // and sec 5, shown as "2:05 ".
                    val minute = (it / 1000 / 60)
                    val sec = ((it / 1000) % 60)
                    binding.tvTimer.text = String.format("%d:%02d ", minute, sec)
                })

                // When the countdown ends, the exam is finished just as if the finish button were
                // pressed.
                examViewModel?.finishTest?.observe(this, Observer {
                    finishExam()
                })

            }
        }
    }

    private fun initViewModels() {
        initQuestionViewModel()
        initExamViewModel()
    }

    private fun initExamViewModel() {
        examViewModel = ViewModelProvider(this).get(ExamViewModel::class.java)
    }

    /**
     * Also called directly by setUpViewPager, because setting an adapter does not fire
     * onPageSelected for the first page.
     */
    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // With 5 questions, positions 0 to 4 are questions and 5 is the result page: 0 hides Left,
        // 4 hides Right, 1 to 3 show both. Position 5 shows both, but the bottom buttons are
        // hidden anyway.
        override fun onPageSelected(position: Int) {

            if (items != null) {
                if (position == 0) {
                    binding.btnLeft.visibility = View.GONE
                    binding.btnRight.visibility = View.VISIBLE
                } else if (position == items!!.size - 1) {
                    binding.btnRight.visibility = View.GONE
                    binding.btnLeft.visibility = View.VISIBLE
                } else {
                    binding.btnRight.visibility = View.VISIBLE
                    binding.btnLeft.visibility = View.VISIBLE
                }

                // Landing on the result page hides navigation and triggers the calculation,
                // whether it was reached by moveNext or by finishExam.
                if (position == items!!.size) {
                    binding.tvQuestionNo.text = "Result "
                    binding.tabs.visibility = View.GONE
                    binding.bottomButtons.visibility = View.GONE
                    requestResult()
                }
                else {
                    binding.tvQuestionNo.text = "Question # ${position + 1}/${items!!.size} "
                    binding.tabs.visibility = View.VISIBLE
                    binding.bottomButtons.visibility = View.VISIBLE

                }
            }

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * The progress bar shows only while WORKING; ERROR and SUCCESS also show a message, and null
     * just hides the bar.
     */
    private fun handleProgress(it: PROGRESS_UPDATE?) {
        if (it == PROGRESS_UPDATE.WORKING) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }

        if (it == PROGRESS_UPDATE.ERROR) {
            showMessage(this, getString(R.string.error))
        } else if (it == PROGRESS_UPDATE.SUCCESS) {
            showMessage(this, getString(R.string.success_))
        }
    }

    private fun observeQuestions() {
        // Each new question list rebuilds the pager, then toggles the empty-state view.
        questionViewModel?.getQuestions()?.observe(this, Observer {
            setUpViewPager(it)
            isEmptyList(it)
        })
    }

    private fun setUpViewPager(it: List<Question>?) {
        if (it != null) {
            items = it

            // The !! throws if no signed-in user is available when questions arrive.
            adapter = PagerAdapter(it, supportFragmentManager, showAnswers, user?.uid!!)
            binding.viewPager.adapter = adapter

            // Sets up the buttons and the "Question # 1/n" header for the first page.
            onPageChangeListener.onPageSelected(0)

            if (!showAnswers) setupTimer()
        }
    }

    private fun initQuestionViewModel() {
        questionViewModel = ViewModelProvider(this).get(QuestionViewModel::class.java)
    }

    private fun isEmptyList(it: List<Question>?) {
        // A null list and an empty list both show the empty-state layout.
        if (it == null || it.isEmpty()) {
            binding.llEmpty.visibility = View.VISIBLE
        } else {
            binding.llEmpty.visibility = View.GONE
        }
    }

    fun moveNext() {
        val newItem = binding.viewPager.currentItem + 1
        // Allows newItem to equal items.size so Next can reach the result page; posting defers the
        // page change to the view's message queue.
        if (items != null && newItem <= items!!.size) {
            binding.viewPager.post(Runnable { binding.viewPager.currentItem =  newItem })
        }
    }

    fun movePrevious() {
        val newItem = binding.viewPager.currentItem - 1
        // Stops at page 0; nothing happens before questions have loaded.
        if (items != null && newItem >= 0) {
            binding.viewPager.post(Runnable { binding.viewPager.currentItem = newItem })
        }
    }

    /**
     * Leaves through the interstitial when one is loaded; its onAdClosed then finishes the
     * activity, otherwise finish() runs at once.
     */
    override fun exitExam() {
        tryInterstitial()
    }

    override fun finishExam() {
        // Stops the countdown so finishTest does not fire again while the result is shown.
        examViewModel?.stopCountDown()
        binding.tvTimer.visibility = View.GONE

        items?.let {
            val index = items!!.size
            // Jumps to the result page at index items.size; the comparison against the same size
            // is always true.
            if (index <= items!!.size) binding.viewPager.post (Runnable { binding.viewPager.currentItem = index } )
        }

        requestResult()

    }

    override fun saveAndExit() {

        tryInterstitial()

        // The save needs both categories, a signed-in uid and a calculated result; if any is null,
        // nothing is saved and no message is shown.
        mainCategory?.let { mainCategory ->
            subCategory?.let { subCategory ->

                user?.uid?.let { uid ->
                    result?.let { result ->

                    val testResult = TestResult(mainCategory.title, subCategory.title, result)

                    // The returned LiveData reports success as true; any other value, null
                    // included, shows the error message.
                    examViewModel?.saveTestResults(testResult, uid)?.observe(this,
                        Observer {
                            if (it == true) {
                                showMessage(this, "Saved..")
                            } else {
                                showMessage(this, "Error Saving Data..")
                            }
                        })

                    }
                }

            }
        }

    }

    /**
     * Offers three ways to get coins: buy them, upgrade, or watch a rewarded video.
     */
    override fun requestMoreCoins() {

        val mBuilder = AlertDialog.Builder(this)
        val mInflater = LayoutInflater.from(this)
        val mView = mInflater.inflate(R.layout.dialog_prompt_coins, null)
        mBuilder.setView(mView)
        val purchase = mView.findViewById<TextView>(R.id.btnPurchaseCoins)
        val upgrade = mView.findViewById<TextView>(R.id.btnUpgrade)
        val watch = mView.findViewById<TextView>(R.id.btnWatch)

        val alertDialog = mBuilder.create()
        // requireNonNull throws if the dialog has no window, before the animation style is set.
        Objects.requireNonNull(alertDialog.window)!!.attributes.windowAnimations =
            R.style.DialogAnimationTheme // add animation to alertdialog
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()

        purchase.setOnClickListener {
            alertDialog.dismiss()
            user?.uid?.let {
                AddCoinsActivity.start(this, it)
            }
        }

        upgrade.setOnClickListener {
            alertDialog.dismiss()
            PaymentActivity.start(this)
        }

        watch.setOnClickListener {
            alertDialog.dismiss()
            // If no rewarded ad has loaded, the dialog just closes.
            if (mRewardedVideoAd != null && mRewardedVideoAd?.isLoaded!!) {
                mRewardedVideoAd?.show()
            }
        }

    }

    fun requestResult() {
        items?.let {
            // Does nothing until questions exist; the result arrives asynchronously through
            // examViewModel.result.
            examViewModel?.calculateResult(items!!)
        }
    }

    private fun loadBanner() {
        val adRequest = AdRequest.Builder().build()
        // The banner stays in its layout visibility until onAdLoaded makes it visible; failures
        // are only logged.
        binding.adView.loadAd(adRequest)
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                binding.adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
                Log.i("admob", "onAdFailedToLoad")
                Log.i("admob", "error code $errorCode")
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i("admob", "onAdOpened")
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("admob", "onAdLeftApplication")
            }

            override fun onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i("admob", "onAdClosed")
            }
        }
    }

    private fun observeScore() {
        // Keeps currentScore in step with the stored score so a reward adds to the latest value.
        authViewModel?.getUserScore()?.observe(this,
            Observer { score ->

                currentScore = score

                val formattedText = resources.getString(R.string.user_score)
                binding.tvScore.text = String.format(formattedText, score)
                binding.tvScore.visibility = View.VISIBLE
            })
    }

    // REWARDED VIDEO AD Implementation

    fun prepareRewardAd() {
        // Registers this activity as the listener before loading, so onRewarded can credit the
        // user.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.rewardedVideoAdListener = this
        mRewardedVideoAd?.loadAd(getString(R.string.rewarded_ad_id),
            AdRequest.Builder().build())
    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewardedVideoAdClosed() {

    }

    /**
     * Adds a fixed 150 to the last observed score, e.g. 300 becomes 450, for a signed-in user.
     */
    override fun onRewarded(reward: RewardItem) {
        user?.uid?.let {
            authViewModel?.updateScore(it, currentScore + 150 )
        }
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

    }

    override fun onRewardedVideoCompleted() {

    }

    /**
     * Set only by setupInterstitial; it stays null for paid users.
     */
    var interstitialAd: InterstitialAd? = null

    private fun setupInterstitial() {

        if (BillingData.isPaid()) {
            return
        }

        interstitialAd =  InterstitialAd(this)
        interstitialAd?.adUnitId = getString(R.string.admob_interstitial_id)

        val adRequest = AdRequest.Builder().build()
        interstitialAd!!.loadAd(adRequest)
        // The listener is assigned after loadAd is called; only onAdClosed acts.
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdLoaded() {

            }

            override fun onAdFailedToLoad(errorCode: Int) {

            }

            override fun onAdClosed() {
                // Closing the ad is what ends the activity when tryInterstitial showed it.
                finish()
            }
        }

    }

    fun tryInterstitial() {
        // Paid users finish at once; their interstitialAd is null, so the else branch below also
        // calls finish().
        if (BillingData.isPaid()) finish()

        // An ad that has not loaded yet, or that failed to load, falls back to finishing
        // immediately.
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd?.show()
        } else {
            finish()
        }
    }


    companion object {
        /**
         * Intent extra keys read back in onCreate.
         */
        const val MAIN_CATEGORY = "MAIN_CATEGORY"
        const val SUB_CATEGORY = "SUB_CATEGORY"
        const val SHOW_ANSWERS = "SHOW_ANSWERS"

        /**
         * Launches the exam; showAnswers defaults to false, which runs the timed exam.
         */
        fun start(context: Activity,
                  mainCategory: Category,
                  subCategory: Category,
                  showAnswers: Boolean = false) {
            context.startActivity(
                Intent(context, ExamActivity::class.java)
                    .putExtra(MAIN_CATEGORY, mainCategory)
                    .putExtra(SUB_CATEGORY, subCategory)
                    .putExtra(SHOW_ANSWERS, showAnswers)
            )
        }
    }
}
