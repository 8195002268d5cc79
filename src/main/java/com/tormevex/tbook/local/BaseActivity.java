package com.tormevex.tbook.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Base of the local reader screens: onCreate sets the content view from getLayoutRes(), then calls
 * initData() and after it initListener().
 */
public abstract class BaseActivity extends Activity {

    /**
     * Tints the status bar in the app's accent colour (API 21 and above); screens may override it.
     */
    @SuppressLint("NewApi")
    public void setStatusColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0xffff757a);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor();
        setContentView(getLayoutRes());
        initData();
        initListener();
    }

    /**
     * The layout resource of the screen.
     */
    public abstract int getLayoutRes();

    /**
     * Reads the intent and builds the screen's objects and views.
     */
    protected abstract void initData();

    /**
     * Binds the listeners; runs after initData.
     */
    protected abstract void initListener();

    /**
     * Hides a progress display; screens that show one override it.
     */
    public void hideProgress() {
    }
}
