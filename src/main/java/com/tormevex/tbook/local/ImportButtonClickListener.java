/*
 * Import button handler for TimeLocalBookFragment. It does nothing but toast when no files are
 * selected; otherwise it branches on the fragment's source name.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class ImportButtonClickListener implements View.OnClickListener{
	final TimeLocalBookFragment fragment;

    ImportButtonClickListener( TimeLocalBookFragment owner){
	     fragment = owner;
    }

    public void onClick(View view){
        boolean bool = fragment.selectedFiles.isEmpty();
        if (bool){
          ToastUtils.show("你未选中任何文件");
          return;
        }
        // Source names are matched ignoring case; a source other than these two makes the click do
        // nothing.
        if (fragment.source.equalsIgnoreCase("MyLocalBookFragment")){
          fragment.showImportDialog();
          return;
        }
        if (fragment.source.equalsIgnoreCase("ShareAndNearFragment")){
          fragment.importSharedBooks();
        }
    }
}
