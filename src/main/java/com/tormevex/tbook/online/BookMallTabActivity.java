/*
 * Runs a paged screen of book categories: a ViewPager with one BookByCategoryFragment per
 * category, under a header row of tabs built by hand. onCreate loads the categories, puts an entry
 * with an empty code at index 0, and sizes the three header arrays to the final count. It then
 * builds the pager and the header, and finally restyles the tab strip. initHeadBar fills tabText,
 * selectedLine and tab by index, and selectTab reads them back, so they must stay as long as
 * menus. Tapping a header entry moves the pager. Each page change then calls selectTab, which
 * recolours the header and scrolls it to the chosen entry.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.ETBackFragmentActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.ArrayList;
import java.util.List;

public class BookMallTabActivity extends ETBackFragmentActivity {

	ViewPager contentPager;
	mPagerAdapter adapter;
	Fragment currentTab;
	private PagerSlidingTabStrip tabs;
	private LinearLayout headTab;
	private TextView[] tabText;
	private View[] selectedLine;
	private View tab[];
	private HorizontalScrollView scrollView;
	private boolean isFirst = true;

	/**
	 * Sets the page count, the header entries and the header array sizes.
	 */
	private List<DuShuCategory> menus = new ArrayList<DuShuCategory>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.Layout.rbook_bookmalltab);

		headTab = (LinearLayout) findViewById(ResourceIds.Id.headTab);
		scrollView = (HorizontalScrollView) findViewById(ResourceIds.Id.scrollView);
		// The loaded list replaces the initial empty one, and the add at index 0 below needs it to
		// be mutable.
		menus = DushuDataMan.getDataMan().loadDuShuCategoryItems();
		//初始读书机构化商城分类开始使用为首页，所以加一个 Code 为空的类目
		DuShuCategory mallCate = new DuShuCategory();
		mallCate.setCode("");
		mallCate.setName("首页");
		menus.add(0, mallCate);
		// The arrays are sized after the extra entry is inserted, so header index i matches menus
		// index i.
		tabText = new TextView[menus.size()];
		selectedLine = new View[menus.size()];
		tab = new View[menus.size()];
		initView();
		initTabsValue();
	}

	public void onResume() {
		super.onResume();
		if(isFirst){
			isFirst = false;
			//去后台获取读书机构分类
			refreshMallCategorys();
		}
	}
	
	/**
	 * 获取读书机构分类
	 */
	private void refreshMallCategorys(){
		DushuDataMan.getDataMan().listMallCategorys(new HttpModuleHandleListener() {
			
			@Override
			public void onFail(Object arg0, String arg1) {
				
			}
			
			@Override
			public void onComplete(Object arg0, Object arg1) {
				
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void loginBack(View v) {
		finish();
	}

	private void initView() {
		//图书机构最上面的头部分
		contentPager = (ViewPager) findViewById(ResourceIds.Id.pager);
		// 绑定Adapter
		adapter = new mPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(adapter);
		// Keeps one page alive on each side of the current one; pages further away are destroyed,
		// and the state adapter keeps their saved state.
		contentPager.setOffscreenPageLimit(1);
		//缓存一屏内容

		// 绑定TabStrip
		tabs = (PagerSlidingTabStrip) findViewById(ResourceIds.Id.tabs);
		tabs.setTextColorResource(ResourceIds.Color2.black);
		tabs.setDividerColorResource(ResourceIds.Color2.common_list_divider);
		tabs.setIndicatorColorResource(ResourceIds.Color2.red);
		tabs.setSelectedTextColorResource(ResourceIds.Color2.red);
		tabs.setViewPager(contentPager);

		tabs = (PagerSlidingTabStrip) findViewById(ResourceIds.Id.tabs);
		tabs.setTextColorResource(ResourceIds.Color2.black);
		tabs.setDividerColorResource(ResourceIds.Color2.common_list_divider);
		tabs.setIndicatorColorResource(ResourceIds.Color2.red);
		tabs.setSelectedTextColorResource(ResourceIds.Color2.red);
		tabs.setViewPager(contentPager);
		// Page changes reported here update currentTab and move the header highlight to the same
		// index.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				currentTab = adapter.getItem(arg0);
				selectTab(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The header must be built before selectTab(0), which reads the arrays initHeadBar fills.
		initHeadBar();
		currentTab = adapter.getItem(0);
		contentPager.setCurrentItem(0);
		selectTab(0);
	}

	private void initHeadBar() {

		LayoutInflater mInflater = LayoutInflater.from(this);
		int index = 0;
		for (DuShuCategory menu : menus) {
			// A final copy of the index is needed so each click listener keeps its own position.
			final int position = index;
			View convertView = mInflater.inflate(ResourceIds.Layout.rbook_bookmalltab_head_item, headTab, false);
			TextView bookTitle = (TextView) convertView.findViewById(ResourceIds.Id.headText);
			bookTitle.setText(menu.getName());
			tabText[index] = bookTitle;
			View line = (View) convertView.findViewById(ResourceIds.Id.selectedLine);
			selectedLine[index] = line;
			tab[index] = convertView;
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					contentPager.setCurrentItem(position);
				}
			});
			// Entries are added in menus order, so the header's child order matches page order.
			headTab.addView(convertView);
			index++;
		}
	}

	/**
	 * The scroll target is pos times the pixel width of 80dp. For pos 3 that is three 80dp steps,
	 * and pos 0 returns to the start. HorizontalScrollView clamps the target to its scroll range.
	 */
	public void selectTab(int pos) {
		int powerW = DensityUtil.dip2px(this, 80.0F);
		int cWidth = pos * powerW;
		for (int index = 0; index < menus.size(); index++) {
			if (index == pos) {
				tabText[index].setTextColor(getResources().getColor(ResourceIds.Color2.main_color));
				selectedLine[index].setVisibility(View.VISIBLE);
			} else {
				// Entries not selected get opaque grey text and hide their underline.
				tabText[index].setTextColor(0xff808080);
				selectedLine[index].setVisibility(View.GONE);
			}
		}
		scrollView.smoothScrollTo(cWidth, 0);
	}

	@SuppressLint("ResourceAsColor")
	private void initTabsValue() {
		// This runs after initView, so these values replace the strip colours set there; for
		// example, the indicator turns from red to white.
		tabs.setIndicatorColor(0xffffffff);
		tabs.setDividerColor(0x00000000);
		tabs.setBackgroundColor(0xffffffff);
		// applyDimension turns 1dp and 5dp into pixels at the screen density, and the int cast
		// drops the fraction.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
		tabs.setSelectedTextColor(getResources().getColor(ResourceIds.Color2.main_color));
		tabs.setTextColor(0xffa0a0a0);
		Log.w("ttttttttttt",currentTab+"====init======="+contentPager+"=");
	}

	/**
	 * Gives one page per menus entry; getItem is called only for a page that has no live fragment.
	 */
	class mPagerAdapter extends FragmentStatePagerAdapter {
		public mPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BookByCategoryFragment bookByC = null;
			// Both branches build the page from the matching category. The pager asks only for
			// positions below getCount, so the null return is not reached through it.
			if (position == 0){
				bookByC = new BookByCategoryFragment(menus.get(0));
			} else {
				if (position < menus.size()) {
					DuShuCategory menu = menus.get(position);
					bookByC = new BookByCategoryFragment(menu);
				}
			}
			return bookByC;
		}

		@Override
		public int getCount() {
			return menus.size();
		}

		public CharSequence getPageTitle(int position) {
			return "test";
		}
	}
}
