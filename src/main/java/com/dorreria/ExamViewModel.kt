/*
 * Keeps one exam session's state for a screen. Answers go into userAnswers keyed by question id,
 * and calculateResult turns them into a score string. A countdown timer reports the remaining
 * milliseconds and then signals the end of the test. Favourite flags and saving results are handed
 * straight to ExamRepository.
 */
package com.dorreria

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylelia.model.Question
import com.cylelia.model.TestResult
import com.obralia.ExamRepository

class ExamViewModel(context: Application) : AndroidViewModel(context) {
    private val examRepository: ExamRepository = ExamRepository.getInstance(context)
    val timerUpdate = MutableLiveData<Long>()
    val finishTest = MutableLiveData<Boolean>()
    val result = MutableLiveData<String>()

    fun setFav(userId: String, question: Question, fav: Boolean) {
        examRepository.setFav(userId, question, fav)
    }

    fun isFav(userId: String, questionId: Long) = examRepository.isFav(userId, questionId)

    /**
     * Only answered questions can score, and the denominator is the whole list. For example, 10
     * questions with 3 answered and 2 of those right gives "2/10". An empty list gives "0/0".
     */
    fun calculateResult(list: List<Question>) {
        var correctAnswers = 0
        userAnswers.forEach { entry ->
            val question = list.find { it.id == entry.key }
            // An answer whose id is missing from the list gives a null question, which never
            // equals the Int answer, so it is not counted.
            if (question?.correctAnswer == entry.value) correctAnswers++
        }

        result.postValue("${correctAnswers}/${list.size}")
    }


    /**
     * Put replaces an earlier answer for the same question id, so only the latest choice is
     * scored.
     */
    val userAnswers = LinkedHashMap<Long, Int>()

    private var countDownTimer: CountDownTimer? = null
    private val interval: Long = 1000
    /**
     * A second call cancels the earlier timer before starting the new one.
     */
    fun startCountDownTimer(secs: Int) {
        stopCountDown()
        // Multiplying by 1000L keeps the millisecond total in Long and avoids Int overflow for
        // long exams. Ticks arrive about every 1000 ms.
        countDownTimer = object : CountDownTimer(secs * 1000L, interval) {
            override fun onFinish() {
                finishTest.postValue(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                timerUpdate.postValue(millisUntilFinished)
            }
        }


        countDownTimer?.start()
    }

    fun saveTestResults(testResult: TestResult, uid: String): MutableLiveData<Boolean> {
        return examRepository.saveTestResults(testResult,uid)
    }

    /**
     * Cancelling posts nothing to finishTest, so a stopped exam does not report itself as
     * finished.
     */
    fun stopCountDown() {
        countDownTimer?.cancel()
    }

    override fun onCleared() {
        // Cancelling here stops the timer from posting to LiveData after the ViewModel is gone.
        stopCountDown()
    }


}
