/*
 * Opens a confirmation dialog when the clear-all control of the history screen is tapped. Only the
 * dialog's OK button, through ClearHistoryConfirmListener, acts on the stored reading history.
 */
package com.tormevex.tbook.online;

import android.view.View;

import com.tormevex.base.view.SwDialog;

class ClearHistoryClickListener implements View.OnClickListener {
    final HistoryReadActivity activity;

    ClearHistoryClickListener(HistoryReadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SwDialog swDialog = new SwDialog(this.activity, "清除历史阅读", "将会删除所有本地缓存的历史阅读，确定吗？");
        swDialog.setOkListener(new ClearHistoryConfirmListener(this));
        swDialog.show();
    }
}
