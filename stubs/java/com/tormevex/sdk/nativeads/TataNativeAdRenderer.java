/*
 * Stand-in for the native ad SDK's renderer (TataNativeAdRenderer): inflates the binder's layout
 * and puts an ad's title and text into it.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TataNativeAdRenderer {
    protected final ViewBinder viewBinder;

    public TataNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /** Inflates the ad row layout into the parent (not attached). */
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /** Shows the ad's title and text in the views the binder names. */
    public void renderAdView(View view, NativeResponse response) {
        setText(view, viewBinder.titleId, response.getTitle());
        setText(view, viewBinder.textId, response.getText());
    }

    private static void setText(View view, int id, String text) {
        View target = id != 0 ? view.findViewById(id) : null;
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
    }
}
