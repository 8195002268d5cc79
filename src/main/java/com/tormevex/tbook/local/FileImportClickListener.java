/*
 * Import button handler for FileLocalBookFragment: an empty selection only shows a toast,
 * otherwise the fragment's import confirmation dialog is shown.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class FileImportClickListener implements View.OnClickListener{
	       final FileLocalBookFragment fragment;
	   
	       FileImportClickListener( FileLocalBookFragment owner){
	          this.fragment = owner;
	    }

	       public void onClick(View view){
	          boolean bool = fragment.selectedPaths.isEmpty();
	          if (bool)
	            ToastUtils.show("你未选中任何文件");
	          else
	            fragment.showImportDialog();
	        }
}
