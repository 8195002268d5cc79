package com.tormevex.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.stat.report.StatReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the plain screens: the app's status-bar colour, the analytics lifecycle calls and the
 * screen's stat event (type, value, map, which a screen may override), logged when it first shows.
 * Back finishes the screen.
 */
public class ETActivity extends Activity {

    /**
     * This is per instance, so a screen recreated after rotation reports again.
     */
    private boolean statReported;

    /**
     * Colours the status bar of activity: directly on API 21 and above, with a tinted translucent
     * bar on 19 and 20, not at all below.
     */
    @SuppressLint("NewApi")
    static void applyStatusColor(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19. Below that, the bar keeps the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= 19) {
            int color = activity.getResources().getColor(R.color.main_statusbar_color);
            // Above 20 means API 21 and up, where Window.setStatusBarColor exists.
            if (Build.VERSION.SDK_INT > 20) {
                activity.getWindow().setStatusBarColor(color);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Tints the translucent bar area, which the window no longer paints itself.
                SystemBarTintManager tintManager = new SystemBarTintManager(activity);
                tintManager.setTintColor(color);
                tintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags go in before the window is set up.
        applyStatusColor(this);
        super.onCreate(savedInstanceState);
        StatReporter.onActivityCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StatReporter.onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatReporter.onActivityResume(getClass().getSimpleName(), this);
        // The screen's own event goes once, when it first shows (its values are set by then).
        if (!statReported) {
            statReported = true;
            StatReporter.report(this, getStatType(), getStatValue(), getStatMap());
        }
        // Analytics errors are swallowed so they cannot break the lifecycle.
        try {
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
    protected void onStop() {
        super.onStop();
        StatReporter.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatReporter.onActivityDestroy(this);
    }

    /**
     * Back finishes the screen; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the default back handling never runs here.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Target of a layout's android:onClick back button: finishes the screen.
     */
    public void loginBack(View target) {
        finish();
    }

    /**
     * Extra values sent with this screen's stat events; empty by default.
     */
    public Map<String, Object> getStatMap() {
        // A new map on each call, so a caller may add to it without affecting later events.
        return new HashMap<String, Object>();
    }

    /**
     * Stat event name of this screen; the class name by default.
     */
    public String getStatType() {
        // The simple name is used, so screens in different packages with the same class name share
        // one event.
        return getClass().getSimpleName();
    }

    /**
     * Stat event value of this screen; empty by default.
     */
    public String getStatValue() {
        // By default report receives an empty string, not null.
        return "";
    }
}
