package com.minobex.novel;

import android.support.v4.view.ViewPager;

/**
 * Records the selected top banner page in the fragment.
 */
class TopFragmentPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final TxtNovelBookTopFragment fragment;

    TopFragmentPageListener(TxtNovelBookTopFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        fragment.pageIndex = i;
    }
}
