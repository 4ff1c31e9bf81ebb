/*
 * Dialog with a radio group for the default screen. Each change stores the checked button's
 * resource id under DEFAULT_ACTIVITY in the "sp" preferences at once, and OK only closes the
 * dialog.
 */
package com.torrolia.altanienplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class DefaultActivityDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SharedPreferences preferences = getActivity().getSharedPreferences("sp", Context.MODE_APPEND);

        // The stored value is a view resource id, not an index; rbtn_iptv's id is the fallback
        // when nothing has been saved.
        int defaultActivity = preferences.getInt("DEFAULT_ACTIVITY", R.id.rbtn_iptv);
        View view = inflater.inflate(R.layout.fragment_default_activity, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rgbtn_default);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sp", Context.MODE_APPEND);
                SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                // Saved on every change rather than on OK, so closing the dialog any way keeps the
                // last choice.
                preferencesEditor.putInt("DEFAULT_ACTIVITY", i).apply();
            }
        });
        // checked after the listener is set, so the selection is also stored
        radioGroup.check(defaultActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setTitle("Default Screen");
        builder.setTitle(R.string.txt_lock_packages);
        return builder.create();
    }
}
