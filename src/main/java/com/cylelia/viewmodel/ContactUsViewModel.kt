/*
 * getContactUs and getProgress return the repository's properties directly, with no caching or
 * transformation here, and addContactUs is a plain pass-through that returns nothing. The
 * repository is looked up only once, when the ViewModel is built.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.ContactUs
import com.cylelia.repo.ContactRepository

/**
 * This wraps the ContactRepository singleton for reading and saving contact details, with progress
 * reporting.
 */
class ContactUsViewModel(context: Application) : AndroidViewModel(context) {

    private val contactUsRepository = ContactRepository.getInstance(context)
    fun getContactUs(): MutableLiveData<ContactUs> {
        return contactUsRepository.contactUs
    }

    fun addContactUs(contactUs: ContactUs) {
        contactUsRepository.addContactUs(contactUs)
    }

    fun getProgress(): MutableLiveData<PROGRESS_UPDATE> {
        return contactUsRepository.progressUpdate
    }
}
