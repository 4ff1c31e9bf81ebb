/*
 * Plays video in a VideoView from one of two sources: a URI passed as intent data, with the
 * controls hidden, or a channel looked up by list and position in the app's data manager. For a
 * channel, onCreate adds it to the recent channels, connects the favourite and record buttons to
 * onClick and plays its resolved stream URL. Recording runs on a background thread that copies the
 * stream into a .ts file while the volatile recording flag stays true. The record button and
 * onDestroy clear that flag to end the copy.
 */
package com.torrolia.altanienplus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

// plays the channel at CHANNEL_ID of the list that ChannelsFragment showed for CATEGORY_ID, or a recording given as data
public class VideoActivity extends AppCompatActivity implements View.OnClickListener {
    protected VideoView videoView;
    protected Channel channel;
    private String streamUrl;
    private Button recordButton;
    /**
     * The UI thread writes this flag and the recording thread reads it, so volatile makes a
     * cleared flag visible to the copy loop.
     */
    private volatile boolean recording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        // Intent data takes precedence, and returning early leaves channel, streamUrl and
        // recordButton unset.
        if (getIntent().getData() != null) {
            findViewById(R.id.controls).setVisibility(View.GONE);
            play(getIntent().getData().toString());
            return;
        }
        int categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        List<Channel> channels;
        // A value of -1 selects recent channels and -2 selects favourites; any other value,
        // including the default 0, is treated as a category id.
        if (categoryId == -1) {
            channels = MyApplication.dataManager.getRecentChannels();
        } else if (categoryId == -2) {
            channels = MyApplication.dataManager.getFavoriteChannels();
        } else {
            channels = MyApplication.dataManager.getChannelsByCategory(categoryId);
        }
        // CHANNEL_ID is used as a list index, so an index outside the chosen list throws.
        channel = channels.get(getIntent().getIntExtra("CHANNEL_ID", 0));
        MyApplication.dataManager.addRecentChannel(channel);
        findViewById(R.id.btn_favorite).setOnClickListener(this);
        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setOnClickListener(this);
        streamUrl = channel.resolveStreamUrl();
        play(streamUrl);
    }

    protected void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    protected void release() {
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_favorite) {
            boolean favorite = MyApplication.dataManager.toggleFavorite(channel);
            Toast.makeText(this, favorite ? "Added to favourites" : "Removed from favourites", Toast.LENGTH_SHORT).show();
        } else if (recording) {
            recording = false;
            recordButton.setText("Record");
        } else {
            recording = true;
            recordButton.setText("Stop");
            // The millisecond timestamp keeps repeated recordings of one channel from sharing a
            // file name.
            final File file = new File(RecordingsActivity.getRecordingsFolder(this), channel.name + "_" + System.currentTimeMillis() + ".ts");
            new Thread() {
                @Override
                public void run() {
                    try {
                        InputStream in = new URL(streamUrl).openStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int count;
                        // The flag is checked before each read, so a stop takes effect only after
                        // the current read returns; end of stream (-1) also ends the loop.
                        while (recording && (count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                        out.close();
                        in.close();
                    } catch (IOException e) {
                        Log.e("Recording", "recording failed", e);
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets a running recording thread finish instead of copying after the
        // activity is gone.
        recording = false;
        release();
        super.onDestroy();
    }
}
