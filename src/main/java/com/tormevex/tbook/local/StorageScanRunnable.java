/*
 * Background scan job. It walks the external storage root through the fragment's scanDirectory,
 * then cancels the refresh timer and sends uiHandler a message with what set to 2.
 */
package com.tormevex.tbook.local;

import android.os.Environment;
import android.os.Message;

import java.io.File;

class StorageScanRunnable implements Runnable{
	    final AutoScanLocalBookFragment fragment;

	    StorageScanRunnable( AutoScanLocalBookFragment owner){
	      this.fragment = owner;
        }

	    public void run(){
	      File storageDir = Environment.getExternalStorageDirectory();
	      fragment.scanDirectory(storageDir.getPath(), true);
	      
	      // This runs only after scanDirectory returns, so tick messages continue for the whole
	      // walk.
	      fragment.refreshTimer.cancel();
	      Message message = new Message();
	      message.what = 2;
	      fragment.uiHandler.sendMessage(message);
        }
}
