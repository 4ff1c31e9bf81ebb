package com.torrolia.altanienplus;

// Search: every channel, filtered by the search field
public class NAFChannelsActivity extends ChannelsActivity {

    @Override
    protected int getCategoryId() {
        return 0;
    }
}
