package com.tormevex.tbook.local.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the clock and the battery level painted on the page up to date.
 */
class TimeReceiver extends BroadcastReceiver {
    final TxtLocalBookBrowserActivity activity;

    TimeReceiver(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TxtLocalBookController controller = activity.controller;
        if (controller == null) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            controller.setBatteryLevel(intent.getIntExtra("level", 0));
        } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            controller.refreshTime();
        }
    }
}
