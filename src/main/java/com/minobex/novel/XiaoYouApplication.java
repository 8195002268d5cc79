package com.minobex.novel;

import android.app.Application;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;

/**
 * The app's Application: holds the context for the base layer and sets up the image loader.
 * Routing book detail requests to NovelBookDetailActivity and starting the stats SDK join here
 * once BookDetailActivity and StatSdk compile.
 */
public class XiaoYouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The base layer (prefs, network checks, toasts, request parameters) reads this context.
        ETApplication.initConfig(this);
        UserConfig.verCode = AndroidUtils.getVersionCode(this);
        ImageLoaderHelper.initImageLoader(this);
    }
}
