/*
 * Entry screen: without a saved activation code it shows the activation form, and with one it
 * activates again silently. Activation asks the server for the account behind the code, fills the
 * shared AccountInfo, and only then saves the code and switches to the home layout, where the
 * top-level packages appear in a CategoriesFragment. The home buttons open recent or favourite
 * channels through ChannelsActivity with the ids -1 and -2, or open the main menu. While a request
 * is pending, this code makes neither layout visible.
 */
package com.torrolia.altanienplus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    private View activationLayout;
    private View homeLayout;
    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Kept in MyApplication so other code can reach this activity; it is overwritten each time
        // onCreate runs.
        MyApplication.mainActivity = this;
        activationLayout = findViewById(R.id.layout_activation);
        homeLayout = findViewById(R.id.layout_home);
        codeText = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.btn_activate).setOnClickListener(this);
        findViewById(R.id.btn_recent).setOnClickListener(this);
        findViewById(R.id.btn_favorites).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        String code = MyApplication.preferences.getString("activation_code", "null");
        // The literal "null" is the default for a missing code, so a saved code spelled null is
        // treated as missing.
        if (code.equals("null")) {
            activationLayout.setVisibility(View.VISIBLE);
        } else {
            activate(code);
        }
    }

    // asks the panel for the account of this code; the account fills AccountInfo
    private void activate(final String code) {
        String url = new AppConfig().getRefreshedBaseUrl() + "?code=" + code;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AccountInfo accountInfo = AccountInfo.getInstance();
                    accountInfo.username = response.getString("username");
                    accountInfo.password = response.getString("password");
                    accountInfo.serverUrl = response.getString("server_url");
                    // All four fields must be present; a missing one throws before the code is
                    // saved, though fields already set stay in AccountInfo.
                    accountInfo.expireDate = response.getString("expire_date");
                } catch (JSONException e) {
                    onActivationFailed();
                    return;
                }
                // A code typed on the form is kept only once the server has answered it with a
                // full account.
                MyApplication.preferences.putString("activation_code", code);
                onActivated();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onActivationFailed();
            }
        });
        NetworkManager.getInstance().getRequestQueue().add(request);
    }

    private void onActivationFailed() {
        Toast.makeText(this, "Activation failed, please check the code and try again", Toast.LENGTH_LONG).show();
        // Also reached when a saved code stops working; the saved code stays until a new one
        // succeeds.
        activationLayout.setVisibility(View.VISIBLE);
    }

    // the home, shown once AccountInfo holds an activated account
    public void onActivated() {
        activationLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.VISIBLE);
        MyApplication.showBackground((ImageView) findViewById(R.id.activityBG));
        showPackages();
    }

    private void showPackages() {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MODE", 0);
        fragment.setArguments(bundle);
        fragment.setContext(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.categories_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with the home showing replaces the packages fragment with a fresh one;
        // before activation nothing is loaded.
        if (homeLayout.getVisibility() == View.VISIBLE) {
            showPackages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activate:
                // Trimmed, so a code of only spaces counts as empty and sends no request.
                String code = codeText.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(this, "Please enter your activation code", Toast.LENGTH_LONG).show();
                } else {
                    activate(code);
                }
                break;
            case R.id.btn_recent:
                // Negative ids mark the recent (-1) and favourite (-2) lists rather than a
                // catalogue category.
                openChannels(-1, "Recent");
                break;
            case R.id.btn_favorites:
                openChannels(-2, "Favourites");
                break;
            case R.id.btn_menu:
                startActivity(new Intent(this, MainMenuActivity.class));
                break;
        }
    }

    private void openChannels(int categoryId, String name) {
        Intent intent = new Intent(this, ChannelsActivity.class);
        // Read back by ChannelsActivity.getCategoryId and passed to its fragment as CID.
        intent.putExtra("PARENT_CATEGORY", categoryId);
        intent.putExtra("PARENT_NAME", name);
        startActivity(intent);
    }
}
