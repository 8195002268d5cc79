/*
 * Shows two header tabs over a two-page ViewPager and keeps the header in step with the selected
 * page. initView builds the pager, the tab strip and the header views, starts on page 1, and sets
 * the header through selectTab; initTabsValue runs afterwards and overrides some of the strip's
 * styling. Page changes come through the strip's listener and call selectTab, which swaps the text
 * colours, the underline views and whether bkBtn1 or addBtn1 is shown. On the first onResume the
 * fragment asks DushuDataMan for the mall categories. bkBtn1 asks again if none are loaded yet.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.ResourceIds;

public class BookTabFragment extends Fragment {

    private PagerSlidingTabStrip tabs;
    private View bkBtn1, addBtn1;
    /**
     * Set from adapter.getItem, which constructs a new MyBookFragment on every call.
     */
    Fragment currentTab;
    ViewPager contentPager;
    private TextView localBookText, webHeadText;

    mPagerAdapter adapter;
    private View localTab, webTab;

    private View selectedLine, selectedLine2;
    /**
     * Cleared on the first onResume, so the category request made there happens once per fragment
     * instance.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(ResourceIds.Layout.rbook_dushu_booktab, container, false);

        // Must run before initTabsValue, which reads tabs, currentTab and contentPager, all
        // assigned here.
        initView(view);

        initTabsValue();

        return view;
    }

    /**
     * Starts the category request on the data manager singleton; neither callback acts on the
     * result, so bkBtn1 checks loadDuShuCategoryItems on its own.
     */
    final void pullMallCategories() {
        DushuDataMan.getDataMan().listMallCategorys(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object raw, Object data) {
            }

            @Override
            public void onFail(Object raw, String errorString) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            pullMallCategories();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View root) {
        contentPager = (ViewPager) root.findViewById(ResourceIds.Id.pager);
        // Uses the child fragment manager, so the pages belong to this fragment.
        adapter = new mPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the off-screen page alive next to the current
        // one.
        contentPager.setOffscreenPageLimit(1);

        tabs = (PagerSlidingTabStrip) root.findViewById(ResourceIds.Id.tabs);

        // initTabsValue runs after this method and replaces the indicator colour, the selected
        // text colour and the text colour set here with direct colour values.
        tabs.setTextColorResource(ResourceIds.Color2.black);
        tabs.setDividerColorResource(ResourceIds.Color2.common_list_divider);
        tabs.setIndicatorColorResource(ResourceIds.Color2.red);
        tabs.setSelectedTextColorResource(ResourceIds.Color2.red);
        tabs.setViewPager(contentPager);

        selectedLine = root.findViewById(ResourceIds.Id.selectedLine);
        selectedLine2 = root.findViewById(ResourceIds.Id.selectedLine2);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int idx) {
                // idx is 0 or 1 here; selectTab treats any non-zero index as the web tab.
                currentTab = adapter.getItem(idx);
                selectTab(idx);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        bkBtn1 = root.findViewById(ResourceIds.Id.bkBtn1);
        bkBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty category list means the request has not yet succeeded, so the user gets
                // a network toast and the request is sent again; otherwise the book mall screen
                // opens.
                if (DushuDataMan.getDataMan().loadDuShuCategoryItems().size() < 1) {
                    ToastUtils.show("请检查网络连接");
                    pullMallCategories();
                } else {
                    BookForwardHelper.toBookMallTabActivityNew(getActivity());
                }
            }
        });
        addBtn1 = root.findViewById(ResourceIds.Id.addBtn1);
        addBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Starts as page 0's fragment and is replaced only when a page-selected callback arrives.
        currentTab = adapter.getItem(0);


        localBookText = (TextView) root.findViewById(ResourceIds.Id.localBookText);
        webHeadText = (TextView) root.findViewById(ResourceIds.Id.webHeadText);

        localTab = root.findViewById(ResourceIds.Id.localTab);
        webTab = root.findViewById(ResourceIds.Id.webTab);

        localTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
            }
        });

        webTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
            }
        });

        // Opens on page 1 and sets the header directly, so its state does not depend on a
        // page-change callback for this first selection.
        contentPager.setCurrentItem(1);
        selectTab(1);
    }

    /**
     * Index 0 highlights the local text and first line and shows addBtn1 in place of bkBtn1; any
     * other index does the reverse. All six views must have been found in initView first.
     */
    public void selectTab(int index) {
        if (index == 0) {
            localBookText.setTextColor(getResources().getColor(ResourceIds.Color2.main_color));
            // 0xff808080 is an opaque mid grey in ARGB, used for the unselected header text.
            webHeadText.setTextColor(0xff808080);
            selectedLine.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.GONE);
            bkBtn1.setVisibility(View.GONE);
            addBtn1.setVisibility(View.VISIBLE);
        } else {
            localBookText.setTextColor(0xff808080);
            webHeadText.setTextColor(getResources().getColor(ResourceIds.Color2.main_color));
            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.VISIBLE);
            bkBtn1.setVisibility(View.VISIBLE);
            addBtn1.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initTabsValue() {
        // 底部游标颜色
        tabs.setIndicatorColor(Color.WHITE);
        // An ARGB value of 0 has zero alpha, so the dividers are transparent.
        tabs.setDividerColor(0);
        tabs.setBackgroundColor(Color.WHITE);
        // 底部游标高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        // At density 2.0, 5 dp gives an indicator height of 10 px.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics()));
        // 选中的文字颜色
        tabs.setSelectedTextColor(getResources().getColor(ResourceIds.Color2.main_color));
        tabs.setTextColor(0xffa0a0a0);

        Log.w("ttttttttttt", currentTab + "====init=======" + contentPager + "=");
    }

    /**
     * Serves exactly two pages, each a newly built MyBookFragment, and gives both pages the same
     * title; the custom header views handle the visible tab labels and navigation.
     */
    class mPagerAdapter extends FragmentStatePagerAdapter {

        public mPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            if (index == 0)
                return new MyBookFragment();
            else
                return new MyBookFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "test";
        }
    }

    public void onEventMainThread(String eventId) {
    }
}
