/*
 * Shows a yes/no AlertDialog whose buttons call the given listeners; the dialog closes after
 * either button.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        // The dialog is shown at once, so context must be an Activity that can host a window.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_yes, yesListener)
                .setNegativeButton(R.string.btn_no, noListener)
                .show();
    }
}
