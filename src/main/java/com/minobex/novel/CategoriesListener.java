/*
 * HTTP callback bound to MainActivity whose failure and completion handlers are both empty, so
 * results are ignored.
 */
package com.minobex.novel;

import com.tormevex.base.http.HttpModuleHandleListener;

class CategoriesListener implements HttpModuleHandleListener {
    final MainActivity activity;

    CategoriesListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object obj, String s) {
    }

    public void onComplete(Object obj, Object obj1) {
    }
}
