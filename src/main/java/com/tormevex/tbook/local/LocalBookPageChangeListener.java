/*
 * Keeps the activity in step with the ViewPager: when a page is selected, the pager adapter's
 * fragment for that index becomes currentFragment and selectTab gets the same index. Scroll
 * callbacks are ignored.
 */
package com.tormevex.tbook.local;

import android.support.v4.view.ViewPager;

class LocalBookPageChangeListener implements ViewPager.OnPageChangeListener {
	       final LoadLocalBookActivity activity;

	       LocalBookPageChangeListener(LoadLocalBookActivity owner){
	          this.activity = owner;
       }

	       public void onPageScrollStateChanged(int state){
       }

	       public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
       }

	       public void onPageSelected(int position){
	          activity.currentFragment = activity.pagerAdapter.getItem(position);
	          activity.selectTab(position);
        }
}
