package com.tormevex.tbook.local;

import android.view.View;

/**
 * Click handler that moves the owning activity's ViewPager to its third page, index 2.
 */
class ThirdTabClickListener implements View.OnClickListener{
	    final LoadLocalBookActivity activity;

	    ThirdTabClickListener( LoadLocalBookActivity owner){
	      this.activity = owner;
       }

	    public void onClick(View view){
	       activity.viewPager.setCurrentItem(2);
        }
}
