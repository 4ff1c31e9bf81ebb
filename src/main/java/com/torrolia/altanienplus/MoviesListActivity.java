package com.torrolia.altanienplus;

// a VOD category's movies or episodes: they are its channels
public class MoviesListActivity extends ChannelsActivity {
}
