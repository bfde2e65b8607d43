/*
 * Shows contact details delivered by the view model and lets the user open email, a WhatsApp URL,
 * YouTube or Skype from them. onCreate inflates the binding, gets ContactUsViewModel and observes
 * two streams. Contact data is cached in contact and drawn by fillContact. Progress states drive
 * handleProgress.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivityContactUsBinding
import com.cylelia.helper.openSkype
import com.cylelia.helper.openUrl
import com.cylelia.helper.sendEmail
import com.cylelia.helper.showMessage
import com.cylelia.model.ContactUs
import com.cylelia.ui.base.SecureActivity
import com.cylelia.viewmodel.ContactUsViewModel

class ContactUSActivity : SecureActivity() {

    lateinit var binding: ActivityContactUsBinding
    var contactUsViewModel: ContactUsViewModel? = null
    /**
     * Stays null until the first non-null contact arrives, so taps on any link before then do
     * nothing.
     */
    var contact:ContactUs?=null
    companion object {
        /**
         * Starts the screen from an Activity with no extras.
         */
        fun start(context: Activity) {
            val starter = Intent(context, ContactUSActivity::class.java)
             context.startActivity(starter)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Bound to this activity, so the same model instance is returned after a configuration
        // change.
        contactUsViewModel = ViewModelProvider(this).get(ContactUsViewModel::class.java)
        binding.imgBack.setOnClickListener { finish() }
        // Null emissions are skipped, keeping the previous contact and its views as they were.
        contactUsViewModel?.getContactUs()?.observe(this, Observer {
            if (it != null) {
                this.contact = it
                fillContact(it)

            }
        })

        contactUsViewModel?.getProgress()?.observe(this, Observer {
            handleProgress(it)
        })

        binding.layoutEmail.setOnClickListener {
            contact?.let {
                // Only the address comes from the contact; the other two arguments are empty
                // strings.
                sendEmail(this@ContactUSActivity,it.email,"","")
            }
        }
        binding.layoutWhatsapp.setOnClickListener {
            contact?.let {
                openUrl(this@ContactUSActivity,it.whatsUrl)
            }
        }
        binding.layoutYoutube.setOnClickListener {
            contact?.let {
                openUrl(this@ContactUSActivity,it.youtube)
            }
        }
        binding.layoutSkype.setOnClickListener {
            contact?.let {
                openSkype(this@ContactUSActivity,it.skype)
            }
        }

    }

    private fun handleProgress(it: PROGRESS_UPDATE?) {
        // The bar shows only for WORKING; every other value, null included, hides it.
        if (it == PROGRESS_UPDATE.WORKING) binding.progressBar.visibility = View.VISIBLE else binding.progressBar.visibility = View.GONE
        // Only ERROR and SUCCESS show a message; WORKING and null show none.
        if (it == PROGRESS_UPDATE.ERROR) {
            showMessage(this, getString(R.string.error))
        } else if (it == PROGRESS_UPDATE.SUCCESS) {
            showMessage(this, getString(R.string.success_))
        }
    }
    /**
     * Views are only ever made visible here, never hidden, so an entry shown for one contact stays
     * shown if a later contact leaves that field empty.
     */
    fun fillContact(contact: ContactUs) {
        // Text is set for every field, even null or empty ones; only visibility depends on
        // content.
        binding.etTitle.setText(contact.title)
        binding.etEmail.setText(contact.email)
        binding.etWhatapp.setText(contact.whatsUrl)
        binding.etYoutube.setText(contact.youtube)
        binding.etSkype.setText(contact.skype)
        binding.etDescription.setText(contact.description)

        // Only reveal the entries that actually have a value
        if (contact.title.isNullOrEmpty().not())
            binding.etTitle.visibility=View.VISIBLE
        if (contact.email.isNullOrEmpty().not())
            binding.layoutEmail.visibility=View.VISIBLE
        if (contact.whatsUrl.isNullOrEmpty().not())
            binding.layoutWhatsapp.visibility=View.VISIBLE
        if (contact.youtube.isNullOrEmpty().not())
            binding.layoutYoutube.visibility=View.VISIBLE
        if (contact.skype.isNullOrEmpty().not())
            binding.layoutSkype.visibility=View.VISIBLE
        if (contact.description.isNullOrEmpty().not())
            binding.etDescription.visibility=View.VISIBLE


    }
}
