/*
 * Binds the fragment's view fields to views looked up by id through a ButterKnife Finder, and
 * clears them again. inject and reset cover the same eight fields, so the fragment's views are
 * usable only between the two calls.
 */
package com.norvivan.client.alarmbutton.gateway;

import android.view.View;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class GatewayFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.gateway.GatewayFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field is found with findRequiredView, which fails and names the field when the id is
   * absent from the layout. castView then casts the view to the field's declared type. source is
   * the root view that ButterKnife.inject received.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gateways_layout, "field 'gatewaysLayout'");
    target.gatewaysLayout = finder.castView(view, R.id.gateways_layout, "field 'gatewaysLayout'");
    view = finder.findRequiredView(source, R.id.gateway_list, "field 'gatewayList'");
    target.gatewayList = finder.castView(view, R.id.gateway_list, "field 'gatewayList'");
    view = finder.findRequiredView(source, R.id.textview_addGateway, "field 'addGatewayLayout'");
    target.addGatewayLayout = finder.castView(view, R.id.textview_addGateway, "field 'addGatewayLayout'");
    view = finder.findRequiredView(source, R.id.textview_addGateway_1, "field 'addGatewayTv1'");
    target.addGatewayTv1 = finder.castView(view, R.id.textview_addGateway_1, "field 'addGatewayTv1'");
    view = finder.findRequiredView(source, R.id.textview_addGateway_2, "field 'addGatewayTv2'");
    target.addGatewayTv2 = finder.castView(view, R.id.textview_addGateway_2, "field 'addGatewayTv2'");
    view = finder.findRequiredView(source, R.id.textview_addGateway_3, "field 'addGatewayTv3'");
    target.addGatewayTv3 = finder.castView(view, R.id.textview_addGateway_3, "field 'addGatewayTv3'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loading_View'");
    target.loading_View = finder.castView(view, R.id.loadingView, "field 'loading_View'");
    view = finder.findRequiredView(source, R.id.containerView, "field 'container_View'");
    target.container_View = finder.castView(view, R.id.containerView, "field 'container_View'");
  }

  /**
   * Nulls every bound field so the fragment keeps no view references once its views are gone.
   */
  @Override public void reset(T target) {
    target.gatewaysLayout = null;
    target.gatewayList = null;
    target.addGatewayLayout = null;
    target.addGatewayTv1 = null;
    target.addGatewayTv2 = null;
    target.addGatewayTv3 = null;
    target.loading_View = null;
    target.container_View = null;
  }
}
