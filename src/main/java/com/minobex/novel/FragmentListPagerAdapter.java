/*
 * Pager adapter over a caller-supplied list of fragments. It returns the entry at each position
 * and reports the list size as the page count. Because it is a FragmentStatePagerAdapter, pages
 * may be destroyed and later requested again, so the list must keep its fragments in place. The
 * page-change callbacks are empty.
 */
package com.minobex.novel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

	
	
	private List<Fragment> fragments;
	
	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A position past the end of the list yields null instead of an IndexOutOfBoundsException.
		if (position >= fragments.size()) {
			return null;
		}
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
	
}
