/*
 * Click handler that moves the owning activity's ViewPager to its second page, index 1.
 */
package com.tormevex.tbook.local;

import android.view.View;

class SecondTabClickListener  implements View.OnClickListener{
	       final LoadLocalBookActivity activity;

	       SecondTabClickListener( LoadLocalBookActivity owner){
	          this.activity = owner;
       }

	       public void onClick(View view){
	          activity.viewPager.setCurrentItem(1);
     }
}
