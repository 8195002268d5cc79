package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.TataCustomEventMultiNative;

/**
 * Reports a JSON ad to its custom event listener once its images are fetched, or the failure.
 */
public class ImageCacheListener implements NativeResponseBase.ImageCacheCallback {
    private final TataCustomEventMultiNative.JsonNativeResponse response;

    public ImageCacheListener(TataCustomEventMultiNative.JsonNativeResponse response) {
        this.response = response;
    }

    @Override
    public void onImagesCached() {
        TataCustomEventMultiNative.JsonNativeResponse.getListener(response).onNativeAdLoaded(response);
    }

    @Override
    public void onImagesFailedToCache(NativeErrorCode errorCode) {
        TataCustomEventMultiNative.JsonNativeResponse.getListener(response).onNativeAdFailed(errorCode);
    }
}
