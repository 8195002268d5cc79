/*
 * Dialog callback that imports every path in the given list as a local book and then closes the
 * hosting activity; each path is first created and then saved through the shared LocalBookMgr
 * singleton.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.util.List;

class AutoScanImportListener implements SwDialog.DialogListener{
	    final AutoScanLocalBookFragment fragment;
	    private final List books;

	    AutoScanImportListener( AutoScanLocalBookFragment owner, List books){
	       this.fragment = owner;
           this.books = books;
        }

	    public void handle(){
	      for (String path : (List<String>) this.books) {
            LocalBookMgr.getLocalBookMgr().createLocalBook(path);
            LocalBookMgr.getLocalBookMgr().saveLocalBook(path);
          }
	      fragment.getActivity().finish();
        }
}
