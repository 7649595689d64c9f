// Stand-in for AndroidSwipeLayout's SwipeLayout: a FrameLayout whose top (surface) child slides
// aside to uncover a bottom view added with addDrag. There is no touch dragging here: open() and
// close() move it, keep the open state and tell the SwipeListeners (start, then done) when the
// state changes. open() stands for the user's swipe, so a layout whose swipe is disabled stays
// closed. With no user drag, setShowMode changes nothing.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode {
        LayDown
    }

    public enum DragEdge {
        Left, Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private DragEdge currentEdge;
    private View bottom;
    private boolean open;
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
    }

    /** Sets the view uncovered from this edge; the first edge added is the one open() uses. */
    public void addDrag(DragEdge edge, View bottomView) {
        // Later calls are dropped with their views, whereas the library keeps a bottom view for
        // every edge added.
        if (currentEdge != null) return;
        currentEdge = edge;
        bottom = bottomView;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * The surface moves at once whatever smooth is, whereas the library animates the move when
     * smooth is true.
     */
    public void open(boolean smooth) {
        if (open || currentEdge == null || !swipeEnabled) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        open = true;
        moveSurface();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        if (!open) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        open = false;
        moveSurface();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeSurface();
    }

    private void moveSurface() {
        int offset = placeSurface();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, offset, 0);
    }

    /** The surface is the last child; open, it moves by the bottom view's width toward the far edge. */
    private int placeSurface() {
        View surface = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (surface == null || surface == bottom) return 0;
        int width = open && bottom != null ? bottom.getWidth() : 0;
        surface.setTranslationX(currentEdge == DragEdge.Left ? width : -width);
        return (int) surface.getTranslationX();
    }
}
