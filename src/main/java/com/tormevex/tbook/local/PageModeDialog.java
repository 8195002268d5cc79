/*
 * Shows a bottom-anchored, screen-wide dialog for choosing one of four page-turn modes, numbered 0
 * to 3 for the simulation, cover, slide and none options. onCreate binds the four option views,
 * gives each a listener that calls onPageModeClicked, then highlights the mode stored in Config. A
 * click maps the view id to its number, re-highlights the options, stores the mode in Config and
 * notifies any PageModeListener the caller has set.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.Config;

public class PageModeDialog extends Dialog
{
  /**
   * Assigned in onCreate, so null until the dialog has been created.
   */
  TextView simulationView;
  TextView coverView;
  TextView slideView;
  TextView noneView;
  /**
   * Fetched in onCreate; setPageMode dereferences it, so setPageMode must not be called before the
   * dialog is created.
   */
  private Config config;
  /**
   * Optional; setPageMode skips the callback while this is null.
   */
  private PageModeListener listener;

  private PageModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
  {
    super(context, cancelable, cancelListener);
  }

  public PageModeDialog(Context context)
  {
    // Applies the dialog style from ResourceIds.
    this(context, ResourceIds.Style.default_dialog_show);
  }

  public PageModeDialog(Context context, int theme) {
    super(context, theme);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // BOTTOM anchors the window to the lower edge; its width is widened further down.
    getWindow().setGravity(Gravity.BOTTOM);
    setContentView(ResourceIds.Layout.txt_dialog_pagemode);

    this.simulationView = ((TextView)findViewById(ResourceIds.Id.tv_simulation));
    this.coverView = ((TextView)findViewById(ResourceIds.Id.tv_cover));
    this.slideView = ((TextView)findViewById(ResourceIds.Id.tv_slide));
    this.noneView = ((TextView)findViewById(ResourceIds.Id.tv_none));
    this.simulationView.setOnClickListener(new PageModeSimulationClickListener(this));
    this.coverView.setOnClickListener(new PageModeCoverClickListener(this));
    this.slideView.setOnClickListener(new PageModeSlideClickListener(this));
    this.noneView.setOnClickListener(new PageModeNoneClickListener(this));

    // The display width in pixels is written into the window attributes so the dialog spans the
    // full screen width.
    Display display = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = display.getWidth();
    getWindow().setAttributes(layoutParams);

    this.config = Config.getInstance();
    // Highlights the stored mode so the dialog opens on the current choice; a stored value outside
    // 0 to 3 leaves every option as the layout drew it.
    updatePageModeButtons(this.config.getPageMode());
  }

  /**
   * Example: a tap on the view with id tv_slide highlights slideView and stores mode 2; any other
   * id changes nothing.
   */
  public void onPageModeClicked(View v) {
    if (v.getId() == ResourceIds.Id.tv_simulation) {
      updatePageModeButtons(0);
      setPageMode(0);
    } else if (v.getId() == ResourceIds.Id.tv_cover) {
      updatePageModeButtons(1);
      setPageMode(1);
    } else if (v.getId() == ResourceIds.Id.tv_slide) {
      updatePageModeButtons(2);
      setPageMode(2);
    } else if (v.getId() == ResourceIds.Id.tv_none) {
      updatePageModeButtons(3);
      setPageMode(3);
    }
  }

  /**
   * Config is written before the listener runs, so a listener that reads Config sees the new mode.
   */
  public void setPageMode(int pageMode) {
    this.config.setPageMode(pageMode);

    if (this.listener != null)
      this.listener.changePageMode(pageMode);
  }

  /**
   * For modes 0 to 3 exactly one view gets the selected style; any other value changes no view.
   */
  private void updatePageModeButtons(int pageMode)
  {
    if (pageMode == 0) {
      setButtonState(this.simulationView, Boolean.valueOf(true));
      setButtonState(this.coverView, Boolean.valueOf(false));
      setButtonState(this.slideView, Boolean.valueOf(false));
      setButtonState(this.noneView, Boolean.valueOf(false));
    } else if (pageMode == 1) {
      setButtonState(this.simulationView, Boolean.valueOf(false));
      setButtonState(this.coverView, Boolean.valueOf(true));
      setButtonState(this.slideView, Boolean.valueOf(false));
      setButtonState(this.noneView, Boolean.valueOf(false));
    } else if (pageMode == 2) {
      setButtonState(this.simulationView, Boolean.valueOf(false));
      setButtonState(this.coverView, Boolean.valueOf(false));
      setButtonState(this.slideView, Boolean.valueOf(true));
      setButtonState(this.noneView, Boolean.valueOf(false));
    } else if (pageMode == 3) {
      setButtonState(this.simulationView, Boolean.valueOf(false));
      setButtonState(this.coverView, Boolean.valueOf(false));
      setButtonState(this.slideView, Boolean.valueOf(false));
      setButtonState(this.noneView, Boolean.valueOf(true));
    }
  }

  /**
   * The selected option gets the select background and highlight text colour; the others get the
   * plain background and white text.
   */
  private void setButtonState(TextView button, Boolean pressed) {
    if (pressed.booleanValue()) {
      button.setBackgroundDrawable(getContext().getResources().getDrawable(ResourceIds.DrawableResIds.txt_button_select_bg));
      button.setTextColor(getContext().getResources().getColor(ResourceIds.Color2.read_dialog_button_select));
    } else {
      button.setBackgroundDrawable(getContext().getResources().getDrawable(ResourceIds.DrawableResIds.txt_button_bg));
      button.setTextColor(getContext().getResources().getColor(ResourceIds.Color2.white));
    }
  }

  /**
   * Replaces any earlier listener; passing null stops the callbacks.
   */
  public void setPageModeListener(PageModeListener listener) {
    this.listener = listener;
  }

  /**
   * Called from setPageMode with the new mode, 0 to 3, after it has been written to Config.
   */
  public static abstract interface PageModeListener
  {
    public abstract void changePageMode(int pageMode);
  }
}
