/*
 * Builds two popups over a PageWidget from inflated layouts: a top bar, and a bottom panel with a
 * reading-progress slider and buttons. refreshBookList shows both together and the no-argument
 * showProgress dismisses both together. The day/night state lives in SystemDataMan as 0 or
 * nonzero; toggleDayNight flips it, relabels its button and tells the ReadSettingsListener. The
 * progress slider works on a 0–10000 integer scale that SeekProgressListener turns into a fraction
 * for showProgress(float) and for the listener; OutsideTouchListener and SeekProgressListener both
 * call back into this menu.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;

/**
 * Top and bottom popup menus shown over the reading page
 */
public class ReadSettingsMenu implements View.OnClickListener, LocalBookActions
{
    ImageButton returnButton;
    ImageButton lightButton;
    ImageButton listenButton;
    TextView prevText;

    SeekBar progressBar;


    TextView nextText;
    TextView directoryText;
    TextView dayNightText;
    TextView settingText;

    TextView progressText;
    RelativeLayout progressLayout;

    private Context context;
    private PageWidget pageWidget;
    private View settingView;
    private View topView;
    private Boolean cachedFlag;
    private PopupWindow settingPopup;
    private PopupWindow topPopup;
    private Config config;

    public ReadSettingsMenu(PageWidget pageWidget)
    {
        this.pageWidget = pageWidget;
        context = pageWidget.getContext();
        LayoutInflater inflater = (LayoutInflater) pageWidget.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settingView = inflater.inflate(ResourceIds.Layout.txt_dialog_read_setting, null);
        topView = inflater.inflate(ResourceIds.Layout.txt_dialog_read_setting_top, null);
        returnButton = (ImageButton) topView.findViewById(ResourceIds.Id.btn_return);
        lightButton = (ImageButton) topView.findViewById(ResourceIds.Id.btn_light);
        listenButton = (ImageButton) topView.findViewById(ResourceIds.Id.btn_listener_book);
        prevText = (TextView) settingView.findViewById(ResourceIds.Id.tv_pre);
        progressBar = (SeekBar) settingView.findViewById(ResourceIds.Id.sb_progress);
        nextText = (TextView) settingView.findViewById(ResourceIds.Id.tv_next);
        directoryText = (TextView) settingView.findViewById(ResourceIds.Id.tv_directory);
        dayNightText = (TextView) settingView.findViewById(ResourceIds.Id.tv_dayornight);
        settingText = (TextView) settingView.findViewById(ResourceIds.Id.tv_setting);
        progressText = (TextView) settingView.findViewById(ResourceIds.Id.tv_progress);
        progressLayout = (RelativeLayout) settingView.findViewById(ResourceIds.Id.rl_progress);
        returnButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        prevText.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        nextText.setOnClickListener(this);
        directoryText.setOnClickListener(this);
        dayNightText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        progressText.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        settingPopup = new PopupWindow(settingView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topPopup = new PopupWindow(topView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingPopup.setOutsideTouchable(true);
        // An empty background drawable is set, as PopupWindow needs one for outside touches to
        // dismiss it on older platform versions.
        settingPopup.setBackgroundDrawable(new BitmapDrawable());
        settingPopup.setOutsideTouchable(true);
        settingPopup.setFocusable(true);
        settingPopup.update();
        topPopup.setOutsideTouchable(true);
        topPopup.setBackgroundDrawable(new BitmapDrawable());
        topPopup.setOutsideTouchable(true);
        topPopup.setFocusable(true);
        topPopup.update();
        // While the popups are showing, touches on the panel itself dismiss both; see
        // OutsideTouchListener.
        settingView.setOnTouchListener(new OutsideTouchListener(this));
        config = Config.getInstance();
        progressBar.setOnSeekBarChangeListener(new SeekProgressListener(this));
        updateDayNightText();
    }

    public void updateDayNightText()
    {
        SystemDataMan sysDm = SystemDataMan.getSystemDataMan();
        // Mode 0 shows the read_setting_night string and any other value shows read_setting_day.
        if (sysDm.getDayNight() == 0)
        {
            dayNightText.setText(context.getResources().getString(ResourceIds.Strings.read_setting_night));
        }
        else
        {
            dayNightText.setText(context.getResources().getString(ResourceIds.Strings.read_setting_day));
        }
    }

    /**
     * Set through setListener; within this class only onDayNightToggle is called, while
     * SeekProgressListener calls onSeekProgress through this package-visible field.
     */
    ReadSettingsListener listener;

    /**
     * 昼夜间模式切换
     */
    public void toggleDayNight()
    {
        // The old value is read before saving, so e.g. 0 saves 1 and passes true to the listener,
        // while 1 or any other nonzero value saves 0 and passes false.
        int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
        if (dayNight == 0)
        {
            SystemDataMan.getSystemDataMan().saveDayNight(1);
        }
        else
        {
            SystemDataMan.getSystemDataMan().saveDayNight(0);
        }
        updateDayNightText();
        if (listener != null)
        {
            listener.onDayNightToggle(dayNight != 0 ? false : true);
        }
    }

    public void showProgress(float progress)
    {
        // Shows the percentage row if it is hidden, then rewrites its text; hideProgress sets it
        // back to GONE.
        if (progressLayout.getVisibility() != View.VISIBLE)
        {
            progressLayout.setVisibility(View.VISIBLE);
        }
        updateProgressText(progress);
    }

    public void hideProgress()
    {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshBookList()
    {
        hideProgress();
        // The progress row is hidden before both popups appear, so it shows again only once
        // showProgress(float) runs.
        topPopup.showAtLocation(pageWidget, Gravity.TOP, 0, 0);
        settingPopup.showAtLocation(pageWidget, Gravity.BOTTOM, 0, 0);
    }

    private void updateProgressText(float progress)
    {
        // The pattern 00.00 pads to two integer digits; e.g. 0.0512 shows "05.12%" and 1.0 shows
        // "100.00%".
        DecimalFormat df = new DecimalFormat("00.00");
        String tag = df.format(progress * 100.0);
        progressText.setText(tag + "%");
    }

    public void setProgress(float progress)
    {
        // Uses the same 10000 scale that SeekProgressListener divides by, e.g. 0.4567 becomes
        // 4567; a changed value also fires that listener's onProgressChanged, which makes the
        // progress row visible.
        int value = (int) (progress * 10000);
        progressBar.setProgress(value);
    }

    @Override
    public void showProgress()
    {
        // Dismisses both popups; OutsideTouchListener calls it when either one is showing.
        topPopup.dismiss();
        settingPopup.dismiss();
    }

    @Override
    public Boolean isSelectionEnabled()
    {
        // True while either popup is showing; OutsideTouchListener uses this to decide whether to
        // dismiss them.
        if (settingPopup.isShowing() || topPopup.isShowing())
        {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view)
    {
        view.getId();
    }

    public void setListener(ReadSettingsListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receiver of menu actions; onDayNightToggle gets the value computed by toggleDayNight, and
     * onSeekProgress gets the slider position divided by 10000.
     */
    public interface ReadSettingsListener
    {
        void onDayNightToggle(Boolean isDay);

        void onSettings();

        void onDirectory();

        void onShow();

        void onDismiss();

        void onSeekProgress(float progress);

        void onPrevious();

        void onNext();
    }
}
