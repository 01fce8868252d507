/*
 * Lists set-list songs and tracks one playing song plus a loading flag, which the caller updates
 * through toggleCurrentlyPlaying, setCurrentSongLoading and clearCurrentlyPlaying; each call
 * refreshes every row. getView derives each row's sign and spinner from whether its song is the
 * playing one, compared by reference, and whether it has a preview URL.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrenor.app.model.Song;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of a set list. A song with a preview shows a play sign, the playing one a stop sign,
 * or a spinner while its preview loads.
 */
public class SongListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Song> songs = new ArrayList<>();
    private Song currentlyPlaying;
    private boolean currentSongLoading = false;

    public SongListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<Song> songs) {
        // Null becomes an empty list, so getCount and getView never dereference null.
        this.songs = songs != null ? songs : new ArrayList<Song>();
        notifyDataSetChanged();
    }

    /**
     * Makes the song the playing one, or none if it already was.
     */
    public void toggleCurrentlyPlaying(Song song) {
        // Compared by reference: toggling A while A plays gives none; toggling B while A plays
        // makes B the playing song. The loading flag is left as it is.
        currentlyPlaying = song == currentlyPlaying ? null : song;
        notifyDataSetChanged();
    }

    public Song getCurrentlyPlaying() {
        return currentlyPlaying;
    }

    public void setCurrentSongLoading(boolean loading) {
        currentSongLoading = loading;
        notifyDataSetChanged();
    }

    public void clearCurrentlyPlaying() {
        currentlyPlaying = null;
        currentSongLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is set on each call, so nothing from
        // an earlier song stays.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.listitem_song, parent, false);
        Song song = songs.get(position);
        ((TextView) row.findViewById(R.id.song_name)).setText(song.getName());
        boolean playing = song == currentlyPlaying;
        ImageView state = row.findViewById(R.id.song_play_state);
        // INVISIBLE keeps the sign's space in the row; the sign is hidden for songs with no
        // preview and for the playing song while it loads, when the spinner takes its place.
        state.setVisibility(TmUtil.isEmpty(song.getPreviewUrl()) || (playing && currentSongLoading) ? View.INVISIBLE : View.VISIBLE);
        state.setImageResource(playing ? R.drawable.song_stop : R.drawable.song_play);
        row.findViewById(R.id.song_loading).setVisibility(playing && currentSongLoading ? View.VISIBLE : View.GONE);
        return row;
    }
}
