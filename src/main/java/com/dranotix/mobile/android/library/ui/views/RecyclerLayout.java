/*
 * Stacks three children in one frame: the list filling it, then a centered spinner and a centered
 * message, both hidden at first. Each show method hides the other overlay, so at most one of the
 * two is visible at a time. The list underneath keeps its own visibility, and callers fill it
 * through getRecyclerView.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list with a loading spinner and an empty-results message shown in its place.
 */
public class RecyclerLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private final ProgressBar bodyLoading;
    private final TextView emptyResultsBody;

    public RecyclerLayout(Context context) {
        // Delegates with null attributes, so both constructors build the same children.
        this(context, null);
    }

    public RecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added first, so the spinner and the message added after it are drawn on top of the list.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bodyLoading = new ProgressBar(context);
        bodyLoading.setVisibility(View.GONE);
        addView(bodyLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyResultsBody = new TextView(context);
        emptyResultsBody.setGravity(Gravity.CENTER);
        emptyResultsBody.setVisibility(View.GONE);
        addView(emptyResultsBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showBodyLoading() {
        // Hides the message first so the spinner never shows over an empty-results text.
        emptyResultsBody.setVisibility(View.GONE);
        bodyLoading.setVisibility(View.VISIBLE);
    }

    public void hideBodyLoading() {
        // Leaves the message as it is; only showBodyLoading, showEmptyResultsBody and
        // hideEmptyResultsBody change it.
        bodyLoading.setVisibility(View.GONE);
    }

    public void showEmptyResultsBody(String message) {
        // Hides the spinner first so only the message shows.
        bodyLoading.setVisibility(View.GONE);
        emptyResultsBody.setText(message);
        emptyResultsBody.setVisibility(View.VISIBLE);
    }

    public void hideEmptyResultsBody() {
        emptyResultsBody.setVisibility(View.GONE);
    }
}
