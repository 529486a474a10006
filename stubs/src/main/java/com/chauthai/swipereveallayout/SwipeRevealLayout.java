// Plain stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (swipe-reveal-layout): two children, the secondary behind and the main on top; open/close and a horizontal swipe slide the main view (no drag animation).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    public static final int DRAG_EDGE_LEFT = 0x1;
    public static final int DRAG_EDGE_RIGHT = 0x1 << 1;

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private int dragEdge = DRAG_EDGE_LEFT;
    private boolean opened;
    private StateListener stateListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /** Reads app:dragEdge ("left" = 1, "right" = 2) when the layout gives it. */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            dragEdge = attrs.getAttributeIntValue(RES_AUTO, "dragEdge", DRAG_EDGE_LEFT) == DRAG_EDGE_RIGHT
                    ? DRAG_EDGE_RIGHT : DRAG_EDGE_LEFT;
        }
    }

    /** The view on top (the last child). */
    private View mainView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The view behind (the first child, when there are two). */
    private View secondaryView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** Slides the main view aside by the secondary view's width, revealing it; animation is ignored. */
    public void open(boolean animation) {
        setOpened(true);
    }

    /** Slides the main view back over the secondary view; animation is ignored. */
    public void close(boolean animation) {
        setOpened(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /**
     * Follows a gesture: once it moves sideways past the touch slop it is a swipe, which this layout takes from
     * its children and its parent; on release a swipe towards the drag edge's opposite side opens, the other way closes.
     */
    private boolean track(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setOpened(dragEdge == DRAG_EDGE_RIGHT ? dx < 0 : dx > 0);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    private void setOpened(boolean open) {
        boolean changed = opened != open;
        opened = open;
        applyOffset();
        if (changed && stateListener != null) {
            stateListener.onStateChanged(this, open);
        }
    }

    private void applyOffset() {
        View main = mainView();
        if (main == null) {
            return;
        }
        View secondary = secondaryView();
        int width = secondary == null ? 0 : secondary.getWidth();
        if (!opened) {
            main.setTranslationX(0f);
        } else {
            main.setTranslationX(dragEdge == DRAG_EDGE_RIGHT ? -width : width);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The secondary view's width is known only after layout.
        applyOffset();
    }
}
