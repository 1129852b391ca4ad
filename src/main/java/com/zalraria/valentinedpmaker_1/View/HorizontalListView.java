/*
 * A minimal horizontal adapter view. On the first layout after setAdapter, it asks the adapter for
 * every view at once and lines them up as squares whose side is the strip's height, so the content
 * is count × height wide. Touches scroll through scrollBy, and scrollTo clamps every scroll to
 * that width. A release without a drag maps its x to an item and fires performItemClick. Views are
 * never recycled, and selection is not supported.
 */
package com.zalraria.valentinedpmaker_1.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's items out left to right, each as wide as the strip is high, scrolls sideways
 * when dragged and they overflow, and reports a tap on an item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Total width of the items from the last layout; scrollTo uses it as the right limit.
     */
    private int contentWidth;
    /**
     * downX is where the touch began, used for the slop test; lastX is the previous position, used
     * for each scroll step.
     */
    private float downX, lastX;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Dropping the old children makes the next onLayout build views from the new adapter, and
        // the scroll returns to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** The item views are made once per adapter; later layouts only place them again. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Children are added without triggering a layout request. A view that comes
                // without LayoutParams gets a placeholder, since the measure step below sets its
                // size anyway.
                addViewInLayout(child, -1, params != null ? params : new LayoutParams(0, 0), true);
            }
        }
        // Each item is measured exactly size by size and placed at x = i × size. For example, a
        // 100 px high strip with 5 items spans 0..500.
        int size = bottom - top;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
            getChildAt(i).layout(contentWidth, 0, contentWidth + size, size);
            contentWidth += size;
        }
        // scrollBy(0, 0) runs scrollTo again with the new contentWidth, pulling the scroll back
        // into range if the content shrank.
        scrollBy(0, 0);
    }

    /** Keeps the strip within its items. */
    @Override
    public void scrollTo(int x, int y) {
        // The upper limit is contentWidth minus the visible width. When the items are narrower
        // than the view, that limit is negative and max pins the scroll at 0. For example, 500 px
        // of content in a 300 px view scrolls from 0 to 200. y is always forced to 0.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                // Claiming the down event is what makes the later move and up events reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the touch slop, the gesture counts as a drag until it
                // ends; the |= keeps it true even if the finger comes back.
                dragging |= Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    // Moving the finger left scrolls the content right. lastX only advances while
                    // dragging, so the first step covers the whole distance since the touch began.
                    scrollBy((int) (lastX - event.getX()), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Converts the view's x to a content x by adding the scroll. For example, a
                    // tap at 50 with scroll 200 lands at 250, which is item 2 when items are 100
                    // wide.
                    int x = (int) event.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The child index equals the adapter position, because children were
                            // added in adapter order.
                            performItemClick(child, i, adapter.getItemId(i));
                        }
                    }
                }
                return true;
        }
        // Any other action goes to the default View handling.
        return super.onTouchEvent(event);
    }
}
