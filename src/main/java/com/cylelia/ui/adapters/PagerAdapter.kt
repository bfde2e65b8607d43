/*
 * Supplies the pages of a test: one QuestionFragment for each Question, followed by one
 * ResultFragment, with showAnswers and uid passed to each. Because it builds on
 * FragmentStatePagerAdapter, pages are destroyed with their state saved when the pager removes
 * them.
 */
package com.cylelia.ui.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cylelia.model.Question
import com.cylelia.ui.fragments.QuestionFragment
import com.cylelia.ui.fragments.ResultFragment

class PagerAdapter(
    var list: List<Question>,
    fm: FragmentManager,
    val showAnswers: Boolean,
    val uid: String
) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // The page count is list.size + 1, so with 10 questions, positions 0–9 are questions and
        // position 10 is the result page titled "End Test".
        if (position == list.size)
            return ResultFragment.newInstance(userId = uid, showAnswers = showAnswers)
        return QuestionFragment.newInstance(list.get(position), showAnswers, uid)
    }

    override fun getCount(): Int {
        return list.size + 1
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
     * replaced list takes effect.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (position == list.size)
            return "End Test"
        else
            return (position + 1).toString()
    }

}
