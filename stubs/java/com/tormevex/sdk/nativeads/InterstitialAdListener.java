/*
 * Stand-in for the native ad SDK's interstitial callbacks.
 */
package com.tormevex.sdk.nativeads;

public interface InterstitialAdListener {
    void onInterstitialLoaded(TataInterstitial interstitial);

    void onInterstitialFailed(TataInterstitial interstitial, NativeErrorCode errorCode);

    void onInterstitialClicked(TataInterstitial interstitial);

    void onInterstitialDismissed(TataInterstitial interstitial);
}
