/*
 * Key listener for the query field. On the enter key it passes the text to the letter and time
 * fragments when their static instances exist; unlike the search button, it leaves the manual add
 * fragment alone.
 */
package com.tormevex.tbook.local;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener{
	     final LoadLocalBookActivity activity;

	     SearchKeyListener( LoadLocalBookActivity owner){
	      this.activity = owner;
         }

         public boolean onKey(View view, int keyCode, KeyEvent event) {
           boolean bool = false;
           // 66 is the enter key
           if (keyCode == 66) {
               if (LetterLocalBookFragment.instance != null) {
               LetterLocalBookFragment.instance.setQuery(activity.queryText.getText().toString());
               }
               if (TimeLocalBookFragment.currentInstance != null) {
               TimeLocalBookFragment.currentInstance.setFilter(activity.queryText.getText().toString());
               }
           }
           // Always false, so the key event is never consumed and default handling still runs.
           return bool;
       }
}
