/*
 * Settings screen with four buttons, each opening its own dialog fragment for the language, the
 * player, the background or the default screen. A background picked through the image browser
 * comes back in onActivityResult, is saved as the "bg" setting and is shown at once.
 */
package com.torrolia.altanienplus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so that the layout inflates with the chosen language's
        // resources.
        MyApplication.applyLanguage(this);
        setContentView(R.layout.activity_settings);
        MyApplication.showBackground((ImageView) findViewById(R.id.activityBG));
        findViewById(R.id.btn_language).setOnClickListener(this);
        findViewById(R.id.btn_player).setOnClickListener(this);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.btn_default_screen).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_language:
                new LanguageDialogFragment().show(getSupportFragmentManager(), "language");
                break;
            case R.id.btn_player:
                new PlayerDialogFragment().show(getSupportFragmentManager(), "player");
                break;
            case R.id.btn_background:
                new BackgroundDialogFragment().show(getSupportFragmentManager(), "background");
                break;
            case R.id.btn_default_screen:
                new DefaultActivityDialogFragment().show(getSupportFragmentManager(), "default_screen");
                break;
        }
    }

    // BackgroundDialogFragment's browse asks for an image with request 1
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions are required; a cancelled pick leaves the setting as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The picked image's Uri is stored as text, and the background view is then redrawn
            // from it.
            MyApplication.dataManager.saveSetting("bg", data.getData().toString());
            MyApplication.showBackground((ImageView) findViewById(R.id.activityBG));
        }
    }
}
