/*
 * Sells the one-time product "com.cylelia.math.paid" through the anjlab BillingProcessor, which
 * onCreate creates only when Google Play services are available; otherwise the screen closes. The
 * processor reports back through the IBillingHandler callbacks. onBillingInitialized reloads owned
 * purchases, stores the result in BillingData, and then either relabels or enables the submit
 * button. onProductPurchased marks BillingData paid, and onBillingError closes the screen. The
 * submit button goes through requestPayment, and the processor is released in onDestroy.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.databinding.ActivityPaymentBinding
import com.cylelia.helper.showMessage
import com.cylelia.ui.base.SecureActivity

class PaymentActivity: SecureActivity(), BillingProcessor.IBillingHandler {


    lateinit var binding: ActivityPaymentBinding
    var bp: BillingProcessor? = null
    private val TAG = "PaymentActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.imgBack.setOnClickListener {
            finish()
        }


        // Without Play services no processor is created and the activity finishes, so bp stays
        // null and every later bp?. call does nothing.
        if (isGooglePlayServicesAvailable()) {
            val licenseKey = "YOUR_PLAY_LICENSE_KEY"
            bp = BillingProcessor(this, licenseKey, this)
            bp?.initialize()
        }
        else
        {
            finish()
        }

        binding.btnSubmit.setOnClickListener {

            requestPayment()
        }

    }

    private fun requestPayment() {
        // Comparing with == true makes a null or not-yet-initialized processor count as not ready,
        // so an early tap shows the message instead of buying.
        if (bp?.isInitialized==true && bp?.isOneTimePurchaseSupported==true)
        {
            bp?.purchase(this,"com.cylelia.math.paid")
        }
        else
        {
            showMessage(this,"Can't connect to payment service")
        }
    }


    fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        // A failed status returns false in every case; Play's own resolution dialog is shown first
        // only when the error is user-resolvable.
        if (status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404)?.show()
            }
            return false
        }
        return true
    }

    override fun onBillingInitialized() {
        // BillingData is updated only when the reload succeeds; if it returns false, the paid flag
        // keeps its previous value and the button is left untouched.
        if (bp?.loadOwnedPurchasesFromGoogle() == true) {

            if (bp?.isPurchased("com.cylelia.math.paid") == true) {
                BillingData.setPaid(true)
            } else {
                BillingData.setPaid(false)
            }

            // An owned product only changes the button label, while an unowned one gets the button
            // enabled for buying.
            if (BillingData.isPaid()) {
                binding.btnSubmit.text=resources.getString(R.string.already_paid)
            } else {
                binding.btnSubmit.isEnabled = true
            }
        }

    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Only the paid product's id sets the flag; other ids are ignored.
        if (productId=="com.cylelia.math.paid")
        {
            BillingData.setPaid(true)
        }
    }

    override fun onPurchaseHistoryRestored() {


    }

    /**
     * Any billing error shows the message and closes the screen.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        showMessage(this, resources.getString(R.string.billing_eror))
        finish()
    }

    override fun onDestroy() {
        // bp is null when Play services were missing, so nothing is released then.
        bp?.release()
        super.onDestroy()
    }


    companion object
    {
        // Starts the screen with no extras.
        fun start(context: Activity) {
            val intent = Intent(context, PaymentActivity::class.java)
            context.startActivity(intent)
        }
    }
}
