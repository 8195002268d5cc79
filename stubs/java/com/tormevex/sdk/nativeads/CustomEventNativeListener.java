/*
 * Stand-in for the native ad SDK's custom event callback: a custom event reports each ad it
 * loaded, or its failure.
 */
package com.tormevex.sdk.nativeads;

public interface CustomEventNativeListener {
    void onNativeAdLoaded(NativeAdInterface ad);

    void onNativeAdFailed(NativeErrorCode errorCode);
}
