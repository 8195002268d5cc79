/*
 * Stand-in for the native ad SDK's ad loader (TataNative): it serves no ads, so every request
 * ends in the network listener's failure callback with NETWORK_NO_FILL, on the main thread.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;

public class TataNative {

    /** Told of a loaded ad or of a failed request. */
    public interface TataNativeNetworkListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /** Told when an ad row is shown or tapped. */
    public interface TataNativeEventListener {
        void onNativeImpression(View view, NativeResponse response);

        void onNativeClick(View view, NativeResponse response);
    }

    private final Context context;
    private final String adUnitId;
    private TataNativeNetworkListener listener;
    private NativeIndividualDownloadOptions downloadOptions;

    public TataNative(Context context, String adUnitId, TataNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions options) {
        this.downloadOptions = options;
    }

    /** Requests an ad; no ad is served, so the listener is told NETWORK_NO_FILL. */
    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    /** Drops the listener so no later callback arrives. */
    public void destroy() {
        listener = null;
    }
}
