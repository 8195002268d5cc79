package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.CustomEventNativeListener;
import com.tormevex.sdk.nativeads.NativeAdInterface;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.TataCustomEventMultiNative;

/**
 * Collects one item of a multi-ad reply into its loader; a loaded item is added to the loader's
 * ads, and either way the loader counts the item as done.
 */
public class ItemLoadListener implements CustomEventNativeListener {
    private final TataCustomEventMultiNative.MultiNativeLoader loader;

    public ItemLoadListener(TataCustomEventMultiNative.MultiNativeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNativeAdLoaded(NativeAdInterface ad) {
        loader.ads.add(ad);
        TataCustomEventMultiNative.MultiNativeLoader.onItemParsed(loader);
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode errorCode) {
        Logger.log("Native ad item failed: " + errorCode);
        TataCustomEventMultiNative.MultiNativeLoader.onItemParsed(loader);
    }
}
