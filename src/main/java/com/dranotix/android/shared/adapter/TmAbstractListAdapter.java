/*
 * Wraps a list that the subclass renders, and notifies the view after each change made through the
 * adapter.
 */
package com.dranotix.android.shared.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the views.
 */
public abstract class TmAbstractListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> data;

    public TmAbstractListAdapter(Context context, List<T> data) {
        this.context = context;
        // The given list is kept by reference, not copied. A null list becomes an empty one, so
        // counts and lookups never see null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted.
        return position;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public int size() {
        return data.size();
    }

    public void add(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
}
