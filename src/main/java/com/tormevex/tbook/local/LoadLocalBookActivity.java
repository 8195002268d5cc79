/*
 * Hosts the local-book picker: a ViewPager with three fragments (the letter list,
 * TimeLocalBookFragment and ManualAddLocalBookFragment2), a custom tab row whose text colors and
 * underlines mark the active page, and a search box. BookFileScanner's background scan starts on
 * the first onResume and is stopped and saved in onDestroy. bindViews builds the fragments, passes
 * the caller's fromWhere extra to the two list fragments and wires the listeners. styleTabStrip
 * runs afterwards and overrides the strip colors set there. While the manual-add page is visible
 * and has selections, the back key goes to that fragment.
 */
package com.tormevex.tbook.local;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLocalBookActivity extends ETNoBackFragmentActivity {
    ViewPager viewPager;
    LocalBookPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    Fragment currentFragment;
    private TextView autoScanTabText;
    private TextView manualAddTabText;
    private TextView fileTabText;
    private View autoScanLine;
    private View manualAddLine;
    private View fileLine;

	private View autoScanTab;
	private View manualAddTab;
	private View fileTab;
    private List<Fragment> fragments;
    /**
     * Static, so they are shared by every instance of the activity and replaced each time
     * bindViews runs.
     */
    private static LetterLocalBookFragment letterFragment;
    private static TimeLocalBookFragment timeFragment;
    private static ManualAddLocalBookFragment2 manualFragment;

	EditText queryText;
	private View queryButton;
	private boolean backPending = false;
	private boolean firstResume = true;
	private String fromWhere = "";

	/**
	 * Serves pages straight from the fixed list; a position past its end gives null, and every
	 * page gets the same title string.
	 */
	class LocalBookPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments;
		Map<Integer, Fragment> fragmentCache = new HashMap();

		public LocalBookPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			if (position >= fragments.size()) {
				return null;
			}
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.rbook_activity_load_local_book);
		bindViews();
        styleTabStrip();
	}

	private void resumeScan(){

		BookFileScanner.getInstance().startScanAsync();

	}

	private void stopScan(){

		BookFileScanner.getInstance().stopAndSave();
	}


	@Override
	public void onDestroy() {
		stopScan();
		super.onDestroy();
	}

	public  void onQueryChanged(String query){
	}

	@Override
	public void loginBack(View v) {
		finish();
	}

    @Override
    public void onPause() {
        super.onPause();
    }

	private void bindViews() {
		// Read from the launching intent and passed unchanged to both list fragments, where it
		// selects the button text.
		fromWhere = getIntent().getStringExtra("fromWhere");
		viewPager = (ViewPager) findViewById(ResourceIds.Id.pager);

		fragments = new ArrayList<Fragment>(2);
		letterFragment = new LetterLocalBookFragment(fromWhere);
		timeFragment = new TimeLocalBookFragment(fromWhere);
		manualFragment = new ManualAddLocalBookFragment2();
		fragments.add(letterFragment);
		fragments.add(timeFragment);
		fragments.add(manualFragment);
		pagerAdapter = new LocalBookPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 4 exceeds the three pages, so ViewPager keeps every fragment's view alive
		// across tab switches, and the letter list's timer keeps running meanwhile.
		viewPager.setOffscreenPageLimit(4);
		autoScanLine = this.findViewById(ResourceIds.Id.selectedLine);
		manualAddLine = this.findViewById(ResourceIds.Id.selectedLine2);
		fileLine = this.findViewById(ResourceIds.Id.selectedLine3);
		tabStrip = (PagerSlidingTabStrip) findViewById(ResourceIds.Id.tabs);
		tabStrip.setTextColorResource(ResourceIds.Color2.black);
		tabStrip.setDividerColorResource(ResourceIds.Color2.common_list_divider);
		tabStrip.setIndicatorColorResource(ResourceIds.Color2.red);
		tabStrip.setSelectedTextColorResource(ResourceIds.Color2.red);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new LocalBookPageChangeListener(this));
		queryText = (EditText)findViewById(ResourceIds.Id.queryText);
		queryButton = findViewById(ResourceIds.Id.queryBtn);
		TextView completedView = (TextView)findViewById(ResourceIds.Id.btn_completed);
		completedView.setOnClickListener(new CloseActivityClickListener(this));
		queryButton.setOnClickListener(new SearchButtonClickListener(this));
		queryText.setOnKeyListener(new SearchKeyListener(this));
		// This is letterFragment, the page shown first.
		currentFragment = pagerAdapter.getItem(0);
		//选项卡
		autoScanTabText = (TextView)findViewById(ResourceIds.Id.autoScanLocalBookText);
		manualAddTabText = (TextView)findViewById(ResourceIds.Id.manualAddLocalBookTabText);
		fileTabText = (TextView)findViewById(ResourceIds.Id.fileLocalBookTabText);
		autoScanTab = findViewById(ResourceIds.Id.autoScanLocalBookTab);
		manualAddTab = findViewById(ResourceIds.Id.manualAddLocalBookTab);
		fileTab = findViewById(ResourceIds.Id.fileLocalBookTabText);

		autoScanTab.setOnClickListener(new FirstTabClickListener(this));
		manualAddTab.setOnClickListener(new SecondTabClickListener(this));
        fileTab.setOnClickListener(new ThirdTabClickListener(this));

		// Starts on page 0 and highlights the matching tab.
		viewPager.setCurrentItem(0);
		selectTab(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume starts the scan, so coming back from another screen does not start
		// it again.
		if (firstResume) {
			firstResume = false;
			resumeScan();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (manualFragment != null) {
				// When the manual page is not the visible one, back behaves normally.
				if (!manualFragment.getUserVisibleHint()) {
					return super.onKeyDown(keyCode, event);
				}
				List<String> selectedFiles = manualFragment.getSelectedPaths();
				if (selectedFiles.size() > 0) {
					// With selections, navigateBack runs and false is returned without calling
					// super, so the activity's default back handling does not run.
					manualFragment.navigateBack();
					return false;
				} else if (selectedFiles.size() == 0) {
					this.backPending = true;
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}


    public void selectTab(int index) {
        // Each of indexes 0 to 2 gives one tab the main color and its underline and grays the
        // others; any other index leaves the tabs unchanged.
        if(index == 0)
        {
            autoScanTabText.setTextColor(getResources().getColor(ResourceIds.Color2.main_color));
            manualAddTabText.setTextColor(0xFF808080);
            fileTabText.setTextColor(0xFF808080);
            autoScanLine.setVisibility(View.VISIBLE);
            manualAddLine.setVisibility(View.GONE);
            fileLine.setVisibility(View.GONE);
        }else if(index == 1)
        {
            autoScanTabText.setTextColor(0xFF808080);
            manualAddTabText.setTextColor(getResources().getColor(ResourceIds.Color2.main_color));
            fileTabText.setTextColor(0xFF808080);
            autoScanLine.setVisibility(View.GONE);
            manualAddLine.setVisibility(View.VISIBLE);
            fileLine.setVisibility(View.GONE);
        }else if(index == 2)
        {
            autoScanTabText.setTextColor(0xFF808080);
            manualAddTabText.setTextColor(0xFF808080);
            fileTabText.setTextColor(getResources().getColor(ResourceIds.Color2.main_color));
            autoScanLine.setVisibility(View.GONE);
            manualAddLine.setVisibility(View.GONE);
            fileLine.setVisibility(View.VISIBLE);
        }
    }

    private void styleTabStrip() {
        // onCreate calls this after bindViews, so these values replace the colors set there.
        tabStrip.setIndicatorColor(Color.WHITE);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setBackgroundColor(Color.WHITE);
        // 1 dp is converted to pixels with the screen density and truncated, e.g. 1.5 at density
        // 1.5 becomes 1; the 0 dp indicator height hides the indicator.
        tabStrip.setUnderlineHeight((int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        tabStrip.setSelectedTextColor(0xFF333333);
        tabStrip.setTextColor(0xFFA0A0A0);

    }
}
