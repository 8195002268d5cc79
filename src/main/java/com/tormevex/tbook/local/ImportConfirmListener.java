/*
 * Confirm callback for TimeLocalBookFragment's import dialog: creates and saves a local book for
 * each selected file through LocalBookMgr, then finishes the hosting activity.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.data.LocalBookMgr;

class ImportConfirmListener implements SwDialog.DialogListener{
	    final TimeLocalBookFragment fragment;

	    ImportConfirmListener( TimeLocalBookFragment owner){
	      this.fragment = owner;
        }

	    public void handle(){
	       for (String s : fragment.selectedFiles) {
             LocalBookMgr.getLocalBookMgr().createLocalBook(s);
             LocalBookMgr.getLocalBookMgr().saveLocalBook(s);
           }
	      fragment.getActivity().finish();
        }
}
