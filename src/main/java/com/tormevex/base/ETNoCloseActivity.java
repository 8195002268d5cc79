package com.tormevex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tormevex.stat.report.StatReporter;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the full-screen reader: the stat and analytics lifecycle calls, but no key handling of its own,
 * so Back doesn't force the screen closed; the subclass decides.
 */
public class ETNoCloseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other bases, no status-bar colour is applied before super.onCreate.
        super.onCreate(savedInstanceState);
        StatReporter.onActivityCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StatReporter.onActivityRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatReporter.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatReporter.onActivityDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatReporter.onActivityResume(getClass().getSimpleName(), this);
        try {
            // Analytics errors are swallowed so the reader's lifecycle carries on.
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatReporter.onActivityPause(this);
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    /**
     * Shows msg in a short toast.
     */
    public static void showShortMsg(Context context, String msg) {
        // An application context works here as well as an activity.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
