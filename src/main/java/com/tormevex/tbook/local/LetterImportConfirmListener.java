/*
 * Confirm callback for LetterLocalBookFragment's import dialog. It creates and saves a local book
 * for every selected path, reports the selection as a statistics event, then finishes the hosting
 * activity.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.util.HashMap;

class LetterImportConfirmListener implements SwDialog.DialogListener{
	  final LetterLocalBookFragment fragment;

	  LetterImportConfirmListener( LetterLocalBookFragment owner){
	         this.fragment = owner;
      }

	   public void handle(){
	      for (String s : fragment.selectedPaths) {
            LocalBookMgr.getLocalBookMgr().createLocalBook(s);
            LocalBookMgr.getLocalBookMgr().saveLocalBook(s);
          }

	      // Runs after all books are saved, with the selection's toString as the event value and
	      // an empty extra map.
	      StatReporter.reportEvent(fragment.getActivity(),
              "localbook-import-letter", 
              fragment.selectedPaths.toString(), 
              new HashMap<String, String>()
              );
	      
	      fragment.getActivity().finish();
        }
}
