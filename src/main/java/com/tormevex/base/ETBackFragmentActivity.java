/*
 * Base for swipe-back activities that tints the status bar and reports each lifecycle step to
 * StatReporter, and resume and pause also to MobclickAgent. Subclasses inherit a back key and a
 * view click handler that both just finish the activity. They also inherit a helper that checks
 * the code in a server result map.
 */
package com.tormevex.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.stat.report.StatReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

@TargetApi(11)
public abstract class ETBackFragmentActivity extends SwipeBackActivity {
    /**
     * Set only on API 19 and 20, where the bars are tinted through this manager.
     */
    private SystemBarTintManager tintManager;

    public ETBackFragmentActivity() {
    }

    public void loginBack(View target) {
        finish();
    }
    /**
     * API 21 and above color the status bar directly; 19 and 20 use translucent bars tinted by
     * SystemBarTintManager; below 19 nothing changes.
     */
    @SuppressLint("NewApi")
    public  void setStatusColor() {
        if(Build.VERSION.SDK_INT>=19){
            if(Build.VERSION.SDK_INT>20){
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_statusbar_color));
            }else{
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setTintColor(getResources().getColor(R.color.main_statusbar_color));
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        // Runs before super.onCreate, so the window flags and bar color are in place before the
        // superclass and any subclass setup that follows its super call.
        setStatusColor();
        super.onCreate(saveInstance);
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
        // Analytics exceptions are swallowed so that they cannot break resuming the activity.
        try {
            MobclickAgent.onResume(this);
        }catch (Exception e){}
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatReporter.onActivityPause(this);
        try {
            MobclickAgent.onPause(this);
        }catch (Exception e){}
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
    public void finish() {
        super.finish();
    }

    /**
     * Back finishes the activity and consumes the event; any other key returns false without
     * reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns false only when a "code" entry exists and is not 200, so a map without "code"
     * passes. Example: {"code": 404} gives false, while {"msg": "x"} gives true. The value must be
     * an Integer, or the cast throws.
     */
    public boolean check(Map<String, Object> resultMap) {
        Object codeValue = resultMap.get("code");
        if (codeValue != null) {
            int code = (Integer) codeValue;
            String msg = (String) resultMap.get("msg");
            if (code != 200) {
                return false;
            }
        }
        return true;
    }

    /**
     * The fully qualified class name, which is distinct for each activity subclass.
     */
    public String getIdentity() {
        return this.getClass().getName();
    }

}
