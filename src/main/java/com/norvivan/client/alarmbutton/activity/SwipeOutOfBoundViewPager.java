/*
 * Stores the finger's X on ACTION_DOWN and compares it with the X on ACTION_UP. A rightward swipe
 * on the first page or a leftward one on the last page is reported to the listener. Both touch
 * paths feed checkSwipeOut, and nothing is reported without a listener and an adapter.
 */
package com.norvivan.client.alarmbutton.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports a swipe past its first or last page, e.g. to move on to the previous or
 * next month.
 */
public class SwipeOutOfBoundViewPager extends ViewPager {

    /**
     * Horizontal travel, in dp, that counts as a swipe.
     */
    private static final float SWIPE_DISTANCE_DP = 48f;

    private float mDownX;
    private OnSwipeOutListener mListener;

    public SwipeOutOfBoundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    /**
     * Touches first seen by a page's child only pass through here, so both paths are checked.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        checkSwipeOut(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkSwipeOut(ev);
        return super.onTouchEvent(ev);
    }

    private void checkSwipeOut(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A DOWN that reaches both methods only stores the same X again.
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && getAdapter() != null) {
            float travel = ev.getX() - mDownX;
            // Converts dp to pixels, e.g. 48 * 2.0 = 96 px on a density-2 screen; the travel must
            // exceed it, and an equal distance does not count.
            float threshold = SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density;
            // With a single page, item 0 is both first and last; a rightward swipe reports the
            // start and a leftward one the end.
            if (getCurrentItem() == 0 && travel > threshold) {
                mListener.onSwipeOutAtStart();
            } else if (getCurrentItem() == getAdapter().getCount() - 1 && -travel > threshold) {
                mListener.onSwipeOutAtEnd();
            }
        }
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }
}
