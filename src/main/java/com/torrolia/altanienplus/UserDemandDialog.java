/*
 * Lets the user type a request and posts it as form fields to demand.php on the AppConfig server,
 * together with the username from AccountInfo. The dialog closes on Send, and the outcome appears
 * later as a toast when Volley answers. Text that is empty or only whitespace sends nothing and
 * shows a hint instead.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserDemandDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_user_demand, null);
        final EditText demandText = (EditText) v.findViewById(R.id.edit_demand);
        View customView = inflater.inflate(R.layout.alert_title, null);
        TextView txtTitle = (TextView) customView.findViewById(R.id.txtTitle);
        txtTitle.setText("User Demands");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customView);
        builder.setView(v)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String demand = demandText.getText().toString().trim();
                        if (demand.length() == 0) {
                            // The dialog still closes on Send, so the user must reopen it to try
                            // again.
                            Toast.makeText(getActivity().getApplicationContext(), "Please write your demand", Toast.LENGTH_LONG).show();
                        } else {
                            // An application context outlives this dialog, so the toasts shown
                            // when the response arrives still have a valid context after
                            // dismissal.
                            sendDemand(getActivity().getApplicationContext(), demand);
                        }
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        return builder.create();
    }

    private void sendDemand(final Context context, final String demand) {
        StringRequest request = new StringRequest(Request.Method.POST, new AppConfig().getServerUrl() + "/demand.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any success response counts as sent; its body is not read.
                Toast.makeText(context, "Your demand has been sent", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Your demand could not be sent", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AccountInfo.getInstance().username);
                params.put("demand", demand);
                return params;
            }
        };
        NetworkManager.getInstance().getRequestQueue().add(request);
    }
}
