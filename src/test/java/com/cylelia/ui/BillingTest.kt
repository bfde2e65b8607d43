/*
 * Tests coins, upgrade and special-test purchases through the screens. Billing callbacks such as
 * onRewarded, onProductPurchased and onBillingError are called directly instead of going through a
 * store. The coins and subCategories helpers seed the database and open their screen. buySpecial
 * walks from a locked row through its dialog to the payment screen. Every test begins from
 * AppTest's signed-out, unpaid, empty state.
 */
package com.cylelia.ui

import android.content.Intent
import android.widget.TextView
import android.widget.ToggleButton
import com.cylelia.AppTest
import com.cylelia.R
import com.cylelia.helper.specialcat
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import com.cylelia.ui.activities.AddCoinsActivity
import com.cylelia.ui.activities.MainActivity
import com.cylelia.ui.activities.PaymentActivity
import com.cylelia.ui.activities.SpecialPaymentActivity
import com.cylelia.ui.activities.SubCategoryActivity
import com.helper.BillingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.io.Serializable

class BillingTest : AppTest() {

    private fun coins(uid: String, coins: Int): AddCoinsActivity {
        // Not settled here; start() settles after setup, which also delivers this write.
        db.child("USER_DATA/$uid/USER_SCORE").setValue(coins)
        return start(AddCoinsActivity::class.java, Intent().putExtra(AddCoinsActivity.USER_ID, uid))
    }

    @Test
    fun coinsFromHomeAreShownAndARewardedAdAdds150() {
        // Starts at 100 coins. The reward should add 150, giving 250, which the database returns
        // as a Long.
        val uid = signIn(coins = 100)
        val home = start(MainActivity::class.java)
        home.binding.tvScore.performClick()
        val coins = start(AddCoinsActivity::class.java, nextStarted(home))
        assertEquals("100 coins", coins.binding.tvScore.text.toString())

        coins.onRewarded(null)
        settle()
        assertEquals(250L, value("USER_DATA/$uid/USER_SCORE"))
        assertEquals("250 coins", coins.binding.tvScore.text.toString())
    }

    @Test
    fun eachCoinPackAddsItsCoins() {
        val uid = signIn()
        val coins = coins(uid, 10)
        // Purchases accumulate on one screen: 10+5000=5010, then +8000=13010, then +12000=25010.
        for ((pack, score) in listOf("5k" to 5010L, "8k" to 13010L, "12k" to 25010L)) {
            coins.onProductPurchased("com.cylelia.math.coins.$pack", null)
            settle()
            assertEquals(score, value("USER_DATA/$uid/USER_SCORE"))
        }
    }

    @Test
    fun withoutBillingABuyTapSaysSoAndABillingErrorCloses() {
        val coins = coins(signIn(), 10)
        // No billing connection exists in tests, so a buy tap should only toast and leave the
        // screen open.
        coins.binding.btnBuy8K.performClick()
        assertEquals("Can't connect to payment service", toast())
        assertFalse(coins.isFinishing)

        // A billing error (code 1 here) should show billing_eror and finish the screen.
        coins.onBillingError(1, null)
        assertEquals(coins.getString(R.string.billing_eror), toast())
        assertTrue(coins.isFinishing)
    }

    @Test
    fun upgradeFromHomeMakesTheUserPaidAndHomeThenRequestsNoAd() {
        signIn()
        val home = start(MainActivity::class.java)
        // A non-null adListener means home set up its ad. After paying, a freshly started home
        // should leave it null.
        assertNotNull(home.binding.adView.adListener)
        home.binding.btnUpgrade.performClick()
        val payment = start(PaymentActivity::class.java, nextStarted(home))

        // A coin pack must not set paid; only the "paid" product does.
        payment.onProductPurchased("com.cylelia.math.coins.5k", null)
        assertFalse(BillingData.isPaid())
        payment.onProductPurchased("com.cylelia.math.paid", null)
        assertTrue(BillingData.isPaid())
        assertNull(start(MainActivity::class.java).binding.adView.adListener)
    }

    private fun subCategories(main: Category, vararg subs: SubCategory): SubCategoryActivity {
        subs.forEach { db.child("CATEGORIES/${main.id}/SUB_CATEGORY/${it.id}").setValue(it) }
        return start(SubCategoryActivity::class.java, Intent().putExtra(SubCategoryActivity.MAIN_CATEGORY, main as Serializable))
    }

    private fun SubCategoryActivity.isFree(position: Int) =
        binding.rView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ToggleButton>(R.id.chkFree).isChecked

    @Test
    fun aPaidUserHasEveryOrdinarySubCategoryUnlockedButNotSpecialTests() {
        signIn()
        BillingData.setPaid(true)
        // Stored as not free, yet a paid user should see the row unlocked and get the real-test
        // dialog on tap.
        val maths = subCategories(Category("Maths", 5), SubCategory("Algebra", "", 51, 600, false))
        assertNull(maths.binding.adView.adListener)
        assertTrue(maths.isFree(0))
        maths.binding.rView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_real_test))

        // Special tests stay locked even for a paid user.
        assertFalse(subCategories(specialcat, SubCategory("Olympiad", "", 55, 600, false)).isFree(0))
    }

    /** Opens the special-test purchase from its locked row, as the user would. */
    private fun buySpecial(uid: String, sub: SubCategory): Pair<SubCategoryActivity, SpecialPaymentActivity> {
        // sortOrder equals the id, so a later id sorts last. That makes the last position this
        // call's row, even when an earlier row is still stored.
        val special = subCategories(specialcat, sub.also { it.sortOrder = it.id })
        special.binding.rView.findViewHolderForAdapterPosition(special.binding.rView.adapter!!.itemCount - 1)!!.itemView.performClick()
        // The locked row's dialog offers btnUpgrade, which should start SpecialPaymentActivity
        // carrying the user's uid.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnUpgrade).performClick()
        val intent = nextStarted(special)!!
        assertEquals(uid, intent.getStringExtra(SpecialPaymentActivity.USER_ID))
        return special to start(SpecialPaymentActivity::class.java, intent)
    }

    @Test
    fun aBoughtSpecialTestIsWrittenSaysPurchasedAndShowsAsFree() {
        val uid = signIn()
        val (special, payment) = buySpecial(uid, SubCategory("Olympiad", "", 55, 600, false))
        assertFalse(special.isFree(0))

        payment.onProductPurchased("com.cylelia.math.special", null)
        settle()
        // The purchase should mark SPECIAL/55 true, and the open list should then show that row as
        // free.
        assertEquals(true, value("USER_DATA/$uid/SPECIAL/55"))
        assertEquals("Purchased..", toast())
        assertTrue(special.isFree(0))
    }

    @Test
    fun aSecondSpecialPurchaseWaitsForItsOwnPurchase() {
        val uid = signIn()
        // Completes the first purchase. The second payment screen, opened for id 56, gets no
        // purchase call, so it must not report "Purchased..".
        buySpecial(uid, SubCategory("Olympiad", "", 55, 600, false)).second.onProductPurchased("com.cylelia.math.special", null)
        settle()
        buySpecial(uid, SubCategory("Geometry", "", 56, 600, false))
        assertNotEquals("Purchased..", toast())
    }
}
