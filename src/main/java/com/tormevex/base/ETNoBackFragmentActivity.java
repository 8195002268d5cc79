package com.tormevex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.tormevex.stat.report.StatReporter;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the fragment screens without swipe-back: the status-bar colour and the stat and analytics
 * lifecycle calls, like ETBackFragmentActivity. Keys keep their default handling, so Back closes
 * the screen only through super.onKeyDown.
 */
public class ETNoBackFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, as in ETActivity, so the window flags go in before the
        // window is set up.
        ETActivity.applyStatusColor(this);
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
    protected void onResume() {
        super.onResume();
        StatReporter.onActivityResume(getClass().getSimpleName(), this);
        try {
            // Analytics errors are swallowed so they cannot break the lifecycle.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatReporter.onActivityDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // There is no Back override here, unlike ETActivity, so the default handling decides.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Target of a layout's android:onClick back button: finishes the screen.
     */
    public void loginBack(View target) {
        finish();
    }
}
