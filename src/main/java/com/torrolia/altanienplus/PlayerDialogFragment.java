/*
 * Player chooser backed by DEFAULT_PLAYER in the "diptv" preferences, where 0 is the Exo button
 * and 1, the default, is the VLC button. Opening the dialog checks the stored button and copies
 * the value into MyApplication.playerType. Each later change is written to preferences at once.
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

public class PlayerDialogFragment extends DialogFragment {
    SharedPreferences preferences;
    RadioGroup playerRadioGroup;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences("diptv", Context.MODE_APPEND);
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_change_player, null);
        playerRadioGroup = (RadioGroup)view.findViewById(R.id.player_radio_group);
        // Values other than 0 or 1 leave no button checked and playerType unchanged.
        int playerId = preferences.getInt("DEFAULT_PLAYER", 1);
        switch (playerId) {
            case 0:
                playerRadioGroup.check(R.id.rbtn_exo_player);
                // playerType is set only here, when the dialog opens; later changes in the
                // listener update the preference but not this field.
                MyApplication.playerType = 0;
                break;
            case 1:
                playerRadioGroup.check(R.id.rbtn_vlc_player);
                MyApplication.playerType = 1;
                break;
        }
        // Attached after the initial check, so preselecting the stored button does not write the
        // preference again.
        playerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                SharedPreferences.Editor editor;
                switch (i) {
                    case R.id.rbtn_exo_player:
                        editor = preferences.edit();
                        editor.putInt("DEFAULT_PLAYER", 0).apply();
                        break;
                    case R.id.rbtn_vlc_player:
                        editor = preferences.edit();
                        editor.putInt("DEFAULT_PLAYER", 1).apply();
                        break;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Player")

                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        return builder.create();
    }
}
