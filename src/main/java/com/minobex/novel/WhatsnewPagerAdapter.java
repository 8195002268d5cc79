/*
 * Pager adapter whose pages are prebuilt views held in a list. Each page view also serves as its
 * own key object, which is why isViewFromObject compares by identity.
 */
package com.minobex.novel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class WhatsnewPagerAdapter extends PagerAdapter {
    final Whatsnew activity;

    WhatsnewPagerAdapter(Whatsnew activity, ArrayList arraylist) {
        this.activity = activity;
        pages = arraylist;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public int getCount() {
        return pages.size();
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) pages.get(i));

    }

    /**
     * Adds the view at position i to the pager and returns that same view as the key. destroyItem
     * removes the view at the same index, so the list order must not change while the pager is
     * shown.
     */
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pages.get(i));
        return pages.get(i);
    }

    private final ArrayList pages;
}
