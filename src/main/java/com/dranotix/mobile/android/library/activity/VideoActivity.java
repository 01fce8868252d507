/*
 * Builds a ListView in code from the ARTIST_VIDEO_LIST extra. Names are added in the list's order,
 * so row i is videos.get(i), and a tap opens that video's URL with ACTION_VIEW.
 */
package com.dranotix.mobile.android.library.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrenor.app.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of the ARTIST_VIDEO_LIST extra under the artist's name (ARTIST_NAME); a tap
 * opens the video's URL.
 */
public class VideoActivity extends AppCompatActivity {

    public static Intent prepareActivityIntent(Context context) {
        return new Intent(context, VideoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARTIST_NAME"));
        // Without the extra, names stays empty and the list has no rows, so the click handler
        // never reads the null list.
        final List<Video> videos = (List<Video>) getIntent().getSerializableExtra("ARTIST_VIDEO_LIST");
        List<String> names = new ArrayList<>();
        if (videos != null) {
            for (Video video : videos) {
                names.add(video.getVideoName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes the videos list directly because names were built in the same order.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getVideoUrl()))));
        setContentView(list);
    }
}
