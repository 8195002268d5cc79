/*
 * Records the index of the selected top pager page in BookTopFragment.currentPage and ignores
 * scroll callbacks, so the fragment can tell which page is shown.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookTopFragment;
import android.support.v4.view.ViewPager;

class TopFragmentPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final BookTopFragment fragment;

    TopFragmentPageListener(BookTopFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        fragment.currentPage = i;
    }
}
