/*
 * Shows one category's channels in a ChannelsFragment, titled by the PARENT_NAME extra, and
 * narrows the list as the user types in the search field.
 */
package com.torrolia.altanienplus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class ChannelsActivity extends AppCompatActivity {
    protected ChannelsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("PARENT_NAME"));
        fragment = new ChannelsFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the id as CID; subclasses change which id it gets by overriding
        // getCategoryId.
        bundle.putInt("CID", getCategoryId());
        fragment.setArguments(bundle);
        fragment.setContext(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.channels_container, fragment).commit();
        EditText searchText = (EditText) findViewById(R.id.edit_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs once per edit, after the text has changed, with the whole current
                // text; the other two callbacks stay empty.
                fragment.filterChannels(s.toString());
            }
        });
    }

    protected int getCategoryId() {
        // Defaults to 0 when the extra is missing, the value DataManager.getChannelsByCategory
        // reads as every channel; StartActivity passes -1 and -2 here.
        return getIntent().getIntExtra("PARENT_CATEGORY", 0);
    }
}
