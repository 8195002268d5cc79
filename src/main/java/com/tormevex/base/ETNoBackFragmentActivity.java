package com.tormevex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the fragment screens without swipe-back: the status-bar colour and the analytics
 * lifecycle calls, like ETBackFragmentActivity. Keys keep their default handling, so Back closes
 * the screen only through super.onKeyDown.
 */
public class ETNoBackFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ETActivity.applyStatusColor(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Target of a layout's android:onClick back button: finishes the screen.
     */
    public void loginBack(View target) {
        finish();
    }
}
