/*
 * Stand-in for the native ad SDK's interstitial receiver: relays the clicks and dismissals that
 * TataInterstitialActivity broadcasts to the TataInterstitial that showed it.
 */
package com.tormevex.sdk.nativeads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class InterstitialForwardingBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION_INTERSTITIAL_CLICK = "com.tormevex.sdk.action.interstitial.click";
    static final String ACTION_INTERSTITIAL_DISMISS = "com.tormevex.sdk.action.interstitial.dismiss";

    private final TataInterstitial interstitial;
    private Context context;

    public InterstitialForwardingBroadcastReceiver(TataInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    /** Starts listening for the interstitial activity's broadcasts. */
    public void register(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTERSTITIAL_CLICK);
        filter.addAction(ACTION_INTERSTITIAL_DISMISS);
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this, filter);
        }
    }

    /** Stops listening; safe to call more than once. */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        InterstitialAdListener listener = interstitial.getmInterstitialAdListener();
        if (ACTION_INTERSTITIAL_CLICK.equals(intent.getAction())) {
            if (interstitial.isClick()) {
                interstitial.handleClick();
            }
            if (listener != null) {
                listener.onInterstitialClicked(interstitial);
            }
        } else if (ACTION_INTERSTITIAL_DISMISS.equals(intent.getAction()) && listener != null) {
            listener.onInterstitialDismissed(interstitial);
        }
    }
}
