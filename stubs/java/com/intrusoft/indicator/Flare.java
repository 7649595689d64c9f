// Stand-in for the Flare page indicator: one dot per page of the ViewPager it is set up with,
// the current page's dot larger, redrawn when the page changes.
package com.intrusoft.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class Flare extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    {
        paint.setColor(0xffffffff);
    }

    public Flare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        if (count == 0) return;
        float step = (float) getWidth() / count;
        float radius = Math.min(step, getHeight()) / 6;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, i == pager.getCurrentItem() ? radius * 1.5f : radius, paint);
        }
    }
}
