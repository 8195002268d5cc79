package com.tormevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.res.R;

/**
 * A confirm dialog with a title, a message and the buttons "取消" and "确定". OK runs the OK
 * listener and closes the dialog; Cancel, Back or a tap outside runs the cancel listener (if
 * any) and closes it.
 */
public class SwDialog extends Dialog {

    /** What a button of the dialog does. */
    public interface DialogListener {
        void handle();
    }

    private final String title;
    private final String message;
    /**
     * Both listeners are read at click time, so they may be set after show(); null means the
     * dialog just closes.
     */
    private DialogListener okListener;
    private DialogListener cancelListener;

    public SwDialog(Context context, String title, String message) {
        super(context, R.style.base_sw_dialog_style);
        this.title = title;
        this.message = message;
    }

    /** Sets what OK does before the dialog closes. */
    public void setOkListener(DialogListener listener) {
        this.okListener = listener;
    }

    /** Sets what Cancel (the button, Back, or a tap outside) does before the dialog closes. */
    public void setCancelListener(DialogListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_sw_dialog);
        ((TextView) findViewById(R.id.swDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.swDialogMsg)).setText(message);
        findViewById(R.id.swDialogOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss(), not cancel(), so the OnCancelListener below does not fire and OK
                // never also runs the cancel listener. The dialog is closed before the OK listener
                // runs, so that listener can open another dialog.
                dismiss();
                if (okListener != null) {
                    okListener.handle();
                }
            }
        });
        findViewById(R.id.swDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() takes the same path as Back, so the cancel listener runs through the
                // one OnCancelListener whichever way the dialog is cancelled.
                cancel();
            }
        });
        // This is set in onCreate, so any OnCancelListener set from outside before the first show
        // is replaced by this one.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.handle();
                }
            }
        });
    }
}
