/*
 * Forwards clicks on the cover option to PageModeDialog.onPageModeClicked, which picks the mode
 * from the clicked view's id.
 */
package com.tormevex.tbook.local;

import android.view.View;

class PageModeCoverClickListener
  implements View.OnClickListener
{
  final PageModeDialog dialog;

  PageModeCoverClickListener(PageModeDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    dialog.onPageModeClicked(v);
  }
}
