package com.minobex.novel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.ArrayList;

/**
 * What's new: a few pages introducing the app; the last page's button, or a leftward swipe on it,
 * enters the app.
 */
public class Whatsnew extends ETActivity {
    /** Texts of the pages, in order. */
    static final String[] PAGES = {"海量小说，免费阅读", "书架收藏，随时续读", "分类最新，一手掌握"};

    /** The x where the last touch on the last page began. */
    float lastTouchX;
    /** The x where that touch is now. */
    float lastTouchY;
    ViewPager viewPager;
    /**
     * Guards enterApp so that the button and the swipe together open the home screen only once.
     */
    private boolean entered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsnew);
        viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<View> views = new ArrayList<View>();
        // The page count follows PAGES. Only the last page gets the enter button and the swipe
        // listener.
        for (int i = 0; i < PAGES.length; i++) {
            // Inflated with the pager as parent for its layout params but not attached; the
            // adapter adds the pages.
            View page = inflater.inflate(R.layout.whatsnew_page, viewPager, false);
            ((TextView) page.findViewById(R.id.whatsnew_text)).setText(PAGES[i]);
            View enterBtn = page.findViewById(R.id.enterBtn);
            if (i == PAGES.length - 1) {
                enterBtn.setVisibility(View.VISIBLE);
                enterBtn.setOnClickListener(new WhatsnewButtonClickListener(this));
                page.setOnTouchListener(new WhatsnewSwipeTouchListener(this));
            }
            views.add(page);
        }
        viewPager.setAdapter(new WhatsnewPagerAdapter(this, views));
    }

    /**
     * Marks the pages as seen, opens the home screen and closes this one; runs once.
     */
    public void enterApp() {
        if (entered) {
            return;
        }
        // Set before any navigation, so a second call from the swipe or the button returns at
        // once.
        entered = true;
        SystemDataMan.getSystemDataMan().setWhatsNewFirst();
        ActivityNavigator.openHomeActivity(this);
        finish();
    }
}
