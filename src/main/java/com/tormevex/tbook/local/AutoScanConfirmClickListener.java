/*
 * Handles the confirm button on the auto-scan screen: when the fragment's selectedPaths is empty
 * it shows a toast saying no file is chosen, otherwise it passes that list to showImportDialog.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class AutoScanConfirmClickListener
  implements View.OnClickListener {
  final AutoScanLocalBookFragment fragment;

  public void onClick(View v) {
    if (fragment.selectedPaths.isEmpty())
      ToastUtils.show("你未选中任何文件");
    else
      AutoScanLocalBookFragment.showImportDialog(fragment, fragment.selectedPaths);
  }

  AutoScanConfirmClickListener(AutoScanLocalBookFragment fragment) {
    this.fragment = fragment;
  }
}
