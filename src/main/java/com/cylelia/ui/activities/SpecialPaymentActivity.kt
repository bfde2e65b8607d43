/*
 * Sells the product "com.cylelia.math.special" for one SubCategory and records the sale through
 * SpecialViewModel. onCreate reads the user id and SubCategory that start puts in the intent,
 * creates the BillingProcessor only when Play services are available, and then begins observing
 * the view model's progress. Submit launches the purchase and disables the button.
 * onProductPurchased hands the user id and category id to addSpecial. When progress turns SUCCESS,
 * the observer consumes the product, which lets it be bought again, and closes the screen after a
 * short delay.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivitySpecialPaymentBinding
import com.cylelia.helper.showMessage
import com.cylelia.model.SubCategory
import com.cylelia.ui.base.SecureActivity
import com.dorreria.SpecialViewModel

class SpecialPaymentActivity: SecureActivity(), BillingProcessor.IBillingHandler {

    lateinit var binding: ActivitySpecialPaymentBinding
    var bp: BillingProcessor? = null
    private val TAG = "PaymentActivity"

    /**
     * userId and subCategory stay null when the activity is launched without these extras.
     */
    var userId: String?=null
    var subCategory: SubCategory?=null
    var specialViewModel: SpecialViewModel?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId=intent.getStringExtra(USER_ID)
        // Casting to a nullable type makes a missing extra give null instead of throwing.
        subCategory= intent.getSerializableExtra(SUB_CATEGORY) as SubCategory?
        binding = ActivitySpecialPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.imgBack.setOnClickListener {
            finish()
        }


        // Without Play services bp stays null and the screen finishes.
        if (isGooglePlayServicesAvailable()) {
            val licenseKey = "YOUR_PLAY_LICENSE_KEY"
            bp = BillingProcessor(this, licenseKey, this)
            bp?.initialize()
        }
        else
        {
            finish()
        }

        specialViewModel=ViewModelProvider(this)[SpecialViewModel::class.java]
        binding.btnSubmit.setOnClickListener {
            requestPayment()
        }

        observeProgressUpdate()
        // A null subCategory sets the title text to null.
        binding.etTitle.text=subCategory?.title

    }


    private fun observeProgressUpdate() {
        // An earlier add leaves SUCCESS behind; only this screen's purchase may close it.
        specialViewModel?.getProgressUpdate()?.value = PROGRESS_UPDATE.IDLE
        // The observer is tied to this activity's lifecycle.
        specialViewModel?.getProgressUpdate()?.observe(this) {
            if(it==PROGRESS_UPDATE.SUCCESS)
            {
                // Consuming happens only after addSpecial reports SUCCESS, so the sale is recorded
                // before the product is consumed.
                bp?.consumePurchase("com.cylelia.math.special")
                exit()
            }
        }
    }

    fun exit(){
        showMessage(this,"Purchased..")
        // The no-argument Handler posts to the calling thread's looper, and finish runs 500 ms
        // after the message is shown.
        Handler().postDelayed(Runnable {
            finish()
        },500)
    }


    private fun requestPayment() {
        if (bp?.isInitialized==true && bp?.isOneTimePurchaseSupported==true)
        {
            bp?.purchase(this,"com.cylelia.math.special")
            // The button stays disabled after the flow starts; only onBillingInitialized enables
            // it again.
            binding.btnSubmit.isEnabled=false
        }
        else
        {
            showMessage(this,"Can't connect to payment service")
        }
    }


    fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404)?.show()
            }
            return false
        }
        return true
    }

    override fun onBillingInitialized() {
        if (bp?.loadOwnedPurchasesFromGoogle() == true) {

            // The flag is taken from the paid product, not the special one, and the button is
            // enabled whatever the result.
            if (bp?.isPurchased("com.cylelia.math.paid") == true) {
                BillingData.setPaid(true)
            } else {
                BillingData.setPaid(false)
            }

            binding.btnSubmit.isEnabled = true

        }

    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Only the special product's id leads to saving.
        if (productId=="com.cylelia.math.special")
        {
            saveBillingInformation()
        }
    }




    private fun saveBillingInformation() {
        // addSpecial runs only when both userId and subCategory are non-null; otherwise nothing is
        // saved and no SUCCESS arrives to close the screen.
        userId?.let { uid ->
            subCategory?.let { category ->
                specialViewModel?.addSpecial(uid,category.id.toString())
            }
        }
    }

    override fun onPurchaseHistoryRestored() {


    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        // Any billing error shows the message and closes the screen.
        showMessage(this, resources.getString(R.string.billing_eror))
        finish()
    }

    override fun onDestroy() {
        bp?.release()
        super.onDestroy()
    }


    companion object
    {
        // These are the intent extra keys that start writes and onCreate reads.
        const val USER_ID="USER_ID"
        const val SUB_CATEGORY="SUB_CATEGORY"
        fun start(context: Activity, uid: String, subCategory: SubCategory) {
            val intent = Intent(context, SpecialPaymentActivity::class.java)
            intent.putExtra(USER_ID,uid)
            // The SubCategory goes in as a Serializable and comes back through
            // getSerializableExtra in onCreate.
            intent.putExtra(SUB_CATEGORY,subCategory)
            context.startActivity(intent)
        }
    }
}
