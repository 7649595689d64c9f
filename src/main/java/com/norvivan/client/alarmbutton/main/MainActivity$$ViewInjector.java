/*
 * Binds the main screen's views to MainActivity fields and connects four of them to click
 * handlers. inject looks up each view by resource id through the ButterKnife Finder, casts it to
 * the field's type and stores it on the target. For the send, cancel, zoom-close and swipe-layer
 * views it also attaches a debouncing listener that calls the matching activity method. reset
 * nulls the same twenty fields that inject sets, so the fields can only be used between an inject
 * call and the next reset.
 */
package com.norvivan.client.alarmbutton.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Typed on T rather than MainActivity, so the same bindings apply to MainActivity and to any
 * subclass passed as the target.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {

    /**
     * Forwards a click on the alert dialog's send button to the activity. The ButterKnife
     * debouncing base class filters rapid repeated clicks before it calls doClick.
     */
    class AlertDialogSendClickListener extends DebouncingOnClickListener {
        /**
         * Set once in the constructor, so each listener stays tied to the activity instance that
         * inject received.
         */
        final MainActivity target;

        AlertDialogSendClickListener(MainActivity mainActivity) {
            this.target = mainActivity;
        }

        public void doClick(View view) {
            this.target.onAlertDialogSend();
        }
    }

    /**
     * Same pattern as the send listener, but it calls onAlertDialogCancel.
     */
    class AlertDialogCancelClickListener extends DebouncingOnClickListener {
        final MainActivity target;

        AlertDialogCancelClickListener(MainActivity mainActivity) {
            this.target = mainActivity;
        }

        public void doClick(View view) {
            this.target.onAlertDialogCancel();
        }
    }

    /**
     * Forwards a click on the zoomed image's close control to onImageZoomOutClose.
     */
    class ImageZoomOutCloseClickListener extends DebouncingOnClickListener {
        final MainActivity target;

        ImageZoomOutCloseClickListener(MainActivity mainActivity) {
            this.target = mainActivity;
        }

        public void doClick(View view) {
            this.target.onImageZoomOutClose();
        }
    }

    /**
     * Forwards a click anywhere on the swipe-instruction layer to activitySwipeLayoutClicked.
     */
    class ActivitySwipeLayoutClickListener extends DebouncingOnClickListener {
        final MainActivity target;

        ActivitySwipeLayoutClickListener(MainActivity mainActivity) {
            this.target = mainActivity;
        }

        public void doClick(View view) {
            this.target.activitySwipeLayoutClicked();
        }
    }

    /**
     * Each field takes two steps. findRequiredView fails, naming the quoted field, when the id is
     * not under source. castView fails when the view is not of the field's type. Because the steps
     * run in sequence, one missing or mistyped view stops inject at that point and leaves every
     * later field unset.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
        target.appBarLayout = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'appBarLayout'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.version, "field 'version'");
        target.version = (TextView) finder.castView(view, R.id.version, "field 'version'");
        view = (View) finder.findRequiredView(source, R.id.fragmentContent, "field 'fragmentLayout'");
        target.fragmentLayout = (FrameLayout) finder.castView(view, R.id.fragmentContent, "field 'fragmentLayout'");
        view = (View) finder.findRequiredView(source, R.id.tabbedFragmentContent, "field 'tabbedFragmentLayout'");
        target.tabbedFragmentLayout = (RelativeLayout) finder.castView(view, R.id.tabbedFragmentContent, "field 'tabbedFragmentLayout'");
        view = (View) finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
        view = (View) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = (View) finder.findRequiredView(source, R.id.navigationViewLayout, "field 'navigationViewLayout'");
        target.navigationViewLayout = (LinearLayout) finder.castView(view, R.id.navigationViewLayout, "field 'navigationViewLayout'");
        // fadeOutLayer is stored without castView, so any view type carrying this id is accepted.
        view = (View) finder.findRequiredView(source, R.id.fadeOutLayer, "field 'fadeOutLayer'");
        target.fadeOutLayer = view;
        view = (View) finder.findRequiredView(source, R.id.alertDialogLayer, "field 'alertDialogLayer'");
        target.alertDialogLayer = (FrameLayout) finder.castView(view, R.id.alertDialogLayer, "field 'alertDialogLayer'");
        view = (View) finder.findRequiredView(source, R.id.alert_will_be_sent, "field 'alertDialogText'");
        target.alertDialogText = (TextView) finder.castView(view, R.id.alert_will_be_sent, "field 'alertDialogText'");
        // The description names both the field and the click method, because a missing view leaves
        // both unbound.
        view = (View) finder.findRequiredView(source, R.id.alertDialogSend, "field 'alertDialogSend' and method 'onAlertDialogSend'");
        target.alertDialogSend = (Button) finder.castView(view, R.id.alertDialogSend, "field 'alertDialogSend'");
        // A new listener is made on each inject call. It is attached to the raw view and holds
        // target for as long as the view keeps it.
        view.setOnClickListener(new AlertDialogSendClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.alertDialogCancel, "field 'alertDialogCancel' and method 'onAlertDialogCancel'");
        target.alertDialogCancel = (Button) finder.castView(view, R.id.alertDialogCancel, "field 'alertDialogCancel'");
        view.setOnClickListener(new AlertDialogCancelClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.counting_down_gif, "field 'countingDownGif'");
        target.countingDownGif = (GifImageView) finder.castView(view, R.id.counting_down_gif, "field 'countingDownGif'");
        view = (View) finder.findRequiredView(source, R.id.imageZoomOutLayer, "field 'imageZoomOutLayer'");
        target.imageZoomOutLayer = (FrameLayout) finder.castView(view, R.id.imageZoomOutLayer, "field 'imageZoomOutLayer'");
        view = (View) finder.findRequiredView(source, R.id.imageZoomOut, "field 'imageZoomOut'");
        target.imageZoomOut = (ImageView) finder.castView(view, R.id.imageZoomOut, "field 'imageZoomOut'");
        view = (View) finder.findRequiredView(source, R.id.imageZoomOutClose, "field 'imageZoomOutClose' and method 'onImageZoomOutClose'");
        target.imageZoomOutClose = (ImageView) finder.castView(view, R.id.imageZoomOutClose, "field 'imageZoomOutClose'");
        view.setOnClickListener(new ImageZoomOutCloseClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.activity_swipe_instruction, "field 'activitySwipeInstruction'");
        target.activitySwipeInstruction = (TextView) finder.castView(view, R.id.activity_swipe_instruction, "field 'activitySwipeInstruction'");
        // The listener goes on the whole FrameLayout, so a tap anywhere on the layer counts, not
        // only a tap on the instruction text.
        view = (View) finder.findRequiredView(source, R.id.activitySwipeInstructionLayer, "field 'activitySwipeLayout' and method 'activitySwipeLayoutClicked'");
        target.activitySwipeLayout = (FrameLayout) finder.castView(view, R.id.activitySwipeInstructionLayer, "field 'activitySwipeLayout'");
        view.setOnClickListener(new ActivitySwipeLayoutClickListener(target));
    }

    /**
     * Only the fields are cleared. The four click listeners stay on their views and still
     * reference the activity.
     */
    public void reset(T target) {
        target.appBarLayout = null;
        target.toolbar = null;
        target.version = null;
        target.fragmentLayout = null;
        target.tabbedFragmentLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.drawerLayout = null;
        target.navigationViewLayout = null;
        target.fadeOutLayer = null;
        target.alertDialogLayer = null;
        target.alertDialogText = null;
        target.alertDialogSend = null;
        target.alertDialogCancel = null;
        target.countingDownGif = null;
        target.imageZoomOutLayer = null;
        target.imageZoomOut = null;
        target.imageZoomOutClose = null;
        target.activitySwipeInstruction = null;
        target.activitySwipeLayout = null;
    }
}
