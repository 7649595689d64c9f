/*
 * Binds the views of a GatewayBuddyFragment to its fields and releases them again. inject fills
 * each field from the view tree and reset clears them. The fragment may use its view fields only
 * between those two calls.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class GatewayBuddyFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.gateway_buddy.GatewayBuddyFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Each field is bound in two steps. findRequiredView looks the id up in source and fails if it
     * is absent, then castView converts the view to the field's type. The quoted field name is
     * only used in the error messages of those steps.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.buddies_layout, "field 'buddiesLayout'");
    target.buddiesLayout = (SwipeRefreshLayout) finder.castView(view, R.id.buddies_layout, "field 'buddiesLayout'");
    view = (View) finder.findRequiredView(source, R.id.buddy_list, "field 'buddyList'");
    target.buddyList = (RecyclerView) finder.castView(view, R.id.buddy_list, "field 'buddyList'");
    // The id textview_addBuddy is bound to a LinearLayout field, so the layout must declare that
    // id on a LinearLayout, or castView fails.
    view = (View) finder.findRequiredView(source, R.id.textview_addBuddy, "field 'addBuddyLayout'");
    target.addBuddyLayout = (LinearLayout) finder.castView(view, R.id.textview_addBuddy, "field 'addBuddyLayout'");
    view = (View) finder.findRequiredView(source, R.id.textview_addBuddy_1, "field 'addBuddyTv1'");
    target.addBuddyTv1 = (TextView) finder.castView(view, R.id.textview_addBuddy_1, "field 'addBuddyTv1'");
    view = (View) finder.findRequiredView(source, R.id.textview_addBuddy_2, "field 'addBuddyTv2'");
    target.addBuddyTv2 = (TextView) finder.castView(view, R.id.textview_addBuddy_2, "field 'addBuddyTv2'");
    view = (View) finder.findRequiredView(source, R.id.textview_addBuddy_3, "field 'addBuddyTv3'");
    target.addBuddyTv3 = (TextView) finder.castView(view, R.id.textview_addBuddy_3, "field 'addBuddyTv3'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loading_View'");
    target.loading_View = (RelativeLayout) finder.castView(view, R.id.loadingView, "field 'loading_View'");
    view = (View) finder.findRequiredView(source, R.id.containerView, "field 'container_View'");
    target.container_View = (LinearLayout) finder.castView(view, R.id.containerView, "field 'container_View'");
    }

    /**
     * Sets every field that inject filled back to null, so the fragment holds no views after its
     * view tree is gone. Any field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
    target.buddiesLayout = null;
    target.buddyList = null;
    target.addBuddyLayout = null;
    target.addBuddyTv1 = null;
    target.addBuddyTv2 = null;
    target.addBuddyTv3 = null;
    target.loading_View = null;
    target.container_View = null;
    }
}
