/*
 * Robolectric tests that open SwDialog and the playback-speed SwListDialog, click their real
 * buttons and rows, and check which callback ran and that the dialog closed. confirm() builds and
 * shows a two-button dialog whose listeners append "ok" or "cancel" to the shared calls list, so
 * each test can compare the exact sequence of callbacks. The speed test also reads the stored
 * index back from PlaybackSpeedSettings after the tap.
 */
package com.tormevex.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.res.R;
import com.tormevex.settings.PlaybackSpeedSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The confirm and choice dialogs call back as the import, history and settings screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwDialogTest {

    /**
     * Rebuilt before each test, so every dialog attaches to a live, resumed activity window.
     */
    private Activity activity;
    /**
     * Collects callback names in the order they fire; JUnit makes a new instance per test, so the
     * list starts empty each time.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so a dialog shown on it has
        // a running window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the dialog already shown, so findViewById reaches its inflated views and isShowing
     * starts true.
     */
    private SwDialog confirm() {
        // The third argument becomes the text of swDialogMsg, as the first test checks.
        SwDialog dialog = new SwDialog(activity, "导入图书", "确定导入选中的图书吗？");
        dialog.setOkListener(new SwDialog.DialogListener() {
            @Override
            public void handle() {
                calls.add("ok");
            }
        });
        dialog.setCancelListener(new SwDialog.DialogListener() {
            @Override
            public void handle() {
                calls.add("cancel");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void okRunsOkListenerAndCloses() {
        SwDialog dialog = confirm();
        assertEquals("确定导入选中的图书吗？",
                ((TextView) dialog.findViewById(R.id.swDialogMsg)).getText().toString());
        // performClick runs the click handler synchronously, so "ok" is recorded before the
        // asserts without idling the looper.
        dialog.findViewById(R.id.swDialogOk).performClick();
        assertEquals(Arrays.asList("ok"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelRunsCancelListenerAndCloses() {
        SwDialog dialog = confirm();
        dialog.findViewById(R.id.swDialogCancel).performClick();
        // Without this idle the cancel listener has not run yet and calls would still be empty.
        shadowOf(Looper.getMainLooper()).idle();   // Dialog posts its cancel message
        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void speedListRowTapSavesAndCallsBack() {
        // The application config is initialised before PlaybackSpeedSettings is used, as the other
        // settings tests do.
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
        PlaybackSpeedSettings.showSpeedDialog(activity, new SwListDialog.ItemListener() {
            @Override
            public void click(int index, String value) {
                calls.add(index + ":" + value);
            }
        });
        // showSpeedDialog's dialog is taken from Robolectric's record of the most recently shown
        // dialog.
        SwListDialog dialog = (SwListDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.swDialogList);
        // Row 2 carries the selected suffix, so with nothing chosen before, the current speed
        // index is 2.
        assertEquals("1倍速度(已选择)", list.getAdapter().getItem(2));
        // Clicking row 3 with its own view, position 3 and id 3 reports index 3 with the plain
        // label (no suffix), stores 3 as the speed index and closes the dialog.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(Arrays.asList("3:2倍速度"), calls);
        assertEquals(3, PlaybackSpeedSettings.getSpeedIndex());
        assertFalse(dialog.isShowing());
    }
}
