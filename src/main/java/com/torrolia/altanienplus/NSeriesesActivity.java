/*
 * Same category screen as NMoviesActivity, but the parent id comes from the REQUEST extra,
 * defaulting to 0.
 */
package com.torrolia.altanienplus;

public class NSeriesesActivity extends NMoviesActivity {

    @Override
    protected int getParentId() {
        return getIntent().getIntExtra("REQUEST", 0);
    }
}
