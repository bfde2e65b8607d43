/*
 * Forwards question reads, adds, removals, loads and reordering to QuestionsRepository. Every
 * write and load takes the two ids in the same order, the category or main id first and the
 * subcategory id second.
 */
package com.cylelia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.model.Question
import com.cylelia.repo.QuestionsRepository
import java.util.ArrayList
import java.util.HashMap

class QuestionViewModel(context: Application):
    AndroidViewModel(context) {

    private val questionsRepository = QuestionsRepository.getInstance(context)

    init {
        // Resets the repository's progress to IDLE each time this ViewModel is created, so
        // observers start from IDLE rather than the last posted status. Because this uses
        // setValue, construction must happen on the main thread.
        questionsRepository.progressUpdate.value = PROGRESS_UPDATE.IDLE
    }
    fun getQuestions(): MutableLiveData<List<Question>> {
        return questionsRepository.questions
    }

    fun addQuestion(catId: Long, subCatid: Long, question: Question) {
        questionsRepository.addQuestion(catId, subCatid, question)
    }

    fun addQuestions(main: Long, sub: Long, listQuestions: HashMap<String, Question>) {
        questionsRepository.addQuestions(main, sub, listQuestions)
    }

    fun getProgressUpdate(): MutableLiveData<PROGRESS_UPDATE> {
        return questionsRepository.progressUpdate
    }

    fun removeQuestion(catId: Long, subCatid: Long, itemId: Long) {
        questionsRepository.removeQuestion(catId, subCatid, itemId)
    }

    /**
     * Only asks the repository to load questions for the pair; it returns nothing itself.
     */
    fun initQuestionsUpdate(catId: Long, subCatid: Long) {
        questionsRepository.requestQuestions(catId, subCatid)
    }

    fun saveSortOrder(main: Long, sub: Long, items: ArrayList<Question>) {
        questionsRepository.saveSortOrder(main, sub, items)
    }
}
