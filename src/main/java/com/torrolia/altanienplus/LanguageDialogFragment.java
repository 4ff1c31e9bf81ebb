/*
 * Language chooser. It preselects a radio button from the LANGUAGE value in the "MS" preferences
 * (0 English, 1 Arabic, 2 Persian). OK stores the number for the checked button and restarts the
 * host activity. Cancel closes without saving.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class LanguageDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fragment_choose_language_dialog, null);
        final RadioGroup languageGroup = (RadioGroup)v.findViewById(R.id.rgroup_language);
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MS", Context.MODE_APPEND);
        // One editor is made up front and captured by the OK handler, which is why it and the
        // group are final.
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        int langId = sharedPreferences.getInt("LANGUAGE", 0);
        // Any stored number other than 0, 1 or 2 leaves no button checked.
        switch (langId) {
            case 0:
                languageGroup.check(R.id.rbtn_english);
                break;
            case 1:
                languageGroup.check(R.id.rbtn_arabic);
                break;
            case 2:
                languageGroup.check(R.id.rbtn_persian);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.txt_choose_language)
                .setView(v)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If no button is checked the id is -1, nothing is saved, and the activity
                        // still restarts below.
                        switch (languageGroup.getCheckedRadioButtonId()) {
                            case R.id.rbtn_english:
                                preferencesEditor.putInt("LANGUAGE", 0);
                                // apply updates the in-memory preferences at once and writes to
                                // disk later, so code reading "MS" right after the restart sees
                                // the new value.
                                preferencesEditor.apply();
                                break;
                            case R.id.rbtn_arabic:
                                preferencesEditor.putInt("LANGUAGE", 1);
                                preferencesEditor.apply();
                                break;
                            case R.id.rbtn_persian:
                                preferencesEditor.putInt("LANGUAGE", 2);
                                preferencesEditor.apply();
                                break;
                        }
                        dialogInterface.dismiss();
                        // The activity is finished and then started again with its own intent, so
                        // it runs from the start after the choice.
                        getActivity().finish();
                        startActivity(getActivity().getIntent());
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder.create();
    }
}
