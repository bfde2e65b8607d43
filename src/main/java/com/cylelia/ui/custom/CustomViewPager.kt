package com.cylelia.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem (arrows, tabs) still moves it.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var pageScrollEnabled = true

    fun setPageScrollEnabled(enabled: Boolean) {
        pageScrollEnabled = enabled
    }

    /**
     * With swiping off, the touch is left unconsumed, so the pager never drags.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = pageScrollEnabled && super.onTouchEvent(ev)

    /**
     * Not intercepting lets views inside the page keep their own touches while swiping is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pageScrollEnabled && super.onInterceptTouchEvent(ev)
}
