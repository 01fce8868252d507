/*
 * Replaces free horizontal flinging with one smooth scroll that centers either the first or the
 * last visible item, depending on fling direction. When scrolling settles, it passes the first
 * visible position to the nearby-tab fragment's animateCameraOnScroll. A LinearLayoutManager must
 * be attached, and setNearByTabFragment must be called before the first scroll comes to rest.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.nearby.NearByTabFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecyclerViewWithSnapScroll extends RecyclerView {

    private static Logger LOGGER = LoggerFactory.getLogger(RecyclerViewWithSnapScroll.class);
    private NearByTabFragment nearByTabFragment;

    public RecyclerViewWithSnapScroll(Context context) {
        super(context);
    }

    public RecyclerViewWithSnapScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithSnapScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();

        int endItemCenterTarget;
        int startItemCenterTarget;

        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Holds the first visible position, which may be only partly visible.
        int lastCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        View firstChildView = linearLayoutManager.findViewByPosition(lastCompletelyVisibleItemPosition);
        View lastChildView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);

        // With nothing visible, returning true consumes the fling without scrolling.
        if (lastVisibleItemPosition == -1 || lastCompletelyVisibleItemPosition == -1) {
            return true;
        }

        // Example: a 1000 px view has 800 px items, with the first spanning -500..300 and the last
        // 400..1200. startMargin and endMargin are each 100, startMarginForFirstItem is 900,
        // endItemCenterTarget is 400-100=300 and startItemCenterTarget is 900-300=600.
        int startMargin = (getWidth() - lastChildView.getWidth()) / 2;
        int endMargin = (getWidth() - firstChildView.getWidth()) / 2;
        int startMarginForFirstItem = firstChildView.getWidth() + endMargin;

        int startMarginForLastItem = lastChildView.getLeft();
        int endMarginForLastItem = firstChildView.getRight();

        endItemCenterTarget = startMarginForLastItem - startMargin;
        startItemCenterTarget = startMarginForFirstItem - endMarginForLastItem;

        int scrollDistance;
        // With the numbers above, a positive velocity scrolls by -600, moving the first item's
        // left edge to 100 so it is centered. Otherwise the view scrolls by 300, centering the
        // last item. velocityY is ignored.
        if (velocityX > 0) {
            scrollDistance = -startItemCenterTarget;
        } else {
            scrollDistance = endItemCenterTarget;
        }

        smoothScrollBy(scrollDistance, 0);

        // Always returns true, so RecyclerView's own fling never runs.
        return true;
    }

    public void setNearByTabFragment(NearByTabFragment nearByTabFragment) {
        this.nearByTabFragment=nearByTabFragment;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Runs only at idle, so the fragment hears once per settled scroll rather than during
        // dragging or settling.
        if (state == SCROLL_STATE_IDLE) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            nearByTabFragment.animateCameraOnScroll(lastCompletelyVisibleItemPosition);
        }
    }
}
