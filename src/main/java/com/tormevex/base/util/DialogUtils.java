/*
 * Shows a two-button AlertDialog. Each button forwards to a View.OnClickListener with a null View,
 * and a null listener leaves that button to simply close the dialog.
 */
package com.tormevex.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {
    public static void showConfirmNormalDia(String title, String msg, String okbtn, String cancelbtn,
            Context context, View.OnClickListener listener) {

        // Passes no cancel listener, so the negative button only closes the dialog.
        showConfirmNormalDia(title, msg, okbtn, cancelbtn, context, listener, null);
    }

    public static void showConfirmNormalDia(String title, String msg, String okbtn, String cancelbtn,
            Context context, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(okbtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Listeners receive null instead of a View, so they must not use their argument.
                if (listener != null)
                    listener.onClick(null);
            }
        });


        builder.setNegativeButton(cancelbtn, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null)
                    cancelListener.onClick(null);
            }
        });


        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
