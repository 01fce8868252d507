/*
 * Draws a centred row of evenly spaced grey dots, one per page of the attached ViewPager's
 * adapter, with a darker dot over the current page. As a page-change listener it tracks the page
 * and the scroll fraction. The dark dot therefore slides between dots during a swipe unless snap
 * is set. A release on the left or right half of the view moves the pager one page.
 */
package com.dranotix.mobile.android.library.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, the current page's filled. A tap on the left or right
 * half moves one page back or forward.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Dot radius in pixels; the distance between dot centres is three radii.
     */
    private float radius = 3f;
    private boolean snap;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageFill.setColor(Color.LTGRAY);
        currentFill.setColor(Color.DKGRAY);
    }

    /**
     * Detaches from the previous pager before listening to the new one; a null argument throws at
     * addOnPageChangeListener.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        // Centres the row. With width 100, radius 3 and 4 pages, the gap is 9 and the first dot
        // sits at (100 - 27) / 2 = 36.5, the last at 63.5.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, pageFill);
        }
        // With snap, the dark dot jumps from page to page. Otherwise page 1 at offset 0.5 draws it
        // halfway towards dot 2.
        float current = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(left + current * gap, cy, radius, currentFill);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (viewPager == null || getCount() == 0 || ev.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(ev);
        }
        // A release left of centre on page 2 asks for page 1. An out-of-range target is ignored,
        // but the touch is still consumed.
        int page = viewPager.getCurrentItem() + (ev.getX() < getWidth() / 2f ? -1 : 1);
        if (page >= 0 && page < getCount()) {
            viewPager.setCurrentItem(page);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap, currentPage changes only in onPageSelected.
        if (!snap) {
            currentPage = position;
        }
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
