/*
 * Calls the view models' write methods directly and checks the database and the screens that
 * observe it. The view models come from ViewModelProvider(home), so they are the home screen's own
 * instances. settle() after the writes lets the database events and coroutines finish before
 * anything is asserted.
 */
package com.cylelia.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cylelia.AppTest
import com.cylelia.model.Category
import com.cylelia.model.ContactUs
import com.cylelia.model.Question
import com.cylelia.model.SubCategory
import com.cylelia.ui.activities.ContactUSActivity
import com.cylelia.ui.activities.MainActivity
import com.cylelia.ui.activities.SubCategoryActivity
import com.cylelia.ui.adapters.CategoryAdapter
import com.cylelia.ui.adapters.SubCategoryAdapter
import com.cylelia.viewmodel.CategoryViewModel
import com.cylelia.viewmodel.ContactUsViewModel
import com.cylelia.viewmodel.QuestionViewModel
import com.cylelia.viewmodel.SubCategoryViewModel
import com.cylelia.viewmodel.UsersViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ContentCallsTest : AppTest() {

    /**
     * Reads the titles from the list the home adapter currently shows.
     */
    private fun titles(home: MainActivity) = (home.binding.rView.adapter as CategoryAdapter).currentList.map { it.title }

    @Test
    fun categoryWritesReachTheDatabaseAndHomeShowsThem() {
        signIn()
        val home = start(MainActivity::class.java)
        val categories = ViewModelProvider(home)[CategoryViewModel::class.java]
        val algebra = Category("Algebra", "Equations", 7)
        val calculus = Category("Calculus", "Limits", 8)

        // Each add is settled before the next, so the list updates arrive one at a time.
        categories.addCategory(algebra)
        settle()
        categories.addCategory(calculus)
        settle()
        assertEquals(listOf("Algebra", "Calculus"), titles(home))

        // Sort order follows list index from 0: Calculus gets 0 and Algebra 1, as the sortOrder
        // check below expects.
        categories.saveSortOrder(arrayListOf(calculus, algebra))
        settle()
        // Same id 7, so this renames Algebra and it keeps its place after Calculus.
        categories.editCategory(Category("Algebra II", "Equations", 7))
        settle()
        assertEquals(listOf("Calculus", "Algebra II"), titles(home))
        assertEquals(1L, value("CATEGORIES/7/sortOrder"))

        categories.removeCategory(8)
        settle()
        assertEquals(listOf("Algebra II"), titles(home))
    }

    @Test
    fun subCategoryQuestionContactUserAndSpecialWritesShowOnTheirScreens() {
        val uid = signIn()
        val home = start(MainActivity::class.java)
        val provider = ViewModelProvider(home)
        val subCategories = provider[SubCategoryViewModel::class.java]
        // The parent category is written first, so the sub-category writes have a parent node.
        put("CATEGORIES/7", Category("Algebra", "", 7))
        subCategories.addCategory(7, SubCategory("Linear", "", 71, 60, false))
        settle()
        subCategories.editCategory(7, SubCategory("Linear equations", "", 71, 90, true))
        // Added and removed before any settle: the list should end with only id 71.
        subCategories.addCategory(7, SubCategory("Spare", "", 72, 60))
        subCategories.removeCategory(7, 72)
        // Should make home's special-test button visible.
        subCategories.setVisibility(true)
        settle()
        assertEquals(View.VISIBLE, home.binding.btnSpecialTest.visibility)
        val list = start(SubCategoryActivity::class.java, Intent(home, SubCategoryActivity::class.java)
            .putExtra(SubCategoryActivity.MAIN_CATEGORY, Category("Algebra", "", 7)))
        val shown = (list.binding.rView.adapter as SubCategoryAdapter).currentList.single()
        assertEquals(listOf("Linear equations", 90, true), listOf(shown.title, shown.testTimeSecs, shown.isFree))

        val questions = provider[QuestionViewModel::class.java]
        questions.addQuestion(7, 71, Question(1, "Old", "a", "b", "c", "d", 1, ""))
        settle()
        // Importing a map replaces the whole question set. Question 1 should be gone, and the
        // toast should read "Successfully Imported 1  Questions", with two spaces.
        questions.addQuestions(7, 71, hashMapOf("2" to Question(2, "x + 1 = 2", "1", "2", "3", "4", 1, "")))
        settle()
        assertEquals("Successfully Imported 1  Questions", toast())
        assertEquals(null, value("CATEGORIES/7/SUB_CATEGORY/71/QUESTOINS/1"))
        // Removing the only question should leave the QUESTOINS path empty, so reading it yields
        // null.
        questions.removeQuestion(7, 71, 2)
        settle()
        assertEquals(null, value("CATEGORIES/7/SUB_CATEGORY/71/QUESTOINS"))

        // A record with only an email filled should show just the email row.
        provider[ContactUsViewModel::class.java].addContactUs(ContactUs("Support", "help@example.com", "", "", "", ""))
        settle()
        val contact = start(ContactUSActivity::class.java)
        assertEquals(View.VISIBLE, contact.binding.layoutEmail.visibility)

        val users = provider[UsersViewModel::class.java]
        // This user has a score but no USER_EMAIL. The users list is expected to hold only the
        // signed-in user, now at 900.
        put("USER_DATA/no-email/USER_SCORE", 5)
        put("USER_DATA/$uid/USER_EMAIL", "ann@example.com")
        users.updateScore(uid, 900)
        settle()
        val user = users.getUsers().value!!.single()
        assertEquals(listOf(uid, 900), listOf(user.uid, user.score))
    }
}
