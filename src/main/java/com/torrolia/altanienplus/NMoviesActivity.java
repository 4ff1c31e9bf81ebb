/*
 * Hosts a CategoriesFragment over the whole window, set up through its arguments: MODE 1, IS_CHILD
 * true, and PARENT_ID from getParentId, which subclasses override to read a different extra.
 */
package com.torrolia.altanienplus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// the VOD categories whose parent is PARENT_CATEGORY
public class NMoviesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MODE", 1);
        bundle.putBoolean("IS_CHILD", true);
        bundle.putInt("PARENT_ID", getParentId());
        fragment.setArguments(bundle);
        fragment.setContext(this);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * Defaults to 0 when the extra is missing.
     */
    protected int getParentId() {
        return getIntent().getIntExtra("PARENT_CATEGORY", 0);
    }
}
