/*
 * Runs when the file import dialog is confirmed. Each selected path is created and then saved as a
 * local book through LocalBookMgr, the whole selection is reported as one statistics event, and
 * the hosting activity is finished.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.util.HashMap;
import java.util.Iterator;

class FileImportConfirmListener  implements SwDialog.DialogListener{
	    final FileLocalBookFragment fragment;
	   
	    FileImportConfirmListener( FileLocalBookFragment owner){
	      this.fragment = owner;
        }

	    public void handle(){
	      Iterator iterator = fragment.selectedPaths.iterator();
	      while (iterator.hasNext()) {
            String s = (String)iterator.next();
            LocalBookMgr.getLocalBookMgr().createLocalBook(s);
            LocalBookMgr.getLocalBookMgr().saveLocalBook(s);
          }
	      
	      // The event uses the same name as the letter import, with the selection's toString as
	      // its value and an empty extra map.
	      StatReporter.reportEvent(fragment.getActivity(),
                  "localbook-import-letter", 
                  fragment.selectedPaths.toString(), 
                  new HashMap<String, String>()
                  );
	      
	      fragment.getActivity().finish();
        }
}
