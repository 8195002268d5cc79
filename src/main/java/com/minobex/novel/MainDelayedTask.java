/*
 * Runnable whose only work is calling goHome on the given MainActivity.
 */
package com.minobex.novel;

class MainDelayedTask implements Runnable {
    final MainActivity activity;

    MainDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.goHome();
    }
}
