/*
 * Supplies one FavQuestionFragment per question in the list and passes the user id along. Each
 * page is labelled with its one-based position, so index 0 shows as "1".
 */
package com.cylelia.ui.favouritesexplore

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cylelia.model.Question

class FavPagerAdapter(var list:List<Question>, fm: FragmentManager, val uid:String)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
            return FavQuestionFragment.newInstance(list[position], uid)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return (position+1).toString()
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so a replaced list is shown instead of the old fragments.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }
}
