/*
 * ButterKnife binder for AddGatewayBuddyFragment: it looks up six views by resource id, assigns
 * them to the fragment's fields, and clears them again on reset.
 */
package com.norvivan.client.alarmbutton.addgatewaybuddy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

import pl.droidsonroids.gif.GifImageView;

public class AddGatewayBuddyFragment$$ViewInjector<T extends AddGatewayBuddyFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is found under source and cast to its field's type, in pairs of calls.
   * findRequiredView fails at once if an id is absent, so the layout must contain all six views.
   * The quoted field names only label those failure messages.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buddies_layout, "field 'buddiesLayout'");
    target.buddiesLayout = finder.castView(view, R.id.buddies_layout, "field 'buddiesLayout'");
    view = finder.findRequiredView(source, R.id.buddy_list, "field 'buddyList'");
    target.buddyList = finder.castView(view, R.id.buddy_list, "field 'buddyList'");
    view = finder.findRequiredView(source, R.id.containerView, "field 'container_View'");
    target.container_View = finder.castView(view, R.id.containerView, "field 'container_View'");
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
    target.loadingIcon = finder.castView(view, R.id.loading_icon, "field 'loadingIcon'");
    view = finder.findRequiredView(source, R.id.add_buddy_instruction, "field 'instruction'");
    target.instruction = finder.castView(view, R.id.add_buddy_instruction, "field 'instruction'");
    view = finder.findRequiredView(source, R.id.add_buddy_gateway_tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.add_buddy_gateway_tv1, "field 'tv1'");
  }

  /**
   * Nulls each field that inject filled, so the fragment stops holding views after they are
   * released.
   */
  public void reset(T target) {
    target.buddiesLayout = null;
    target.buddyList = null;
    target.container_View = null;
    target.loadingIcon = null;
    target.instruction = null;
    target.tv1 = null;
  }
}
