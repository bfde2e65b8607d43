/*
 * Tests SubCategoryActivity's list of tests in a category. open stores a free 600-second test 11
 * and a locked 300-second test 12 under the given category and starts the screen on it; row and
 * isFree read a list row and its chkFree toggle. The tests check that a free test's practice
 * button starts ExamActivity with answers shown, and that unlocking a locked test costs 1000 coins
 * in an ordinary category and is recorded under SPECIAL. In the special category the unlock costs
 * 5000 and ignores the paid flag. Changes for an earlier user or category must leave the open list
 * alone.
 */
package com.cylelia.ui

import android.content.Intent
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.cylelia.AppTest
import com.cylelia.R
import com.cylelia.helper.specialcat
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import com.cylelia.ui.activities.ExamActivity
import com.cylelia.ui.activities.SubCategoryActivity
import com.google.firebase.auth.FirebaseAuth
import com.helper.BillingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SubCategoryTest : AppTest() {

    private fun open(main: Category): SubCategoryActivity {
        db.child("CATEGORIES/${main.id}/SUB_CATEGORY/11").setValue(SubCategory("Free", "", 11, 600))
        db.child("CATEGORIES/${main.id}/SUB_CATEGORY/12").setValue(SubCategory("Locked", "", 12, 300, false))
        return start(SubCategoryActivity::class.java, Intent().putExtra(SubCategoryActivity.MAIN_CATEGORY, main))
    }

    private fun SubCategoryActivity.row(i: Int) = binding.rView.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * chkFree being checked is how a row shows that its test can be opened without unlocking.
     */
    private fun SubCategoryActivity.isFree(i: Int) = row(i).findViewById<ToggleButton>(R.id.chkFree).isChecked

    /**
     * Both dialogs are read as androidx AlertDialogs; their findViewById can return null, hence
     * the !! where it is used.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun aFreeTestOpensTheExamTypeDialogAndALockedOneUnlocksFor1000Coins() {
        val uid = signIn(coins = 1500)
        val screen = open(Category("Maths", "", 1))
        assertEquals("Free", screen.row(0).findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("600 secs", screen.row(0).findViewById<TextView>(R.id.tvExamTime).text)
        // The false in the constructor leaves test 12 locked.
        assertEquals(listOf(true, false), listOf(screen.isFree(0), screen.isFree(1)))

        screen.row(0).performClick()
        dialog().findViewById<TextView>(R.id.btn_practive)!!.performClick()
        val exam = nextStarted(screen)!!
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
        assertEquals(11L, (exam.getSerializableExtra(ExamActivity.SUB_CATEGORY) as SubCategory).id)
        // The practice button sends SHOW_ANSWERS as true. The default of false makes a missing
        // extra fail the check.
        assertEquals(true, exam.getBooleanExtra(ExamActivity.SHOW_ANSWERS, false))

        screen.row(1).performClick()
        dialog().findViewById<TextView>(R.id.btnUnlock)!!.performClick()
        settle()
        // 1500 − 1000 = 500 coins are left after the unlock.
        assertEquals(500L, value("USER_DATA/$uid/USER_SCORE"))
        assertEquals(true, value("USER_DATA/$uid/SPECIAL/12"))
        assertEquals(true, screen.isFree(1))
    }

    @Test
    fun anEarlierCategoryOrUserLeavesTheListShownAsItIs() {
        val ann = signIn("ann@example.com", coins = 0)
        open(Category("Maths", "", 1))
        FirebaseAuth.getInstance().signOut()
        signIn("bob@example.com", coins = 0)
        val screen = open(Category("Physics", "", 2))
        // Test 12 is marked unlocked for the first user only, so the second user's row must stay
        // locked.
        put("USER_DATA/$ann/SPECIAL/12", true)
        assertEquals(false, screen.isFree(1))
        // A new test under category 1 must not join the Physics list, which keeps its own two
        // rows.
        put("CATEGORIES/1/SUB_CATEGORY/13", SubCategory("Other", "", 13, 60))
        assertEquals(2, screen.binding.rView.adapter!!.itemCount)
    }

    @Test
    fun aSpecialTestStaysLockedWhenPaidAndCosts5000CoinsTooFewChangeNothing() {
        val uid = signIn(coins = 4999)
        // The paid flag is set, yet test 12 in the special category still shows as locked.
        BillingData.setPaid(true)
        val screen = open(specialcat)
        assertEquals(false, screen.isFree(1))
        screen.row(1).performClick()
        dialog().findViewById<TextView>(R.id.btnUnlock)!!.performClick()
        settle()
        // 4999 is one coin short of 5000, so nothing is charged and nothing is written under
        // SPECIAL.
        assertEquals("Not Enough Coins", toast())
        assertEquals(4999L, value("USER_DATA/$uid/USER_SCORE"))
        assertNull(value("USER_DATA/$uid/SPECIAL"))

        db.child("USER_DATA/$uid/USER_SCORE").setValue(5000)
        // settle lets the screen see the new score before the next unlock.
        settle()
        screen.row(1).performClick()
        dialog().findViewById<TextView>(R.id.btnUnlock)!!.performClick()
        settle()
        // 5000 − 5000 leaves 0, so exactly the price is enough to unlock.
        assertEquals(0L, value("USER_DATA/$uid/USER_SCORE"))
        assertEquals(true, screen.isFree(1))
    }
}
