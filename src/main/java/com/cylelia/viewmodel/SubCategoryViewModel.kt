/*
 * Wraps SubCategoryRepository. The parent category id goes with each write and with
 * initCategoryUpdate, while getCategories and getProgressUpdate return repository LiveData without
 * any id.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.SubCategory
import com.cylelia.repo.SubCategoryRepository
import java.util.ArrayList

class SubCategoryViewModel(context: Application): AndroidViewModel(context) {

    private val subCategoryRepository = SubCategoryRepository.getInstance(context)

    /**
     * Yields SubCategory items despite the method name, and takes no catId.
     */
    fun getCategories(): MutableLiveData<List<SubCategory>> {
        return subCategoryRepository.categories
    }

    fun addCategory(catId: Long, cat: SubCategory) {
        subCategoryRepository.addCategory(catId, cat)
    }

    fun editCategory(catId: Long, cat: SubCategory) {
        subCategoryRepository.editCategory(catId, cat)
    }

    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> {
        return subCategoryRepository.progressUpdate
    }

    fun removeCategory(catId: Long, itemId: Long?) {
        subCategoryRepository.removeCategory(catId, itemId)
    }

    fun initCategoryUpdate(catId: Long) {
        subCategoryRepository.requestCategories(catId)
    }

    fun saveSortOrder(catId: Long, items: ArrayList<SubCategory>?) {
        subCategoryRepository.saveSortOrder(catId, items)
    }

    /**
     * The return type is inferred from the repository's specialTest property.
     */
    fun getSpecialTestStatus() = subCategoryRepository.specialTest

    /**
     * Only the checked flag is passed; no category id goes with it.
     */
    fun setVisibility(checked: Boolean) {
        subCategoryRepository.setVisibility(checked)
    }
}
