/*
 * Click handler that finishes the owning LoadLocalBookActivity whenever the attached view is
 * clicked, closing that screen.
 */
package com.tormevex.tbook.local;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener{
	     final LoadLocalBookActivity activity;

	     CloseActivityClickListener(LoadLocalBookActivity owner){
	      this.activity = owner;
       }

	     public void onClick(View view){
	        activity.finish();
       }
}
