/*
 * Robolectric test of the sleep-timer dialog opened by TimerSettingUtils. It taps a row, checks
 * the toast and the values SystemSettingDataMan stored, reopens the dialog to see that row marked,
 * then taps row 0 and checks the close time is cleared.
 */
package com.tormevex.ebase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;

import com.tormevex.base.ETApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sleep-timer dialog saves the chosen entry and its deadline and marks it when shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerSettingUtilsTest {

    /**
     * The dialog is looked up as the latest one Robolectric saw shown and not taken from the
     * call's return value; its list is found by the base module's list id.
     */
    private static ListView showDialog(Activity activity) {
        TimerSettingUtils.showTimerSettingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ListView) dialog.findViewById(com.tormevex.base.R.id.swDialogList);
    }

    @Test
    public void chosenTimerIsSavedAndMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ETApplication.initConfig(activity.getApplication());
        ListView list = showDialog(activity);
        // A null view is enough: the item click listener gets position 2 and id 2.
        list.performItemClick(null, 2, 2);
        assertEquals("15分钟后关闭", ShadowToast.getTextOfLatestToast());
        // The stored timer setting is the row index, 2, not a number of minutes.
        assertEquals(2, SystemSettingDataMan.getDataMan().getTimerSettingTime());
        assertTrue(SystemSettingDataMan.getDataMan().getSettingCloseTime().endsWith("后关闭"));

        list = showDialog(activity);
        assertEquals("15分钟后关闭(已选择)", list.getAdapter().getItem(2));
        // Row 0 switches the timer off, so afterwards the close time reads null.
        list.performItemClick(null, 0, 0);
        assertEquals(null, SystemSettingDataMan.getDataMan().getSettingCloseTime());
    }
}
