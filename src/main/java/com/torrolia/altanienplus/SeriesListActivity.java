package com.torrolia.altanienplus;

// a series' seasons: the VOD categories under the series
public class SeriesListActivity extends NMoviesActivity {
}
