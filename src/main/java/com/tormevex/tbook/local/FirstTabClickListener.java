/*
 * Click handler that moves the owning activity's ViewPager to its first page, index 0.
 */
package com.tormevex.tbook.local;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener{
	      final LoadLocalBookActivity activity;

	      FirstTabClickListener( LoadLocalBookActivity owner){
	          this.activity  = owner;
       }

	      public void onClick(View view){
	          activity.viewPager.setCurrentItem(0);
        }
}
