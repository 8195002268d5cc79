/*
 * Supplies a pager with two tabs whose titles come from a fixed two-entry array; the page count is
 * that array's length.
 */
package com.tormevex.tbook.local;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormevex.tbook.online.rtxtbook.RTxtBookTopFragment;

public class LocalBookPagerAdapter extends FragmentPagerAdapter
{
  private final String[] titles = { "目录", "书签" };

  private String name;

  public LocalBookPagerAdapter(FragmentManager fm, String name) {
    super(fm);
    this.name = name;
  }

  /**
   * Positions are read straight from titles, so only 0 and 1 are valid.
   */
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  public int getCount()
  {
    return titles.length;
  }

  /**
   * Returns a new RTxtBookTopFragment for each position; FragmentPagerAdapter reuses fragments it
   * has already added, so this runs only when a page has none.
   */
  public Fragment getItem(int position)
  {
    RTxtBookTopFragment frg = new RTxtBookTopFragment();
    return frg;
  }
}
