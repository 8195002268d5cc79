/*
 * Reads the title and url extras, turns on JavaScript and DOM storage, keeps link loads inside
 * this view, and lets the page's progress drive the bar. The page's own title shows only when no
 * title extra was given. Back steps through page history first, then falls to ETActivity, which
 * finishes the screen.
 */
package com.tormevex.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the web page of the "url" extra inside the app, with the "title" extra (or the page's own
 * title) on top. Back goes back in the page history first, then closes the screen.
 */
public class WebBrowserActivity extends ETActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_web_browser);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleText = (TextView) findViewById(R.id.titleText);

        // Final so the chrome client below can read it.
        final String title = getIntent().getStringExtra("title");
        titleText.setText(title == null ? "" : title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links load in this view instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100; at 40 it shows, filled to 40.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // An empty title extra counts as absent.
                if (title == null || title.length() == 0) {
                    titleText.setText(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers a key arriving before the view is set up.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Released before super so the view's resources are freed while the screen still
            // exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
