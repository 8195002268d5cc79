/*
 * Shows a three-page book mall screen: a ViewPager whose adapter builds two BookTopFragment pages
 * with different keys and a BookCategoryFragment page, linked to a PagerSlidingTabStrip and to a
 * header of three text labels with underline views. onCreate runs initView, which wires the pager,
 * strip, header clicks and query button, then initTabsValue, which restyles the strip. Page
 * changes reported to the strip's listener call selectTab to recolour the header, and header
 * clicks move the pager. On the first onResume the activity asks DushuDataMan for the mall
 * categories.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tormevex.base.ETBackFragmentActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.ResourceIds.Color2;

public class BookMallTabActivityNew extends ETBackFragmentActivity
{

    /**
     * Set from adapter.getItem, which builds a new fragment on every call: first for page 0 in
     * initView, then for each selected page.
     */
    Fragment currentTab;

    ViewPager contentPager;
    mPagerAdapter adapter;


    private PagerSlidingTabStrip tabs;
    /**
     * One underline per header tab, in page order; after selectTab exactly one of them is VISIBLE
     * and the other two are GONE.
     */
    private View selectedLine,selectedLine2,selectedLine3;

    private TextView localBookText,webHeadText,tab3Text;
    private View localTab, webTab, tab3;

    private View queryBtn;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout.rbook_dushu_bookmalltab);

        // initTabsValue dereferences tabs, which initView assigns, so swapping these two calls
        // would throw a NullPointerException.
        initView();
        initTabsValue();

    }


    private void pullMallCategories() {
        DushuDataMan.getDataMan().listMallCategorys(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object option, Object obj) {
            }

            @Override
            public void onFail(Object option, String msg) {
            }
        });
    }

    @Override
    public void loginBack(View v)
    {
        finish();
    }

    // categories are fetched only on the first resume
    private boolean isFirst  = true;

    @Override
    public void onResume()
    {
        super.onResume();
        // isFirst is an instance field, so a newly created instance of this activity starts with
        // true and requests the categories again.
        if(isFirst){
            isFirst = false;
            pullMallCategories();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    private void initView()
    {


        contentPager = (ViewPager) this.findViewById(ResourceIds.Id.bookmallpager);
        adapter = new mPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive; on page 0, pages 0 and 1 are kept,
        // and page 2 is destroyed with its state saved by FragmentStatePagerAdapter.
        contentPager.setOffscreenPageLimit(1);

        tabs = (PagerSlidingTabStrip) this.findViewById(ResourceIds.Id.bookmalltabs);
        // initTabsValue runs later and sets the indicator, text and selected-text colours again,
        // so only part of this styling is left as set here.
        tabs.setTextColorResource(ResourceIds.Color2.black);
        tabs.setDividerColorResource(ResourceIds.Color2.common_list_divider);
        tabs.setIndicatorColorResource(ResourceIds.Color2.red);
        tabs.setSelectedTextColorResource(ResourceIds.Color2.red);
        tabs.setViewPager(contentPager);
        selectedLine = findViewById(ResourceIds.Id.selectedLine);
        selectedLine2 = findViewById(ResourceIds.Id.selectedLine2);
        selectedLine3 = findViewById(ResourceIds.Id.selectedLine3);

        final OnPageChangeListener listener = new OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                currentTab = (Fragment) adapter.getItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        };
        tabs.setOnPageChangeListener(listener);

        queryBtn = findViewById(ResourceIds.Id.queryBtn);
        queryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookForwardHelper.toQueryBookActivity(BookMallTabActivityNew.this);
            }
        });

        currentTab = (Fragment) adapter.getItem(0);

        localBookText = (TextView) findViewById(ResourceIds.Id.localBookText);
        webHeadText = (TextView) findViewById(ResourceIds.Id.webHeadText);
        tab3Text = (TextView) findViewById(ResourceIds.Id.tab3Text);

        localTab = findViewById(ResourceIds.Id.localTab);
        webTab = findViewById(ResourceIds.Id.webTab);
        tab3 = findViewById(ResourceIds.Id.tab3);

        // Header clicks only move the pager and do not call selectTab themselves.
        localTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
            }
        });
        webTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
            }
        });
        tab3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                contentPager.setCurrentItem(2);
            }
        });

        // Selecting page 0 on a pager that is already there reports no page change, so
        // selectTab(0) paints the initial header directly.
        contentPager.setCurrentItem(0);
        selectTab(0);

    }
    /**
     * Gives the chosen label main_color and shows its underline, and gives the other two labels
     * 0xff808080 with their underlines hidden. Only positions 0 and 1 have their own branches; any
     * other value, 2 included, takes the third-tab branch.
     */
    public void selectTab(int position){
        if(position == 0){

            localBookText.setTextColor(getResources().getColor(Color2.main_color));
            webHeadText.setTextColor(0xff808080);
            tab3Text.setTextColor(0xff808080);

            selectedLine.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.GONE);

        }else if(position == 1){
            webHeadText.setTextColor(getResources().getColor(Color2.main_color));
            localBookText.setTextColor(0xff808080);
            tab3Text.setTextColor(0xff808080);

            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.VISIBLE);
            selectedLine3.setVisibility(View.GONE);
        }else{
            localBookText.setTextColor(0xff808080);
            webHeadText.setTextColor(0xff808080);
            tab3Text.setTextColor(getResources().getColor(Color2.main_color));

            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.VISIBLE);
        }
    }


    public void onEventMainThread(String event)
    {
    }

    /**
     * getCount's 3 must match the three header tabs, the three underline views and the branches
     * here and in selectTab.
     */
    class mPagerAdapter extends FragmentStatePagerAdapter
    {

        public mPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            if(position == 0){
                return new BookTopFragment("nansheng");
            }else if(position == 1){
                return new BookTopFragment("nvsheng");
            }else{
                return new BookCategoryFragment();
            }
        }

        @Override
        public int getCount()
        {
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position)
        {
            return "test";
        }

    }


    /**
     * Runs after initView; heights are given in dp, converted with the display metrics and
     * truncated by the int cast, so at density 1.5 the 1 dp underline is 1.5 px, stored as 1, and
     * the 5 dp indicator is 7.5 px, stored as 7.
     */
    @SuppressLint("ResourceAsColor")
    private void initTabsValue()
    {
        // 底部游标颜色
        tabs.setIndicatorColor(0xffffffff);
        // tab的分割线颜色
        tabs.setDividerColor(0x000000);
        // tab背景
        tabs.setBackgroundColor(0xffffffff);
        // tab底线高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics()));
        // 游标高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics()));
        tabs.setSelectedTextColor(getResources().getColor(Color2.main_color));
        tabs.setTextColor(0xffa0a0a0);
        Log.w("ttttttttttt",currentTab+"====init=======" + contentPager + "=");
    }
}
