/*
 * Checks the home screen's daily and special test buttons from end to end. It seeds category 10001
 * with two daily tests and enables category 10002, which holds one locked test. It then follows
 * each button through its dialogs and reads the intents that were started. The daily path must
 * reach ExamActivity with the lowest-sortOrder test as a real exam that hides answers. The special
 * path must open SubCategoryActivity on 10002, whose locked row offers an upgrade that leads to
 * SpecialPaymentActivity.
 */
package com.cylelia.ui

import android.view.View
import android.widget.TextView
import com.cylelia.AppTest
import com.cylelia.R
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import com.cylelia.ui.activities.ExamActivity
import com.cylelia.ui.activities.MainActivity
import com.cylelia.ui.activities.SpecialPaymentActivity
import com.cylelia.ui.activities.SubCategoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class DailyAndSpecialTest : AppTest() {

    @Test
    fun homeOpensTheFirstDailyTestAndTheSpecialTestsForPurchase() {
        signIn(coins = 0)
        // Test 21 is written first and has sortOrder 5. The later assertion that 22 (sortOrder 2)
        // is opened therefore shows that the pick follows sortOrder, not id or write order.
        db.child("CATEGORIES/10001/SUB_CATEGORY/21").setValue(SubCategory("Later", "", 21, 60).apply { sortOrder = 5 })
        db.child("CATEGORIES/10001/SUB_CATEGORY/22").setValue(SubCategory("Today", "", 22, 60).apply { sortOrder = 2 })
        db.child("CATEGORIES/10002/isEnabled").setValue(true)
        // The trailing false leaves this test locked, so a tap on its row brings up the upgrade
        // dialog instead of the exam-type dialog.
        db.child("CATEGORIES/10002/SUB_CATEGORY/31").setValue(SubCategory("Special", "", 31, 60, false))
        val home = start(MainActivity::class.java)

        home.binding.btnDailyTest.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_real_test).performClick()
        val exam = nextStarted(home)!!
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
        assertEquals(10001L, (exam.getSerializableExtra(ExamActivity.MAIN_CATEGORY) as Category).id)
        assertEquals(22L, (exam.getSerializableExtra(ExamActivity.SUB_CATEGORY) as SubCategory).id)
        // The default is true, so this check fails if the extra is missing; the real-test button
        // has to send false itself.
        assertEquals(false, exam.getBooleanExtra(ExamActivity.SHOW_ANSWERS, true))

        assertEquals(View.VISIBLE, home.binding.btnSpecialTest.visibility)
        home.binding.btnSpecialTest.performClick()
        // The intent that Home started is the one used to build the screen, so SubCategoryActivity
        // receives exactly the category that Home chose.
        val special = start(SubCategoryActivity::class.java, nextStarted(home))
        assertEquals(10002L, special.mainCategory!!.id)
        special.binding.rView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnUpgrade).performClick()
        assertEquals(SpecialPaymentActivity::class.java.name, nextStarted(special)!!.component!!.className)
    }
}
