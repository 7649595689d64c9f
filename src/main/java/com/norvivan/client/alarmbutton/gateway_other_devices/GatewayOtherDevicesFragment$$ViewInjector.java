/*
 * Copies eight views from a GatewayOtherDevicesFragment's layout into its package-private fields,
 * and can clear them again. For each id, inject looks up the view under the given source, casts it
 * to the field's declared type and assigns it. reset sets the same fields back to null. The
 * fragment calls ButterKnife.inject with its root view after inflation, and ButterKnife routes
 * that call to this class by its name, so the fields are usable only after that call.
 */
package com.norvivan.client.alarmbutton.gateway_other_devices;

import android.view.View;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class GatewayOtherDevicesFragment$$ViewInjector<T extends GatewayOtherDevicesFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the field, such as "field 'mbusList'", if the id
   * is not in the layout, and castView reports a wrong view type the same way. Each
   * lookup-and-cast pair fills one field independently of the others.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mbuses_layout, "field 'mbusesLayout'");
    target.mbusesLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.castView(view, R.id.mbuses_layout, "field 'mbusesLayout'");
    view = (View) finder.findRequiredView(source, R.id.mbus_list, "field 'mbusList'");
    target.mbusList = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.mbus_list, "field 'mbusList'");
    view = (View) finder.findRequiredView(source, R.id.textview_addDevice, "field 'addDeviceLayout'");
    target.addDeviceLayout = (android.widget.LinearLayout) finder.castView(view, R.id.textview_addDevice, "field 'addDeviceLayout'");
    view = (View) finder.findRequiredView(source, R.id.textview_addDevice_1, "field 'addDeviceTv1'");
    target.addDeviceTv1 = (android.widget.TextView) finder.castView(view, R.id.textview_addDevice_1, "field 'addDeviceTv1'");
    view = (View) finder.findRequiredView(source, R.id.textview_addDevice_2, "field 'addDeviceTv2'");
    target.addDeviceTv2 = (android.widget.TextView) finder.castView(view, R.id.textview_addDevice_2, "field 'addDeviceTv2'");
    view = (View) finder.findRequiredView(source, R.id.textview_addDevice_3, "field 'addDeviceTv3'");
    target.addDeviceTv3 = (android.widget.TextView) finder.castView(view, R.id.textview_addDevice_3, "field 'addDeviceTv3'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loading_View'");
    target.loading_View = (android.widget.RelativeLayout) finder.castView(view, R.id.loadingView, "field 'loading_View'");
    view = (View) finder.findRequiredView(source, R.id.containerView, "field 'container_View'");
    target.container_View = (android.widget.LinearLayout) finder.castView(view, R.id.containerView, "field 'container_View'");
  }

  /**
   * Nulls every field that inject filled, dropping the references to the views without touching
   * the views themselves.
   */
  public void reset(T target) {
    target.mbusesLayout = null;
    target.mbusList = null;
    target.addDeviceLayout = null;
    target.addDeviceTv1 = null;
    target.addDeviceTv2 = null;
    target.addDeviceTv3 = null;
    target.loading_View = null;
    target.container_View = null;
  }
}
