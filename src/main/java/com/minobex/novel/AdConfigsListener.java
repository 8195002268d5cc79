/*
 * HTTP callback bound to MainActivity whose failure and completion handlers are both empty, so any
 * result it receives is dropped.
 */
package com.minobex.novel;

import com.tormevex.base.http.HttpModuleHandleListener;

class AdConfigsListener implements HttpModuleHandleListener {
    final MainActivity activity;

    AdConfigsListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object obj, String s) {
    }

    public void onComplete(Object obj, Object obj1) {
    }
}
