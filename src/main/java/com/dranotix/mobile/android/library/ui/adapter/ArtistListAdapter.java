/*
 * List adapter that gives one row of the platform's simple list layout per artist, with the
 * artist's name as its text. setList swaps the whole list but does not notify the list view
 * itself.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.app.model.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per artist, showing the artist's name.
 */
public class ArtistListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<Artist> list = new ArrayList<>();

    public ArtistListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<Artist> list) {
        // Null becomes an empty list, so getCount never sees null; a non-null list is kept as
        // passed, so later changes to it show through.
        this.list = list != null ? list : new ArrayList<Artist>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with an artist when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a new row is inflated from simple_list_item_1, whose text
        // view is text1.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(list.get(position).getArtistName());
        return row;
    }
}
