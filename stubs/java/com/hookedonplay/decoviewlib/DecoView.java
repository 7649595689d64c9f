// Stand-in for DecoView: a View that draws its series as arcs on one circle, clockwise from the
// top, in the order added. Events run after their delay on the main thread and take effect
// at once (no animation).
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a series and returns its index for events. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                apply(event);
            }
        }, Math.max(0, event.getDelay()));
    }

    private void apply(DecoEvent event) {
        for (int i = 0; i < series.size(); i++) {
            if (event.getIndex() >= 0 && event.getIndex() != i) continue;
            if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) {
                series.get(i).setVisible(event.isShow());
            } else {
                series.get(i).setPosition(event.getEndPosition());
                series.get(i).setVisible(true);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        for (SeriesItem item : series) {
            if (!item.isVisible() || item.getFraction() <= 0) continue;
            float inset = item.getLineWidth() / 2;
            float size = Math.min(getWidth(), getHeight());
            arc.set(inset, inset, size - inset, size - inset);
            arc.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
            paint.setStrokeWidth(item.getLineWidth());
            paint.setStrokeCap(item.isCapRounded() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            paint.setColor(item.getColor());
            canvas.drawArc(arc, -90f, 360f * item.getFraction(), false, paint);
        }
    }
}
