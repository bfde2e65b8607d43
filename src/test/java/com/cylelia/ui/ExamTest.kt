/*
 * Drives ExamActivity through its timer, pager, answers, result page and coin charges. The exam
 * helper stores two questions under test 11 and launches the activity through ExamActivity.start
 * from a plain host. page and result then find the QuestionFragment or ResultFragment binding for
 * a question or for the result, and pass moves the main looper's clock so the countdown advances.
 * The tests check that a real test is timed, scored and saved to history, that a practice test
 * shows an answer for 10 coins unless paid, and that favourite and zoom state survive page
 * changes.
 */
package com.cylelia.ui

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.cylelia.AppTest
import com.cylelia.R
import com.cylelia.helper.PreferenceManager
import com.cylelia.model.Category
import com.cylelia.model.Question
import com.cylelia.model.SubCategory
import com.cylelia.ui.activities.ExamActivity
import com.cylelia.ui.activities.PaymentActivity
import com.cylelia.ui.fragments.QuestionFragment
import com.cylelia.ui.fragments.ResultFragment
import com.helper.BillingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ExamTest : AppTest() {
    /** Opens test 11 (90 secs) of category 1 as a dialog would; its questions are stored out of sortOrder: 102 comes first. */
    private fun exam(practice: Boolean = false): ExamActivity {
        // Questions are read from keys spelled QUESTOINS, so the seeded data has to use the same
        // spelling.
        val questions = "CATEGORIES/1/SUB_CATEGORY/11/QUESTOINS"
        db.child("$questions/101").setValue(Question(101, "Second", "a", "b", "c", "d", 2, "because b").apply { sortOrder = 9 })
        // Question 102 is written after 101 but has sortOrder 1 against 9, so it is page one. Its
        // right option is 3, which is why the tests pick rdAnswer3 on it.
        db.child("$questions/102").setValue(Question(102, "First", "a", "b", "c", "d", 3, "because c").apply { sortOrder = 1 })
        // A plain activity makes the launch call, so the intent ExamActivity.start sends can be
        // read back with nextStarted and then used to build the exam.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExamActivity.start(host, Category("Maths", "", 1), SubCategory("Algebra", "", 11, 90), practice)
        return start(ExamActivity::class.java, nextStarted(host))
    }

    /**
     * Looks up a page by its QUESTION argument instead of by pager position, because the order of
     * the fragment manager's list need not match the order of the pages.
     */
    private fun ExamActivity.page(id: Long) = supportFragmentManager.fragments.filterIsInstance<QuestionFragment>()
        .first { (it.requireArguments().getSerializable(QuestionFragment.QUESTION) as Question).id == id }.binding

    /**
     * single() fails if the result page is missing or appears twice.
     */
    private fun ExamActivity.result() = supportFragmentManager.fragments.filterIsInstance<ResultFragment>().single().binding

    /**
     * Turns the pixel text size back into sp so that zoom checks do not depend on screen density.
     * For example, 16 sp at a scaled density of 2 is 32 px, and 32 / 2 gives 16 again.
     */
    private fun TextView.sp() = textSize / resources.displayMetrics.scaledDensity

    private fun pass(secs: Long) {
        // Moves the looper's clock forward by secs and runs whatever has fallen due, so pass(n)
        // stands for n seconds of countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secs))
        settle()
    }

    @Test
    fun aRealTestTimesTheQuestionsAndSavesTheResult() {
        val uid = signIn(coins = 0)
        val exam = exam()
        // With no exit ad to show, the test stays open until it is left.
        exam.interstitialAd!!.adListener.onAdFailedToLoad(3)
        assertFalse(exam.isFinishing)
        // Two questions give the tabs "1" and "2". The extra End Test tab maps to the result page
        // at index 2.
        assertEquals(listOf("1", "2", "End Test"), (0..2).map { exam.binding.tabs.getTabAt(it)!!.text })
        assertEquals("Question # 1/2 ", exam.binding.tvQuestionNo.text)
        assertEquals("First", exam.page(102).tvQuestion.text)
        assertEquals(View.INVISIBLE, exam.page(102).btnShow.visibility)
        // The pager turns down touch, so a swipe cannot change question; only the arrows, the
        // finish button and the tabs move it.
        assertFalse(exam.binding.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))
        pass(5)
        // With 90 seconds to start, the text after 5 idle seconds is pinned to 1:24. Any change in
        // when the first tick fires or how it rounds will show up here.
        assertEquals("1:24 ", exam.binding.tvTimer.text)

        // rdAnswer3 is right for 102. Later, rdAnswer1 on 101 is wrong (its right option is 2),
        // which is where the 1/2 score comes from.
        exam.page(102).rdAnswer3.performClick()
        exam.binding.btnRight.performClick()
        settle()
        assertEquals(1, exam.binding.viewPager.currentItem)
        exam.page(101).rdAnswer1.performClick()
        // On the last question, finishing moves the pager to the result page at index 2.
        exam.binding.btnFinish.performClick()
        settle()
        assertEquals(2, exam.binding.viewPager.currentItem)
        assertEquals("Result ", exam.binding.tvQuestionNo.text)
        assertEquals("1/2", exam.result().tvResult.text)

        exam.result().btnSave.performClick()
        settle()
        assertEquals("Saved..", toast())
        // The key of the saved entry is not known in advance, so the history map is read through
        // its values. single() also shows that one save writes exactly one entry.
        val saved = (value("USER_DATA/$uid/HISTORY") as Map<*, *>).values.single() as Map<*, *>
        assertEquals(listOf("Maths", "Algebra", "1/2"), listOf(saved["mainCategory"], saved["subCategory"], saved["result"]))
    }

    @Test
    fun anEarlierTestsQuestionsDoNotReplaceTheOpenOnes() {
        signIn(coins = 0)
        // An exam on test 11 is opened and closed first. A later write under test 11's questions
        // must then not reach the Geometry exam opened after it.
        exam().finish()
        db.child("CATEGORIES/1/SUB_CATEGORY/12/QUESTOINS/201").setValue(Question(201, "Only", "a", "b", "c", "d", 1, ""))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExamActivity.start(host, Category("Maths", "", 1), SubCategory("Geometry", "", 12, 90))
        val other = start(ExamActivity::class.java, nextStarted(host))
        put("CATEGORIES/1/SUB_CATEGORY/11/QUESTOINS/103", Question(103, "Third", "a", "b", "c", "d", 1, ""))
        // Only question 201 of test 12 is listed. The Third question added under test 11 after the
        // open did not replace or join it.
        assertEquals(listOf("Only"), other.items!!.map { it.title })
    }

    @Test
    fun theTimeOutCountsTheLastAnswerOfEachQuestion() {
        signIn(coins = 0)
        val exam = exam()
        exam.binding.tabs.getTabAt(1)!!.select()
        settle()
        exam.page(101).rdAnswer1.performClick()
        // Switching to option 2, which is 101's right answer, shows that only the last choice is
        // counted. Question 102 is left blank, so the time-out score is 1/2.
        exam.page(101).rdAnswer2.performClick()
        exam.binding.btnLeft.performClick()
        // After 80 of the 90 seconds the exam is still open on the first page.
        pass(80)
        assertEquals(0, exam.binding.viewPager.currentItem)
        // Eleven more seconds make 91, past the 90-second limit, so the pager jumps to the result
        // page without a finish tap.
        pass(11)
        assertEquals(2, exam.binding.viewPager.currentItem)
        assertEquals("1/2", exam.result().tvResult.text)
    }

    @Test
    fun aPracticeTestHasNoTimerAndShowsTheAnswerOnceFor10Coins() {
        val uid = signIn(coins = 25)
        val exam = exam(practice = true)
        pass(5)
        // Practice mode leaves the timer text empty even while time passes.
        assertEquals("", exam.binding.tvTimer.text)
        val page = exam.page(102)
        page.btnShow.performClick()
        // The second tap comes after the answer is already showing and costs nothing: 25 − 10 =
        // 15, not 5.
        page.btnShow.performClick()
        settle()
        assertEquals(View.VISIBLE, page.layoutAnswer.visibility)
        assertEquals("because c", page.tvExlaination.text)
        assertEquals(15L, value("USER_DATA/$uid/USER_SCORE"))
    }

    @Test
    fun theAnswerIsFreeWhenPaidAndUnder10CoinsOffersMoreCoins() {
        val uid = signIn(coins = 9)
        val exam = exam(practice = true)
        exam.page(102).btnShow.performClick()
        settle()
        // With 9 coins, one short of the 10-coin price, the answer stays hidden and nothing is
        // charged.
        assertEquals(View.GONE, exam.page(102).layoutAnswer.visibility)
        assertEquals(9L, value("USER_DATA/$uid/USER_SCORE"))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnUpgrade).performClick()
        assertEquals(PaymentActivity::class.java.name, nextStarted(exam)!!.component!!.className)

        // Once the paid flag is set, the same tap shows the answer for free, so the score stays at
        // 9.
        BillingData.setPaid(true)
        exam.page(102).btnShow.performClick()
        settle()
        assertEquals(View.VISIBLE, exam.page(102).layoutAnswer.visibility)
        assertEquals(9L, value("USER_DATA/$uid/USER_SCORE"))
    }

    @Test
    fun theFavouriteToggleIsStoredAndTheZoomCarriesToTheNextPage() {
        val uid = signIn(coins = 0)
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).defaultZoomLevel = 16f
        // A favourite stored as plain true is enough to check 101's toggle when the exam opens.
        db.child("USER_DATA/$uid/FAVOURITES/101").setValue(true)
        val exam = exam()
        val first = exam.page(102)
        assertEquals(listOf(false, true), listOf(first.toggleFav.isChecked, exam.page(101).toggleFav.isChecked))
        first.toggleFav.performClick()
        settle()
        // Checking the toggle stores the whole question under its id, and its title can be read
        // back. Unchecking deletes that node.
        assertEquals("First", (value("USER_DATA/$uid/FAVOURITES/102") as Map<*, *>)["title"])
        first.toggleFav.performClick()
        settle()
        assertNull(value("USER_DATA/$uid/FAVOURITES/102"))

        // Each plus step adds 0.3 sp, so 16 becomes 16.3.
        first.plusButton.performClick()
        assertEquals(16.3f, first.tvQuestion.sp(), 0.01f)
        exam.binding.btnRight.performClick()
        settle()
        // The next page starts at the zoom saved by the previous page, not at the 16 default.
        assertEquals(16.3f, exam.page(101).tvQuestion.sp(), 0.01f)
    }

    @Test
    fun theZoomStaysInside16To40Sp() {
        signIn(coins = 0)
        val prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication())
        prefs.defaultZoomLevel = 16f
        val page = exam().page(102)
        page.minusButton.performClick()
        // 16 sp is the floor, so minus at 16 leaves the size unchanged.
        assertEquals(16f, page.tvQuestion.sp(), 0.01f)
        // A fresh exam is opened after this, so its page is built at 39.9.
        prefs.defaultZoomLevel = 39.9f
        val top = exam().page(102)
        top.plusButton.performClick()
        // 39.9 + 0.3 = 40.2 would pass the 40 cap, so the step is refused instead of being clipped
        // to 40.
        assertEquals(39.9f, top.tvQuestion.sp(), 0.01f)
        top.minusButton.performClick()
        // The step down, 39.9 − 0.3 = 39.6, is written back to the preference, and later pages
        // start from that value.
        assertEquals(39.6f, prefs.defaultZoomLevel, 0.01f)
    }
}
