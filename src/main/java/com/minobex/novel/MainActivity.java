/*
 * Launch screen. It goes full screen without a title bar, starts stat reporting, asks the server
 * for ad settings and, after one second, runs a delayed task built with this activity. goHome
 * picks the next screen and closes this one. onDestroy drops anything still queued on the handler,
 * so the delayed task cannot run against a destroyed activity.
 */
package com.minobex.novel;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.online.DushuDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;

public class MainActivity extends ETActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag, the title feature and StatReporter.init() come before super.onCreate and
        // setContentView, because requestWindowFeature has to be called before any content is
        // added.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatReporter.init();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadAdConfigs();

        handler.postDelayed(new MainDelayedTask(this), 1000);

    }

    public void loadAdConfigs() {
        AdMgr.getAdMgr().loadAdConfigsFromServer(new AdConfigsListener(this));
    }

    public void loadCategories() {
        DushuDataMan.getDataMan().listCategorys(new CategoriesListener(this));
    }

    /**
     * Opens what's new while it has not been seen, else home.
     * finish() removes this screen so Back from home does not return to it.
     */
    public void goHome() {
        if (SystemDataMan.getSystemDataMan().isWhatsNew()) {
            ActivityNavigator.openWhatsnewActivity(this);
        } else {
            ActivityNavigator.openHomeActivity(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Passing null removes every pending callback and message on this handler, including the
        // one-second task.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
