/*
 * Covers the history and favourites screens reached from Home. swipe reaches into
 * ItemTouchHelper's private callback to hand a row a left swipe, which is where a user's gesture
 * ends. favourites seeds three questions, and explore walks Home → FavouriteActivity →
 * FavExploreActivity at a chosen row. The tests check that a swipe deletes the stored entry and
 * that the empty placeholder appears after the last one. They also check that the explore pager
 * opens at the tapped question, charges 10 coins for an answer unless paid, and shrinks when a
 * favourite is unchecked.
 */
package com.cylelia.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.cylelia.AppTest
import com.cylelia.R
import com.cylelia.helper.PreferenceManager
import com.cylelia.model.Question
import com.cylelia.model.TestResult
import com.cylelia.ui.activities.FavouriteActivity
import com.cylelia.ui.activities.HistoryActivity
import com.cylelia.ui.activities.MainActivity
import com.cylelia.ui.activities.PaymentActivity
import com.cylelia.ui.adapters.HistoryAdapter
import com.cylelia.ui.favouritesexplore.FavExploreActivity
import com.cylelia.ui.favouritesexplore.FavQuestionFragment
import com.helper.BillingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class HistoryAndFavouritesTest : AppTest() {

    /** Does what a user's swipe ends in: the attached ItemTouchHelper's callback gets the row. */
    private fun swipe(rows: RecyclerView, position: Int) {
        // Expects the touch helper to be the list's first item decoration; any other decoration at
        // index 0 makes this cast fail.
        val helper = rows.getItemDecorationAt(0) as ItemTouchHelper
        // mCallback is a private field of ItemTouchHelper, so reflection is the only way to reach
        // the callback here.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper)
        (callback as ItemTouchHelper.Callback).onSwiped(rows.findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
        settle()
    }

    @Test
    fun historyFromHomeShowsSavedResultsAndASwipeDeletesOne() {
        val uid = signIn()
        // Two results are keyed 1 and 2, each carrying its own id, with result texts "1/5" and
        // "2/5".
        for (id in 1L..2L) db.child("USER_DATA/$uid/HISTORY/$id").setValue(TestResult("Maths", "Algebra $id", "$id/5").also { it.id = id })
        val home = start(MainActivity::class.java)
        home.binding.btnHistory.performClick()
        val history = start(HistoryActivity::class.java, nextStarted(home))

        val rows = history.binding.rView
        val row = rows.findViewHolderForAdapterPosition(1) as HistoryAdapter.MyViewHolder
        // Position 1 holds "Algebra 2", so rows keep their key order. The result text on screen
        // ends in a space.
        assertEquals(listOf("Maths", "Algebra 2", "2/5 "), listOf(row.tvMain, row.tvSub, row.tvResult).map { it.text.toString() })
        // The first swipe deletes key 1 from both the database and the list. The placeholder stays
        // hidden while one row remains.
        swipe(rows, 0)
        assertNull(value("USER_DATA/$uid/HISTORY/1"))
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals(View.GONE, history.binding.llEmpty.visibility)
        swipe(rows, 0)
        assertEquals(View.VISIBLE, history.binding.llEmpty.visibility)
    }

    /**
     * Favourites 1 to 3 all have 2 as their right option and "why" plus the id as explanation. The
     * pager shows them in key order.
     */
    private fun favourites(uid: String) = (1L..3L).forEach { id ->
        db.child("USER_DATA/$uid/FAVOURITES/$id").setValue(Question(id, "Q$id", "a", "b", "c", "d", 2, "why $id"))
    }

    private fun explore(uid: String, at: Int): FavExploreActivity {
        val home = start(MainActivity::class.java)
        home.binding.btnFav.performClick()
        val list = start(FavouriteActivity::class.java, nextStarted(home))
        // at is the adapter position that is tapped, and the explore pager is expected to open at
        // the same index.
        list.binding.rView.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        return start(FavExploreActivity::class.java, nextStarted(list))
    }

    /**
     * The pager keeps neighbouring pages resumed as well, so the page on screen is picked out by
     * userVisibleHint, which the pager sets on its current page.
     */
    private fun FavExploreActivity.page() = supportFragmentManager.fragments
        .filterIsInstance<FavQuestionFragment>().first { it.isResumed && it.userVisibleHint }

    @Test
    fun aFavouriteOpensAtItsQuestionWithArrowsAndAPaidForAnswer() {
        val uid = signIn(coins = 25)
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).defaultZoomLevel = 16f
        favourites(uid)
        val explore = explore(uid, 1)

        assertEquals(1, explore.binding.viewPager.currentItem)
        assertEquals("Q2", explore.page().binding.tvQuestion.text.toString())
        explore.page().binding.plusButton.performClick()
        explore.binding.btnRight.performClick()
        settle()
        assertEquals("Q3", explore.page().binding.tvQuestion.text.toString())
        // The zoom kept on Q2 carries to the page the pager built ahead.
        with(explore.page().binding.tvQuestion) { assertEquals(16.3f, textSize / resources.displayMetrics.scaledDensity, 0.01f) }
        // Q3 is the last of three favourites, so the right arrow is hidden.
        assertEquals(View.INVISIBLE, explore.binding.btnRight.visibility)

        explore.page().binding.btnShow.performClick()
        settle()
        assertEquals(View.VISIBLE, explore.page().binding.layoutAnswer.visibility)
        // 25 coins less 10 for the answer.
        assertEquals(15L, value("USER_DATA/$uid/USER_SCORE"))

        // Unchecked, the favourite is removed, and the pager follows the favourites list.
        explore.page().binding.toggleFav.performClick()
        settle()
        assertNull(value("USER_DATA/$uid/FAVOURITES/3"))
        // After the uncheck the adapter count drops from 3 to 2, so the pager follows the
        // favourites list as it changes.
        assertEquals(2, explore.binding.viewPager.adapter!!.count)
    }

    @Test
    fun aSwipeDeletesAFavouriteAndTheLastOneLeavesThePlaceholder() {
        val uid = signIn()
        db.child("USER_DATA/$uid/FAVOURITES/7").setValue(Question(7, "Q7", "a", "b", "c", "d", 1, ""))
        // The list is opened straight from an intent that carries the uid in USER_ID, without
        // going through Home.
        val list = start(FavouriteActivity::class.java, android.content.Intent().putExtra(FavouriteActivity.USER_ID, uid))
        assertEquals(View.GONE, list.binding.llEmpty.visibility)
        swipe(list.binding.rView, 0)
        assertNull(value("USER_DATA/$uid/FAVOURITES/7"))
        assertEquals(0, list.binding.rView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.binding.llEmpty.visibility)
    }

    @Test
    fun showAnswerIsFreeWhenPaidAndUnderTenCoinsAsksForMore() {
        val uid = signIn(coins = 5)
        favourites(uid)
        var explore = explore(uid, 0)
        explore.page().binding.btnShow.performClick()
        settle()
        // Five coins are under the 10-coin price, so the answer stays hidden and the score is
        // untouched.
        assertEquals(View.GONE, explore.page().binding.layoutAnswer.visibility)
        assertEquals(5L, value("USER_DATA/$uid/USER_SCORE"))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnUpgrade).performClick()
        assertEquals(PaymentActivity::class.java.name, nextStarted(explore)!!.component!!.className)

        BillingData.setPaid(true)
        // A new explore screen is opened after the paid flag is set, so this check does not depend
        // on the already open one noticing the flag.
        explore = explore(uid, 0)
        explore.page().binding.btnShow.performClick()
        settle()
        assertEquals(View.VISIBLE, explore.page().binding.layoutAnswer.visibility)
        assertEquals(5L, value("USER_DATA/$uid/USER_SCORE"))
    }
}
