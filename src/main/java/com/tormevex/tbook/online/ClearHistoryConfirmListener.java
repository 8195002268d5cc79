/*
 * Runs when the clear-history dialog is confirmed. It clears the stored history through the
 * database manager, empties the on-screen list and shows a short toast.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

class ClearHistoryConfirmListener implements SwDialog.DialogListener {
    final ClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ClearHistoryClickListener listener) {
        this.parent = listener;
    }
    public void handle() {
        // The database is cleared first, so the load that onResume triggers later reads the
        // cleared history rather than the old rows.
        BookHSQLDataMan.getDbDataManager().deleteHistoryRead();
        this.parent.activity.clearData();
        ToastUtils.show(this.parent.activity, "已清除");
    }
}
