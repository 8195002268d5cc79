/*
 * Adapts TataNative's network listener callbacks to a TataInterstitial. A loaded response goes to
 * onAdLoadSuccess and a failure code goes to onAdLoadError, both passed on unchanged.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataInterstitial;
import com.tormevex.sdk.nativeads.TataNative;

/**
 * Hands an interstitial's ad request result on to the interstitial.
 */
public class NetworkResponseListener implements TataNative.TataNativeNetworkListener {
    /**
     * Fixed at construction; both callbacks forward to it.
     */
    private final TataInterstitial interstitial;

    public NetworkResponseListener(TataInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onNativeLoad(NativeResponse response) {
        interstitial.onAdLoadSuccess(response);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        interstitial.onAdLoadError(errorCode);
    }
}
