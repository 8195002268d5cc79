package com.minobex.novel;

import android.app.Application;

import com.tormevex.base.ETApplication;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;

/**
 * The app's Application: holds the context for the base layer and sets up the image loader.
 * It starts the stats SDK. Routing book detail requests to NovelBookDetailActivity joins here
 * once BookDetailActivity compiles.
 */
public class XiaoYouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The base layer (prefs, network checks, toasts, request parameters) reads this context.
        ETApplication.initConfig(this);
        StatReporter.init();
        UserConfig.verCode = AndroidUtils.getVersionCode(this);
        ImageLoaderHelper.initImageLoader(this);
    }
}
