/*
 * Import button handler for LetterLocalBookFragment. With no selection it only toasts; otherwise
 * fromWhere, matched ignoring case, picks the confirmation dialog or a direct import, and any
 * other value does nothing.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class LetterImportClickListener implements View.OnClickListener{
	      final LetterLocalBookFragment fragment;
	      
	      LetterImportClickListener( LetterLocalBookFragment owner){
	          this.fragment = owner;
       }

	      public void onClick(View view){
	          boolean bool = fragment.selectedPaths.isEmpty();
	          if (bool)
	           ToastUtils.show( "你未选中任何文件");
	          else if (fragment.fromWhere.equalsIgnoreCase("MyLocalBookFragment"))
	               fragment.showImportDialog();
	          else if (fragment.fromWhere.equalsIgnoreCase("ShareAndNearFragment"))
	               fragment.importSelectedBooks();
	        }
}
