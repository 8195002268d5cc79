package com.minobex.novel;

import android.app.Application;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.stat.StatSdk;
import com.tormevex.tbook.online.BookDetailActivity;

/**
 * The app's Application: holds the context for the base layer, sets up the image loader and starts
 * the stats SDK, and routes every book detail request (BookDetailActivity.toBookDetailActivity) to
 * NovelBookDetailActivity.
 */
public class XiaoYouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The base layer (prefs, network checks, toasts, request parameters) reads this context.
        ETApplication.initConfig(this);
        // Read once at start, so request and slot names carry the installed version code.
        UserConfig.verCode = AndroidUtils.getVersionCode(this);
        ImageLoaderHelper.initImageLoader(this);
        // The package name is the app key, as StatReporter.init uses.
        StatSdk.init(this, getPackageName());
        // This replaces the detail opener for the whole process, so every later detail request
        // goes through it.
        BookDetailActivity.openListener = new NovelBookDetailOpenListener(this);
    }
}
