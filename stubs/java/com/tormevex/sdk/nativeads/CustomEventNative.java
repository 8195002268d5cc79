/*
 * Stand-in for the native ad SDK's custom event base class: a custom event turns server extras
 * into native ads.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventNative {
    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
                                         Map<String, Object> localExtras, Map<String, String> serverExtras);
}
