/*
 * Dialog callback that only raises the owning fragment's scanCancelled flag; it stops nothing
 * itself.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;

class ScanDismissListener implements SwDialog.DialogListener{
	    final AutoScanLocalBookFragment fragment;

	    ScanDismissListener( AutoScanLocalBookFragment owner){
	      this.fragment = owner;
        }

	    public void handle(){
	      fragment.scanCancelled = true;
        }
}
