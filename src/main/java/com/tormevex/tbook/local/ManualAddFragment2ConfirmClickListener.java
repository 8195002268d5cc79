/*
 * Handles the confirm button on the manual-add screen: an empty pendingPaths shows a toast saying
 * no file is chosen, otherwise the list goes to ManualAddLocalBookFragment2.showImportDialog.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class ManualAddFragment2ConfirmClickListener
  implements View.OnClickListener {
  final ManualAddLocalBookFragment2 fragment;

  public void onClick(View v) {
    if (fragment.pendingPaths.isEmpty())
      ToastUtils.show("你未选中任何文件");
    else
      ManualAddLocalBookFragment2.showImportDialog(fragment, fragment.pendingPaths);
  }

  ManualAddFragment2ConfirmClickListener(ManualAddLocalBookFragment2 fragment) {
    this.fragment = fragment;
  }
}
