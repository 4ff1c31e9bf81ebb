/*
 * Dialog that lets the user pick the screen background. Browse opens the system image picker
 * through the host activity with request code 1 and closes the dialog. Default stores the text
 * "null" under setting "bg" and puts the bundled bg drawable back on the activity's activityBG
 * view. Cancel only closes.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BackgroundDialogFragment extends DialogFragment {
   private Button browseButton;
    private Button defaultButton;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_choose_background, null);
        // The title comes from its own layout and is passed to the builder as a custom title view
        // rather than plain text.
        View customView = inflater.inflate(R.layout.alert_title, null);
        TextView txtTitle = (TextView) customView.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.txt_background);
        browseButton = (Button)v.findViewById(R.id.btn_browse);
        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started from the activity, not the fragment, so the picked image arrives in the
                // activity's onActivityResult, which must match request code 1.
                getActivity().startActivityForResult(intent, 1);
                dismiss();
            }
        });
        defaultButton = (Button)v.findViewById(R.id.btn_default);
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal four-letter text "null", not a null reference, is what marks the
                // default background; code reading "bg" has to compare against this text.
                String selectedImagePath = "null";
                MyApplication.dataManager.saveSetting("bg", selectedImagePath);
                ImageView bgImageView = (ImageView)getActivity().findViewById(R.id.activityBG);
                // The host activity may not contain an activityBG view; the check avoids a crash
                // and the setting is still saved.
                if (bgImageView != null) {
                    bgImageView.setImageResource(R.drawable.bg);
                }
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customView);
        builder.setView(v)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                            dismiss();
                    }
                });
        return builder.create();
    }
}
