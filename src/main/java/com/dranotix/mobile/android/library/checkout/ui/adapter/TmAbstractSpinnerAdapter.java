/*
 * Subclasses supply only the text for each position. The adapter puts that text into the
 * platform's simple spinner layouts, one for the closed spinner and one for the drop-down, filling
 * their text1 view. The list is held as passed, not copied, and positions double as item ids.
 * setSelection records the item, not the position, in the protected selection field that
 * subclasses can read.
 */
package com.dranotix.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.ListIterator;

/**
 * A spinner adapter over a list of items, each shown as the text subclasses give for its position,
 * that remembers the selected item.
 */
public abstract class TmAbstractSpinnerAdapter<T> extends BaseAdapter {

    protected Context ctx;
    /**
     * The item last passed to setSelection; null until then.
     */
    protected T selection;
    private final List<T> data;

    public TmAbstractSpinnerAdapter(Context context, List<T> data) {
        this.ctx = context;
        this.data = data;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public ListIterator<T> listIterator() {
        return data.listIterator();
    }

    public void setSelection(int position) {
        // Stores the item itself and calls no notifyDataSetChanged.
        selection = getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View textView(int layout, int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given. Both layouts hold a TextView with id text1,
        // which is refilled with the text for this position.
        View view = convertView != null ? convertView : LayoutInflater.from(ctx).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getTextAtPosition(position));
        return view;
    }

    protected abstract String getTextAtPosition(int position);
}
