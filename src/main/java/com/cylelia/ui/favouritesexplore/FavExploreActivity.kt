/*
 * Shows a user's favourite questions one per page in a ViewPager, opened at the question passed
 * in, with arrow buttons, tabs, a score label and a rewarded-video route to more coins. The intent
 * extras give userId and the target question. The view model's item LiveData builds the adapter,
 * and setCurrentPage then jumps to the target. Page selection sets which arrows show. The score
 * LiveData keeps currentScore up to date, and onRewarded adds to it. Of the exam-end callbacks,
 * only requestMoreCoins does anything; it opens a dialog with three ways to get coins.
 */
package com.cylelia.ui.favouritesexplore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivityExploreFavBinding
import com.cylelia.helper.ShareApp
import com.cylelia.helper.showMessage
import com.cylelia.model.Question
import com.cylelia.ui.activities.AddCoinsActivity
import com.cylelia.ui.activities.PaymentActivity
import com.cylelia.ui.base.SecureActivity
import com.cylelia.ui.interfaces.ExamEndListener
import com.dorreria.FavouriteViewModel
import java.util.Objects

class FavExploreActivity : SecureActivity(), ExamEndListener, RewardedVideoAdListener {
    companion object {
      const val USER_ID="USER_ID"
        const val QUESTION="QUESTION"
        /**
         * onCreate reads both extras back; without USER_ID, observeItems never subscribes, so no
         * pages load.
         */
        fun start(context: Context,userId:String,question: Question){
            context.startActivity(Intent(context,FavExploreActivity::class.java)
               .putExtra(USER_ID,userId)
                .putExtra(QUESTION,question)
            )
        }
    }
    var adapter: FavPagerAdapter?=null
    lateinit var binding: ActivityExploreFavBinding
    var favouriteViewModel: FavouriteViewModel?=null
    var question:Question?=null
    var userId:String?=null
    /**
     * Holds the last list the view model delivered; it stays null until then, so the arrow buttons
     * and the listener do nothing before the first load.
     */
    var items: List<Question>?=null
    /**
     * Last total delivered by getUserScore; onRewarded adds to this value.
     */
    private var currentScore: Int=0
    private var mRewardedVideoAd: RewardedVideoAd?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing, and then setCurrentPage leaves the pager on its first
        // page.
        question= intent.getSerializableExtra(QUESTION) as Question?
        userId=intent.getStringExtra(USER_ID)
        binding = ActivityExploreFavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.imgBack.setOnClickListener { finish() }
        initViewModel()
        // Observed before the items load so the progress bar reflects the fetch started in
        // observeItems.
        favouriteViewModel?.getProgressUpdate()?.observe(this, {
            handleProgress(it)
        })
        // Added before any adapter exists, so it also sees the selection made by setCurrentPage.
        binding.viewPager.addOnPageChangeListener(onPageChangeListener)
        binding.viewPager.setPageTransformer(true, CubeOutTransformer())
        binding.btnLeft.setOnClickListener { movePrevious() }
        binding.btnRight.setOnClickListener { moveNext()  }
        binding.tabs.setupWithViewPager(binding.viewPager)
        binding.viewPager.setPageScrollEnabled(false)
        binding.imgShare.setOnClickListener { ShareApp(this) }
        observeItems()
        observeScore()
        binding.tvScore.setOnClickListener {
            userId?.let {
                AddCoinsActivity.start(this,it)
            }
        }
        if (!BillingData.isPaid()){
            prepareRewardAd()
        }
        prepareRewardAd()

    }
    private fun initViewModel(){
        favouriteViewModel=ViewModelProvider(this).get(FavouriteViewModel::class.java)
    }
    private fun observeItems(){
        userId?.let { id->
            favouriteViewModel?.getItemsSingle(id)?.observe(this , {
                setUpViewPager(it)
                isEmptyList(it)
            })
        }
    }
    /**
     * Any state other than WORKING hides the bar; ERROR also shows a message.
     */
    private fun handleProgress(it: PROGRESS_UPDATE) {
        if(it == PROGRESS_UPDATE.WORKING){
            binding.progressBar.visibility = View.VISIBLE
        }else{
            binding.progressBar.visibility = View.GONE
        }
        if(it == PROGRESS_UPDATE.ERROR){
            showMessage(this,getString(R.string.error))
        }
    }
    private fun setUpViewPager(it: List<Question>?) {
        it?.let {
            items=it
            // A new adapter is built on every delivery, so a changed list replaces all pages.
            adapter= FavPagerAdapter(it,supportFragmentManager,user?.uid!!)
            binding.viewPager.adapter=adapter
            setCurrentPage()
        }
    }
    /**
     * Matches by id, not by object equality. With the target's id at position 3, the pager jumps
     * straight to 3 without animating. When no id matches, onPageSelected(0) is called directly so
     * the arrows still get set.
     */
    fun setCurrentPage(){
        items?.let { favQuestions->
            question?.let { target->
                val index=favQuestions.indexOfFirst { it.id==target.id }
                if (index!=-1){
                    binding.viewPager.setCurrentItem(index,false)
                }else{
                    onPageChangeListener.onPageSelected(0)
                }
            }
        }

    }
    /**
     * Both null and empty lists show the empty-state view.
     */
    private fun isEmptyList(it: List<Any?>?) {
        if (it.isNullOrEmpty()){
            binding.llEmpty.visibility = View.VISIBLE
        }else{
            binding.llEmpty.visibility = View.GONE
        }
    }
    fun moveNext(){
        // The target is worked out at click time from the page showing then; the post runs
        // setCurrentItem later on the pager's message queue, with animation.
        val index = binding.viewPager.currentItem + 1
        items?.let {
            if (index <= it.size) {
                binding.viewPager.post {
                    binding.viewPager.setCurrentItem(index)
                }
            }
        }
    }
    fun movePrevious(){
        // The index >= 0 check stops the pager from moving left of the first page.
        val index = binding.viewPager.currentItem - 1
        items?.let {
            if (index >= 0) {
                binding.viewPager.post {
                    binding.viewPager.setCurrentItem(index)
                }
            }
        }
    }
    /**
     * Declared as a property so setCurrentPage can call onPageSelected directly as well as through
     * the pager.
     */
    val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }
        // Example with 5 items: position 0 hides the left arrow, 4 hides the right, and 1 to 3
        // show both. With a single item, position 0 takes the first branch, so the right arrow
        // stays visible.
        override fun onPageSelected(position: Int) {
            items?.let {
                if(position == 0){
                    binding.btnLeft.visibility = View.INVISIBLE
                    binding.btnRight.visibility = View.VISIBLE
                }
                else if (position == it.size-1){
                    binding.btnRight.visibility = View.INVISIBLE
                    binding.btnLeft.visibility = View.VISIBLE
                }else{
                    binding.btnRight.visibility = View.VISIBLE
                    binding.btnLeft.visibility = View.VISIBLE
                }
            }

        }
    }
    /**
     * These three exam-end callbacks are empty here.
     */
    override fun exitExam() {

    }
    override fun finishExam() {

    }
    override fun saveAndExit() {

    }
    /**
     * Each new total is stored in currentScore and shown through the user_score format string.
     */
    private fun observeScore() {
        authViewModel?.getUserScore()?.observe(this,{userTotalScore->
            currentScore=userTotalScore
            binding.tvScore.text= String.format(resources.getString(R.string.user_score),userTotalScore)
        })

    }
    /**
     * Each of the three buttons dismisses the dialog before acting.
     */
    override fun requestMoreCoins() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this )
        val view=inflater.inflate(R.layout.dialog_prompt_coins,null)
        builder.setView(view)
        val btnPurchaseCoins=view.findViewById<TextView>(R.id.btnPurchaseCoins)
        val btnUpgrade=view.findViewById<TextView>(R.id.btnUpgrade)
        val btnWatch=view.findViewById<TextView>(R.id.btnWatch)
        val dialog=builder.create()
        Objects.requireNonNull(dialog.window)?.attributes?.windowAnimations=R.style.DialogAnimationTheme
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        btnPurchaseCoins.setOnClickListener {
            dialog.dismiss()
            // Takes the uid from user rather than from the userId extra.
            user?.uid?.let {uid->
                AddCoinsActivity.start(this,uid)
            }
        }
        btnUpgrade.setOnClickListener {
            dialog.dismiss()
            PaymentActivity.start(this)
        }
        btnWatch.setOnClickListener {
            dialog.dismiss()
            // When no ad has loaded yet, the dialog just closes and nothing else happens.
            if (mRewardedVideoAd?.isLoaded == true) {
                mRewardedVideoAd?.show()
            }
        }


    }
    /**
     * The ad lifecycle callbacks are empty; only onRewarded acts.
     */
    override fun onRewardedVideoAdLoaded() {

    }
    override fun onRewardedVideoAdOpened() {

    }
    override fun onRewardedVideoStarted() {

    }
    override fun onRewardedVideoAdClosed() {

    }
    // Watching a rewarded video adds 150 to the user's score
    override fun onRewarded(reward: RewardItem?) {
        // The new total is sent, not an increment: with currentScore 40 it calls updateScore(uid,
        // 190). A score change that has not come through observeScore yet is not counted.
        user?.uid?.let { userid ->
            authViewModel?.updateScore(userid, currentScore+150)
        }
    }
    override fun onRewardedVideoAdLeftApplication() {
    }
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

    }
    override fun onRewardedVideoCompleted() {

    }
    /**
     * Sets this activity as the listener before loadAd, so the load and reward callbacks come
     * here; the ad unit id comes from a string resource.
     */
    fun prepareRewardAd(){
        mRewardedVideoAd=MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.rewardedVideoAdListener=this
        mRewardedVideoAd?.loadAd(getString(R.string.rewarded_ad_id),
            AdRequest.Builder().build())
    }
}
