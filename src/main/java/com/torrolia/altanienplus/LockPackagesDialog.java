/*
 * Lets the user tick which top-level packages are locked. It loads every package with its current
 * lock state, keeps the ticks in an array while the dialog is open, and writes all of them to
 * DataManager only when OK is pressed. Cancel dismisses without saving. The listener is told once
 * the locks have been written, so setListener must be called before OK is pressed.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class LockPackagesDialog extends DialogFragment {

    public interface LockPackagesListener {
        void onComplete();
    }

    private LockPackagesListener listener;

    public void setListener(LockPackagesListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Includes locked packages, unlike getCategoriesByParent, so they can be unticked.
        final List<Category> packages = MyApplication.dataManager.getAllPackages();
        String[] names = new String[packages.size()];
        // Serves as the initial ticks for setMultiChoiceItems and is updated in place, index for
        // index with packages.
        final boolean[] locked = new boolean[packages.size()];
        for (int i = 0; i < packages.size(); i++) {
            names[i] = packages.get(i).name;
            // One COUNT query per package.
            locked[i] = MyApplication.dataManager.isLocked(packages.get(i).id);
        }
        View customView = getActivity().getLayoutInflater().inflate(R.layout.alert_title, null);
        TextView txtTitle = (TextView) customView.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.txt_lock_packages);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customView)
                .setMultiChoiceItems(names, locked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        locked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for (int p = 0; p < packages.size(); p++) {
                            // Every package is written, ticked or not, so unticking one deletes
                            // its lock row.
                            MyApplication.dataManager.setLocked(packages.get(p).id, locked[p]);
                        }
                        listener.onComplete();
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
