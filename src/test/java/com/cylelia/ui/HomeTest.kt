/*
 * Exercises MainActivity, the home screen. category stores a category and then its sortOrder, and
 * titles reads the list the CategoryAdapter currently holds. The tests check that the list shows
 * the ordinary categories sorted by sortOrder, and that coins, the special-test button and a
 * banner dialog follow the database as it changes. They also check that each button starts the
 * screen it names, and that logout signs out of Firebase and returns to LoginActivity.
 */
package com.cylelia.ui

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylelia.AppTest
import com.cylelia.R
import com.cylelia.model.Banner
import com.cylelia.model.Category
import com.cylelia.ui.activities.AddCoinsActivity
import com.cylelia.ui.activities.ContactUSActivity
import com.cylelia.ui.activities.FavouriteActivity
import com.cylelia.ui.activities.HistoryActivity
import com.cylelia.ui.activities.LoginActivity
import com.cylelia.ui.activities.MainActivity
import com.cylelia.ui.activities.PaymentActivity
import com.cylelia.ui.activities.SubCategoryActivity
import com.cylelia.ui.adapters.CategoryAdapter
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.io.File

class HomeTest : AppTest() {

    private fun category(id: Long, title: String, sortOrder: Long) {
        put("CATEGORIES/$id", Category(title, "$title tests", id))
        // sortOrder is written as a child node after the object is stored, so each category
        // carries it even though the constructor is not given one.
        put("CATEGORIES/$id/sortOrder", sortOrder)
    }

    private fun titles(home: MainActivity) = (home.binding.rView.adapter as CategoryAdapter).currentList.map { it.title }

    @Test
    fun homeShowsCategoriesCoinsBannerAndSpecialTestAndFollowsTheirChanges() {
        signIn(coins = 300)
        category(5, "Algebra", 1)
        category(3, "Geometry", 2)
        // Categories 10001 and 10002 have sortOrder 0, below the others, yet the expected list
        // leaves them out, so the list is filtered by category and not only ordered.
        category(10001, "Daily", 0)
        category(10002, "Special", 0)
        put("CATEGORIES/10002/isEnabled", true)
        val image = File.createTempFile("banner", ".png")
        // A real 4×4 PNG on disk gives the banner an image it can load from a file URI.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        db.child("BANNER").setValue(Banner("Exams soon", "Practise daily", image.toURI().toString(), true))

        val home = start(MainActivity::class.java)

        // Algebra (sortOrder 1) comes before Geometry (sortOrder 2) even though Geometry's id 3 is
        // lower than Algebra's 5.
        assertEquals(listOf("Algebra", "Geometry"), titles(home))
        val firstRow = home.binding.rView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Algebra", firstRow.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, home.binding.llEmpty.visibility)
        assertEquals("300 coins", home.binding.tvScore.text.toString())
        assertEquals(View.VISIBLE, home.binding.btnSpecialTest.visibility)
        val banner = ShadowDialog.getLatestDialog()
        assertEquals("Exams soon", banner.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, banner.findViewById<ImageView>(R.id.imgHeader).visibility)

        put("CATEGORIES/10002/isEnabled", false)
        put("CATEGORIES/5", null)
        put("CATEGORIES/3", null)
        // These writes happen after the screen is open. With both ordinary categories gone the
        // placeholder appears, and disabling 10002 hides the special button.
        assertEquals(View.VISIBLE, home.binding.llEmpty.visibility)
        assertEquals(View.GONE, home.binding.btnSpecialTest.visibility)
    }

    @Test
    fun homeButtonsOpenWhatTheyNameAndLogoutReturnsToLogin() {
        val uid = signIn()
        val home = start(MainActivity::class.java)
        // mapOf keeps insertion order, so the buttons are clicked in the listed order and each
        // nextStarted pairs with the click just made.
        val opens = mapOf(
            home.binding.btnHistory to HistoryActivity::class.java,
            home.binding.btnFav to FavouriteActivity::class.java,
            home.binding.tvScore to AddCoinsActivity::class.java,
            home.binding.btnUpgrade to PaymentActivity::class.java,
            home.binding.btnContactUs to ContactUSActivity::class.java,
            home.binding.btnSpecialTest to SubCategoryActivity::class.java
        )
        for ((button, screen) in opens) {
            button.performClick()
            assertEquals(screen.name, nextStarted(home)!!.component!!.className)
        }
        // A second tap on history checks that the signed-in uid is passed on as USER_ID.
        home.binding.btnHistory.performClick()
        assertEquals(uid, nextStarted(home)!!.getStringExtra(HistoryActivity.USER_ID))
        home.binding.btnSpecialTest.performClick()
        val special = nextStarted(home)!!.getSerializableExtra(SubCategoryActivity.MAIN_CATEGORY) as Category
        // The special button passes a category for which isSpecialTest() is true.
        assertEquals(true, special.isSpecialTest())
        home.binding.imgShare.performClick()
        // Share wraps its intent in a chooser, so only the chooser action is visible here.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(home)!!.action)
        home.binding.btnOtherApps.performClick()
        assertEquals(Intent.ACTION_VIEW, nextStarted(home)!!.action)

        home.binding.imgLogout.performClick()
        // settle lets the sign-out finish before currentUser is checked.
        settle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginActivity::class.java.name, nextStarted(home)!!.component!!.className)
    }
}
