/*
 * Keeps the book mall tab fragment in step with paging: when the pager selects a page, selectTab
 * receives that index. Scroll callbacks are ignored.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookMallTabFragment;
import android.support.v4.view.ViewPager;

class MallTabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final BookMallTabFragment fragment;

    MallTabPageChangeListener(BookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        fragment.selectTab(i);
    }
}
