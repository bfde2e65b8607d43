/*
 * Shows a full-screen splash, optionally refreshes the paid-purchase flag, then opens the home or
 * login screen. When Play services are available, billing starts first and its callbacks
 * (onBillingInitialized or onBillingError) call observeAuth; otherwise observeAuth runs straight
 * from onCreate. observeAuth watches the view model's authenticated user, and each emitted value
 * schedules a navigation after a 2000 ms delay. onDestroy releases the billing processor and
 * cancels the pending navigation job.
 */
package com.cylelia.ui.activities

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.model.User
import com.cylelia.viewmodel.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity(), BillingProcessor.IBillingHandler {
    private val TAG = "SplashActivity"
    var authViewModel: AuthViewModel? = null

    var bp: BillingProcessor? = null
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initAuthViewModel()
        // In this branch observeAuth is reached only through a billing callback, so navigation
        // waits for billing to initialize or fail.
        if (isGooglePlayServicesAvailable()) {
            bp = BillingProcessor(
                this,
                "YOUR_LICENSE_KEY",
                this
            )
            bp?.initialize()
        } else {
            observeAuth()
        }

    }

    /**
     *  Show Google Play Service Dialog if is out of date.
     */
    fun isGooglePlayServicesAvailable(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        // Any result other than SUCCESS returns false and billing is skipped. The error dialog
        // appears only for user-resolvable results, with 2404 as its request code.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 2404)?.show()
            }
            return false
        }
        return true
    }

    /**
     *  If user is authenticated then show HOME else show LOGIN
     */
    fun observeAuth() {
        // The observer is tied to this activity's lifecycle, and each emitted user schedules a
        // navigation. If the view model is null, nothing is observed.
        authViewModel?.checkIfUserIsAuthenticated()?.observe(this, Observer { user ->
            run {
                postDelayed(user)
            }
        })
    }

    fun postDelayed(user: User?) {
        // The job is cancelled in onDestroy, so a splash left or recreated during the 2000 ms
        // delay opens nothing.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            // A null user, or one whose isAuthenticated is false, goes to login. MainActivity is
            // told whether the launching intent carried the "isDailyTest" extra.
            if (user != null && user.isAuthenticated) {
                MainActivity.start(this@SplashActivity, intent.hasExtra("isDailyTest"))
            } else {
                LoginActivity.start(this@SplashActivity)
            }
        }
    }

    /**
     *  Initialize the auth view model
     */
    private fun initAuthViewModel() {
        authViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
    }

    override fun onBillingInitialized() {
        // If loading owned purchases fails, the paid flag keeps its previous value, but navigation
        // still proceeds.
        if (bp?.loadOwnedPurchasesFromGoogle() == true) {

            if (bp?.isPurchased("com.cylelia.math.paid") == true) {
                BillingData.setPaid(true)
            } else {
                BillingData.setPaid(false)
            }
        }
        observeAuth()
    }

    /**
     * A billing error still leads to the auth check, so the splash is never stuck waiting on
     * billing.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        observeAuth()
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {

    }

    override fun onPurchaseHistoryRestored() {

    }

    override fun onDestroy() {
        bp?.release()
        job?.cancel()
        super.onDestroy()
    }
}
