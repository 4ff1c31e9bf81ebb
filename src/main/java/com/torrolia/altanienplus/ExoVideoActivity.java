package com.torrolia.altanienplus;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

// the same screen as VideoActivity, played by ExoPlayer on the VideoView's surface
public class ExoVideoActivity extends VideoActivity {
    ExoPlayer player;

    @Override
    protected void play(String url) {
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(videoView);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void release() {
        player.release();
    }
}
