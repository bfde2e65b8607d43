// Stand-in for ToxicBakery view-pager-transforms' CubeOutTransformer, on androidx's ViewPager:
// turns the pages like the outside faces of a cube, each hinged on the edge it shares with the
// other page in view.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeOutTransformer implements ViewPager.PageTransformer {

    /** position: 0 is the centred page, -1 one page to the left, 1 one page to the right. */
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
