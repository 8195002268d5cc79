/*
 * Click handler whose only work is calling enterApp on the Whatsnew activity.
 */
package com.minobex.novel;

import android.view.View;

class WhatsnewButtonClickListener implements android.view.View.OnClickListener {
    final Whatsnew activity;

    WhatsnewButtonClickListener(Whatsnew activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.enterApp();
    }
}
