/*
 * Forwards banner reads, writes and progress lookups to the BannerRepository obtained once at
 * construction.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.Banner
import com.cylelia.repo.BannerRepository

class BannerViewModel(context: Application) : AndroidViewModel(context) {

    private val bannerRepository = BannerRepository.getInstance(context)
    /**
     * loadBitmap defaults to false and is passed unchanged to the repository.
     */
    fun getBanner(loadBitmap: Boolean = false): MutableLiveData<Banner> {
        return bannerRepository.getBanner(loadBitmap)
    }

    fun addBanner(banner: Banner) {
        bannerRepository.addBanner(banner)
    }

    fun getProgress(): MutableLiveData<PROGRESS_UPDATE> {
        return bannerRepository.progressUpdate
    }
}
