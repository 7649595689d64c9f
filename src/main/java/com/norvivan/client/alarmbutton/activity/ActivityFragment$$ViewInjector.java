/*
 * Binds the views of an inflated activity layout to an ActivityFragment's fields and wires its
 * click handlers, looking up each view by resource id through ButterKnife's Finder. inject
 * resolves each required view, casts it to the field's declared type and stores it on the target.
 * For five ids it attaches a DebouncingOnClickListener that forwards the tap to a fragment method.
 * reset nulls the same nineteen view fields, so the fragment stops holding references to views of
 * a layout that has been torn down.
 */
package com.norvivan.client.alarmbutton.activity;

import android.support.percent.PercentFrameLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.nicespinner.NiceSpinner;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Generic on T so the same binder serves ActivityFragment or a subclass of it. It writes the
 * fragment's package-private fields directly, so it must stay in the fragment's package.
 */
public class ActivityFragment$$ViewInjector<T extends ActivityFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup, and it is cast only when it is stored
        // into a typed field.
        View view;
        view = finder.findRequiredView(source, R.id.buddy_spinner, "field 'buddySpinner'");
        target.buddySpinner = (NiceSpinner) finder.castView(view, R.id.buddy_spinner, "field 'buddySpinner'");
        // spinnerDivider is declared as a plain View, so it is stored without a cast.
        target.spinnerDivider = finder.findRequiredView(source, R.id.spinner_divider, "field 'spinnerDivider'");
        view = finder.findRequiredView(source, R.id.activity_textView_1, "field 'textView_1'");
        target.textView_1 = (TextView) finder.castView(view, R.id.activity_textView_1, "field 'textView_1'");
        view = finder.findRequiredView(source, R.id.activity_textView_2, "field 'textView_2'");
        target.textView_2 = (TextView) finder.castView(view, R.id.activity_textView_2, "field 'textView_2'");
        view = finder.findRequiredView(source, R.id.activity_textView_3, "field 'textView_3'");
        target.textView_3 = (TextView) finder.castView(view, R.id.activity_textView_3, "field 'textView_3'");
        view = finder.findRequiredView(source, R.id.activity_textView_4, "field 'textView_4'");
        target.textView_4 = (TextView) finder.castView(view, R.id.activity_textView_4, "field 'textView_4'");
        view = finder.findRequiredView(source, R.id.go_back_today, "field 'goBackToday'");
        target.goBackToday = (ImageView) finder.castView(view, R.id.go_back_today, "field 'goBackToday'");
        // This single lookup serves both the goBackTodayLayout field and the goToToday click
        // handler, which is why its description names both.
        view = finder.findRequiredView(source, R.id.go_back_today_layout, "field 'goBackTodayLayout' and method 'goToToday'");
        target.goBackTodayLayout = (MaterialRippleLayout) finder.castView(view, R.id.go_back_today_layout, "field 'goBackTodayLayout'");
        // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap does not
        // run goToToday twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToToday();
            }
        });
        view = finder.findRequiredView(source, R.id.step_day_layout, "field 'stepDayLayout'");
        target.stepDayLayout = (LinearLayout) finder.castView(view, R.id.step_day_layout, "field 'stepDayLayout'");
        view = finder.findRequiredView(source, R.id.step_month_layout, "field 'stepMonthLayout'");
        target.stepMonthLayout = (LinearLayout) finder.castView(view, R.id.step_month_layout, "field 'stepMonthLayout'");
        view = finder.findRequiredView(source, R.id.step_day_pager, "field 'stepDayPager'");
        target.stepDayPager = (SwipeOutOfBoundViewPager) finder.castView(view, R.id.step_day_pager, "field 'stepDayPager'");
        view = finder.findRequiredView(source, R.id.prev_month, "field 'backMonth'");
        target.backMonth = (ImageView) finder.castView(view, R.id.prev_month, "field 'backMonth'");
        view = finder.findRequiredView(source, R.id.next_month, "field 'nextMonth'");
        target.nextMonth = (ImageView) finder.castView(view, R.id.next_month, "field 'nextMonth'");
        view = finder.findRequiredView(source, R.id.activityDataBeingSync, "field 'dataBeingSyncLayout'");
        target.dataBeingSyncLayout = (FrameLayout) finder.castView(view, R.id.activityDataBeingSync, "field 'dataBeingSyncLayout'");
        view = finder.findRequiredView(source, R.id.activityDataBeingSync_tv, "field 'dataBeingSyncTv'");
        target.dataBeingSyncTv = (TextView) finder.castView(view, R.id.activityDataBeingSync_tv, "field 'dataBeingSyncTv'");
        view = finder.findRequiredView(source, R.id.activity_info_layout, "field 'infoLayout'");
        target.infoLayout = (PercentFrameLayout) finder.castView(view, R.id.activity_info_layout, "field 'infoLayout'");
        view = finder.findRequiredView(source, R.id.activity_info_detail, "field 'infoDetail'");
        target.infoDetail = (TextView) finder.castView(view, R.id.activity_info_detail, "field 'infoDetail'");
        view = finder.findRequiredView(source, R.id.activity_info_button, "field 'infoButton'");
        target.infoButton = (Button) finder.castView(view, R.id.activity_info_button, "field 'infoButton'");
        view = finder.findRequiredView(source, R.id.barChart, "field 'detailChart'");
        target.detailChart = (BarChart) finder.castView(view, R.id.barChart, "field 'detailChart'");
        // Views that are looked up only to attach a click method are not stored on the target, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.activity_info_ripple, "method 'infoRippleClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.infoRippleClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.prev_month_layout, "method 'loadPrevMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadPrevMonth();
            }
        });
        view = finder.findRequiredView(source, R.id.next_month_layout, "method 'loadNextMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only this handler passes the clicked view along. A non-null view makes
                // loadNextMonth open the new month on its last day, while the swipe path passes
                // null and opens it on day 1.
                target.loadNextMonth(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.barChartLayout, "method 'openActivityLog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openActivityLog();
            }
        });
    }

    /**
     * Clears only the view fields. Fragment state such as the presenter, the pager adapter or the
     * chosen buddy is left untouched.
     */
    @Override
    public void reset(T target) {
        target.buddySpinner = null;
        target.spinnerDivider = null;
        target.textView_1 = null;
        target.textView_2 = null;
        target.textView_3 = null;
        target.textView_4 = null;
        target.goBackToday = null;
        target.goBackTodayLayout = null;
        target.stepDayLayout = null;
        target.stepMonthLayout = null;
        target.stepDayPager = null;
        target.backMonth = null;
        target.nextMonth = null;
        target.dataBeingSyncLayout = null;
        target.dataBeingSyncTv = null;
        target.infoLayout = null;
        target.infoDetail = null;
        target.infoButton = null;
        target.detailChart = null;
    }
}
