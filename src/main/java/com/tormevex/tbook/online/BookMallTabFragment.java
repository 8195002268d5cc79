/*
 * Fragment form of the book mall screen: it inflates its own layout and hosts a three-page
 * ViewPager of two BookTopFragment pages with different keys and a BookCategoryFragment page,
 * linked to a PagerSlidingTabStrip and a header of three labels with underline views. onCreateView
 * runs initView, which finds every view inside the inflated layout and wires the pager, strip,
 * header clicks and query button, then initTabsValue restyles the strip before the view is
 * returned. Page changes reported to the strip's listener call selectTab to recolour the header,
 * and header clicks move the pager. The first onResume of each instance requests the mall
 * categories from DushuDataMan.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.ResourceIds.Color2;

public class BookMallTabFragment extends Fragment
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
     * One underline per header tab, in page order; after selectTab exactly one is VISIBLE.
     */
    private View selectedLine,selectedLine2,selectedLine3;

    private TextView localBookText,webHeadText,tab3Text;
    private View localTab,webTab,tab3;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(ResourceIds.Layout.rbook_dushu_bookmallfragtab, container, false);
        initView(view);
        // initTabsValue dereferences tabs, which initView assigns, so the two calls must stay in
        // this order.
        initTabsValue();
        return  view;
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

    // categories are fetched only on the first resume
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // isFirst lives on the fragment instance, so a newly created instance requests the
        // categories again.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void initView(View view)
    {



        contentPager = (ViewPager) view.findViewById(ResourceIds.Id.bookmallpager);
        // The child pages are added to this fragment's own child manager, so they follow its
        // lifecycle.
        adapter = new mPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(adapter);
        // Keeps one page on each side alive: on page 1 all three are kept, and on page 0 or 2 the
        // far page is destroyed with its state held by FragmentStatePagerAdapter.
        contentPager.setOffscreenPageLimit(1);

        tabs = (PagerSlidingTabStrip) view.findViewById(ResourceIds.Id.bookmalltabs);
        // initTabsValue later sets the indicator, text and selected-text colours again, so only
        // part of this styling is left as set here.
        tabs.setTextColorResource(ResourceIds.Color2.black);
        tabs.setDividerColorResource(ResourceIds.Color2.common_list_divider);
        tabs.setIndicatorColorResource(ResourceIds.Color2.red);
        tabs.setSelectedTextColorResource(ResourceIds.Color2.red);
        tabs.setViewPager(contentPager);
        selectedLine = view.findViewById(ResourceIds.Id.selectedLine);
        selectedLine2 = view.findViewById(ResourceIds.Id.selectedLine2);
        selectedLine3 = view.findViewById(ResourceIds.Id.selectedLine3);

        // Only onPageSelected acts: it refreshes currentTab and repaints the header through
        // selectTab.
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
        currentTab = (Fragment) adapter.getItem(0);

        localBookText = (TextView) view.findViewById(ResourceIds.Id.localBookText);
        webHeadText = (TextView) view.findViewById(ResourceIds.Id.webHeadText);
        tab3Text = (TextView) view.findViewById(ResourceIds.Id.tab3Text);

        localTab = view.findViewById(ResourceIds.Id.localTab);
        webTab = view.findViewById(ResourceIds.Id.webTab);
        tab3 = view.findViewById(ResourceIds.Id.tab3);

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

        View queryBtn = view.findViewById(ResourceIds.Id.queryBtn);
        queryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookForwardHelper.toQueryBookActivity(getActivity());
            }
        });


        // Selecting page 0 when the pager is already there reports no page change, so selectTab(0)
        // paints the initial header directly.
        contentPager.setCurrentItem(0);
        selectTab(0);

    }
    /**
     * Gives the chosen label main_color and shows its underline, and greys the other two with
     * 0xff808080 and hides theirs. Only 0 and 1 have their own branches; any other position, 2
     * included, takes the third-tab branch. getResources needs the fragment to be attached to an
     * activity.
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

        public mPagerAdapter(android.support.v4.app.FragmentManager fm)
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
     * Runs after initView; dp heights are converted with the display metrics and truncated by the
     * cast, so at density 1.5 the 1 dp underline becomes 1.5 and then 1 px, and the 5 dp indicator
     * becomes 7.5 and then 7 px.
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
