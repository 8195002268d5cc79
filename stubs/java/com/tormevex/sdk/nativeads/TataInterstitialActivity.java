/*
 * Stand-in for the native ad SDK's full-screen interstitial activity: shows the ad's HTML (or its
 * main image for "local:<url>"), with an optional close button; a tap is broadcast as a click and
 * leaving as a dismissal.
 */
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * start packs its options into intent extras, adding FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity, and onCreate reads them back under the same keys to build the window. The
 * static current field holds the newest created instance, and onDestroy clears it only if no later
 * instance has replaced it. Each finger lift on the WebView and each destroy sends a broadcast
 * limited to this package, using InterstitialForwardingBroadcastReceiver's actions.
 */
public class TataInterstitialActivity extends Activity {
    private static final String EXTRA_HTML = "html";
    private static final String EXTRA_WIDTH = "width";
    private static final String EXTRA_HEIGHT = "height";
    private static final String EXTRA_CLOSE = "showClose";
    private static final String EXTRA_SKIP = "showSkip";
    private static final String EXTRA_GRAVITY = "closeGravity";
    private static final String EXTRA_STATUS_BAR = "showStatusBar";
    private static final String EXTRA_TITLE_BAR = "showTitleBar";

    private static Activity current;

    /** Opens the interstitial with the given content and options. */
    public static void start(Context context, String htmlData, int width, int height, boolean isSplash,
                             boolean isClick, boolean showCloseButton, boolean showSkipButton, int closeGravity,
                             boolean showStatusBar, boolean showTitleBar) {
        Intent intent = new Intent(context, TataInterstitialActivity.class);
        intent.putExtra(EXTRA_HTML, htmlData);
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        intent.putExtra(EXTRA_CLOSE, showCloseButton);
        intent.putExtra(EXTRA_SKIP, showSkipButton);
        intent.putExtra(EXTRA_GRAVITY, closeGravity);
        intent.putExtra(EXTRA_STATUS_BAR, showStatusBar);
        intent.putExtra(EXTRA_TITLE_BAR, showTitleBar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The interstitial being shown, or null. */
    public static Activity getActivity() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.getBooleanExtra(EXTRA_TITLE_BAR, false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!intent.getBooleanExtra(EXTRA_STATUS_BAR, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        current = this;
        FrameLayout root = new FrameLayout(this);
        String data = intent.getStringExtra(EXTRA_HTML);
        if (data != null && data.startsWith("local:")) {
            data = "<html><body style=\"margin:0\"><img style=\"width:100%\" src=\""
                    + data.substring("local:".length()) + "\"/></body></html>";
        }
        WebView webView = new WebView(this);
        webView.loadDataWithBaseURL(null, data == null ? "" : data, "text/html", "utf-8", null);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendBroadcast(new Intent(InterstitialForwardingBroadcastReceiver.ACTION_INTERSTITIAL_CLICK)
                            .setPackage(getPackageName()));
                }
                return false;
            }
        });
        int width = intent.getIntExtra(EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        root.addView(webView, new FrameLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        if (intent.getBooleanExtra(EXTRA_CLOSE, false) || intent.getBooleanExtra(EXTRA_SKIP, false)) {
            Button close = new Button(this);
            close.setText(intent.getBooleanExtra(EXTRA_SKIP, false) ? "跳过" : "关闭");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, intent.getIntExtra(EXTRA_GRAVITY, 0)));
        }
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
        sendBroadcast(new Intent(InterstitialForwardingBroadcastReceiver.ACTION_INTERSTITIAL_DISMISS)
                .setPackage(getPackageName()));
    }
}
