/*
 * Forwards clicks on the simulation option to PageModeDialog.onPageModeClicked, which picks the
 * mode from the view id.
 */
package com.tormevex.tbook.local;

import android.view.View;

class PageModeSimulationClickListener
  implements View.OnClickListener
{
  final PageModeDialog dialog;

  PageModeSimulationClickListener(PageModeDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    dialog.onPageModeClicked(v);
  }
}
