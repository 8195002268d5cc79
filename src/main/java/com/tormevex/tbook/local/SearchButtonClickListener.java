/*
 * Search button handler that reads the query field and passes its text to each search fragment
 * that has a live static instance: the letter list, the time list and the manual add list.
 * Fragments without an instance are skipped.
 */
package com.tormevex.tbook.local;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener{
	    final LoadLocalBookActivity activity;

	    SearchButtonClickListener( LoadLocalBookActivity owner){
         this.activity = owner;
       }

	    public void onClick(View view){
	       if (LetterLocalBookFragment.instance != null)
               LetterLocalBookFragment.instance.setQuery(activity.queryText.getText().toString());
           if (TimeLocalBookFragment.currentInstance != null)
                TimeLocalBookFragment.currentInstance.setFilter(activity.queryText.getText().toString());
           if (ManualAddLocalBookFragment2.instance != null)
                ManualAddLocalBookFragment2.instance.setSearchKeyword(activity.queryText.getText().toString());
         }
}
