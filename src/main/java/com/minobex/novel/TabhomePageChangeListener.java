package com.minobex.novel;

import android.support.v4.view.ViewPager;

/**
 * Follows swipes of the home pager: the shown page's tab is marked and becomes the current
 * fragment.
 */
class TabhomePageChangeListener implements ViewPager.OnPageChangeListener {
    final Tabhome activity;

    TabhomePageChangeListener(Tabhome activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // currentFragment follows the page now shown, and the tab marking follows with it.
        activity.currentFragment = activity.pagerAdapter.getItem(position);
        activity.updateTabColors(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
