/*
 * Exposes category lists, daily-test and special-test state and progress from CategoryRepository.
 * It forwards add, edit, remove and sort-order changes to the repository with no checks of its
 * own.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import com.cylelia.repo.CategoryRepository
import java.util.ArrayList

class CategoryViewModel(context: Application): AndroidViewModel(context) {

    private val categoryRepository = CategoryRepository.getInstance(context)

    fun getCategories(): MutableLiveData<List<Category>> {
        return categoryRepository.categories
    }

    fun addCategory(cat: Category) {
        categoryRepository.addCategory(cat)
    }

    /**
     * A null itemId is passed on as is; this class does not reject it.
     */
    fun removeCategory(itemId: Long?) {
        categoryRepository.removeCategory(itemId)
    }
    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> {
        return categoryRepository.progressUpdate
    }

    /**
     * Passes the list, or null, straight to the repository without checking it.
     */
    fun saveSortOrder(items: ArrayList<Category>?) {
        categoryRepository.saveSortOrder(items)
    }

    fun getDailyTestCategory(): MutableLiveData<SubCategory> = categoryRepository.dailyTest

    fun getSpecialTestStatus(): MutableLiveData<Boolean> = categoryRepository.specialTest

    fun editCategory(category: Category) = categoryRepository.editCategory(category)

}
