/*
 * Lists the files in the app's private recordings folder by name and opens the tapped one in
 * VideoActivity through a file Uri. The list is read once in onCreate, so files added later appear
 * only when the activity is created again.
 */
package com.torrolia.altanienplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

public class RecordingsActivity extends AppCompatActivity {

    public static File getRecordingsFolder(Context context) {
        File folder = new File(context.getFilesDir(), "recordings");
        // mkdirs creates the folder on first use; its result is ignored because an existing folder
        // is fine.
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order comes from listFiles, which does not sort.
        final File[] recordings = getRecordingsFolder(this).listFiles();
        String[] names = new String[recordings.length];
        for (int i = 0; i < recordings.length; i++) {
            names[i] = recordings[i].getName();
        }
        ListView recordingsList = new ListView(this);
        recordingsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        recordingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecordingsActivity.this, VideoActivity.class);
                // position indexes the same recordings array the names were taken from, so the
                // list row and the file match.
                intent.setData(Uri.fromFile(recordings[position]));
                startActivity(intent);
            }
        });
        setContentView(recordingsList);
    }
}
