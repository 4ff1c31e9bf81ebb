/*
 * Asks for the parental password and tells the listener whether the typed text matches the stored
 * one. The check runs when OK is pressed; Cancel dismisses without calling the listener.
 * setListener must be called before OK is pressed.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class PasswordDialog extends DialogFragment {

    public interface PasswordListener {
        void onResult(boolean passwordCorrect);
    }

    private PasswordListener listener;

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_password, null);
        final EditText passwordText = (EditText) v.findViewById(R.id.edit_password);
        View customView = inflater.inflate(R.layout.alert_title, null);
        TextView txtTitle = (TextView) customView.findViewById(R.id.txtTitle);
        txtTitle.setText("Parental Password");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customView);
        builder.setView(v)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Compares against the saved parental_password, or against 0000 when none
                        // has been saved.
                        String password = MyApplication.preferences.getString("parental_password", "0000");
                        // An exact, case-sensitive comparison with no trimming, so a trailing
                        // space counts as a wrong password.
                        listener.onResult(passwordText.getText().toString().equals(password));
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        return builder.create();
    }
}
