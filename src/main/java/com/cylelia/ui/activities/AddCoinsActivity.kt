/*
 * Lets a user raise their coin score either by watching a rewarded video ad or by buying one of
 * three coin packs through Google Play billing. The latest score from authViewModel is kept in
 * currentScore by an observer, and both ways of earning write currentScore plus the earned amount
 * back through the view model. The rewarded ad is loaded at creation and loaded again after each
 * completed video. The billing processor is built only when Play services are available, and
 * purchase results arrive through onActivityResult and onProductPurchased. A purchase is consumed
 * only after the score update reports success.
 */
package com.cylelia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.databinding.ActivityAddCoinsBinding
import com.cylelia.helper.showMessage
import com.cylelia.ui.base.SecureActivity

class AddCoinsActivity : SecureActivity(), RewardedVideoAdListener, IBillingHandler {

    /**
     * Holds the rewarded video instance; prepareRewardAd replaces it each time a new ad is
     * requested.
     */
    private var mRewardedVideoAd: RewardedVideoAd? = null
    /**
     * The last score delivered by the observer in observeScore; new totals are computed from it,
     * e.g. 2000 plus a 5000 pack gives 7000.
     */
    private var currentScore: Int = 0
    var userId: String? = null

    lateinit var binding: ActivityAddCoinsBinding
    /**
     * Null when Play services are missing, so every billing call is guarded by a null check.
     */
    var bp: BillingProcessor? = null
    private val TAG: String = "AddCoinsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getStringExtra(USER_ID)
        binding = ActivityAddCoinsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.imgBack.setOnClickListener {
            finish()
        }

        //setup views
        observeScore()
        prepareRewardAd()
        binding.btnWatchAd.setOnClickListener { watchAd() }

        // A banner is requested only when BillingData reports the user as not paid.
        if (!BillingData.isPaid()) {
            loadBanner()
        }

        // Besides the check itself, this call may show a resolution dialog.
        if (isGooglePlayServicesAvailable()) {
            bp = BillingProcessor(this,
                "YOUR_PLAY_LICENSE_KEY", this)
            bp?.initialize()
        }

        binding.btnBuy5K.setOnClickListener {
            requestPayment("com.cylelia.math.coins.5k")
        }

        binding.btnBuy8K.setOnClickListener {
            requestPayment("com.cylelia.math.coins.8k")

        }

        binding.btnBuy12K.setOnClickListener {
            requestPayment("com.cylelia.math.coins.12k")
        }
    }

    /**
     * Returns true only when the services check returns SUCCESS. For errors the user can resolve,
     * it also shows the platform dialog with request code 2404. It returns false for any error.
     */
    fun isGooglePlayServicesAvailable(): Boolean {
        var available = true

        val instance = GoogleApiAvailability.getInstance()
        val errorCode = instance.isGooglePlayServicesAvailable(this)
        if (errorCode != ConnectionResult.SUCCESS) {
            if (instance.isUserResolvableError(errorCode)) {
                instance.getErrorDialog(
                    this, errorCode, 2404)?.show()
            }
            available = false
        }
        return available
    }

    private fun loadBanner() {
        val adRequest: AdRequest = AdRequest.Builder()
            .build()
        binding.adView.loadAd(adRequest)
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The banner keeps its layout visibility until an ad loads.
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


    //show rewarded ad; the score is updated in onRewarded once it's earned.
    private fun watchAd() {
        // Does nothing while the ad is absent or still loading.
        if (mRewardedVideoAd?.isLoaded == true) {
            mRewardedVideoAd?.show()
        }
    }

    //observe score here so that can be use to increase score
    private fun observeScore() {
        // The observer is tied to this activity's lifecycle, so updates stop after destruction.
        authViewModel?.getUserScore()?.observe(this, Observer<Int> {
            currentScore = it
            binding.tvScore.text = "$it coins"
        })
    }


    fun prepareRewardAd() {

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.setRewardedVideoAdListener(this)
        // When this load succeeds, onRewardedVideoAdLoaded enables the watch button.
        mRewardedVideoAd?.loadAd(getString(R.string.rewarded_ad_id), AdRequest.Builder().build())
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdClosed() {
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e("f", "failed")
    }

    override fun onRewardedVideoAdLoaded() {
        binding.btnWatchAd.isEnabled = true
    }

    override fun onRewardedVideoAdOpened() {
    }

    /**
     * Disables the button and requests a fresh ad, so another video can be watched once that ad
     * loads.
     */
    override fun onRewardedVideoCompleted() {
        binding.btnWatchAd.isEnabled = false
        prepareRewardAd()
    }

    override fun onRewardedVideoStarted() {
    }

    /**
     * Adds a fixed 150 coins to currentScore. Returns without updating when user or its uid is
     * null.
     */
    override fun onRewarded(reward: RewardItem?) {
        //update score
        val userId = user?.uid ?: return
        authViewModel?.updateScore(userId, currentScore + 150)
    }

    companion object {
        const val USER_ID: String = "USER_ID"

        /**
         * Passes the user id as the USER_ID extra, which onCreate reads back.
         */
        fun start(context: Context,userId: String){
            var intent = Intent(context,AddCoinsActivity::class.java)
            intent.putExtra(USER_ID,userId)
            context.startActivity(intent)
        }
    }

    override fun onBillingInitialized() {
        // The buy buttons are enabled only when loading owned purchases from Google succeeds.
        if (bp?.loadOwnedPurchasesFromGoogle() == true) {
            binding.btnBuy5K.isEnabled = true
            binding.btnBuy8K.isEnabled = true
            binding.btnBuy12K.isEnabled = true
        }
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        //save for  particular user
        var coins = 0
        // Maps the product id to a coin amount. An unlisted id leaves coins at 0, so the score is
        // written back unchanged.
        when (productId) {
            "com.cylelia.math.coins.5k" -> {
                coins = 5000
            }
            "com.cylelia.math.coins.8k" -> {
                coins = 8000
            }
            "com.cylelia.math.coins.12k" -> {
                coins = 12000
            }
        }
        val userId = user?.uid ?: return

        // Consuming makes the pack purchasable again. It happens only after the view model's
        // result is true, so a failed update leaves the purchase unconsumed.
        val onResult = authViewModel?.updateScoreWithCallBack(userId, currentScore + coins)
        onResult?.observe(this, Observer {
            if (it == true) {
                bp?.consumePurchase(productId)
            }
        })
    }

    /**
     * Any billing error shows a message and closes the screen.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        val message = resources.getString(R.string.billing_eror)
        showMessage(this, message)
        this@AddCoinsActivity.finish()
    }

    override fun onDestroy() {
        // Releases the billing service connection before the activity is destroyed.
        bp?.release()
        super.onDestroy()
    }

    override fun onPurchaseHistoryRestored() {

    }

    private fun requestPayment(productId: String) {
        // A purchase starts only when the processor exists, has finished initializing and supports
        // one-time purchases.
        if (bp != null && bp!!.isInitialized() && bp?.isOneTimePurchaseSupported!!) {
            bp?.purchase(this, productId)
        } else {
            showMessage(this, "Can't connect to payment service")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing processor sees the result first; the default handling runs only when the
        // processor does not handle it.
        if (bp != null) if (!bp!!.handleActivityResult(requestCode,
                resultCode,
                data)
        ) super.onActivityResult(requestCode,
            resultCode,
            data)
    }
}
