/*
 * Binds the views of the history-detail layout to the fragment's fields and wires its click
 * handlers. inject looks up each view by id in source through the Finder, casts it to the field's
 * type and stores it on the target. It then attaches debouncing click listeners that forward to
 * methods on the target. reset later nulls the stored fields again. inject must run after the
 * layout is inflated, because every lookup is required.
 */
package com.norvivan.client.alarmbutton.historyDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;
import com.google.android.gms.maps.MapView;

/**
 * Typed on T extends HistoryDetailFragment, so the same injector accepts the fragment or a
 * subclass of it.
 */
public class HistoryDetailFragment$$ViewInjector<T extends HistoryDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source. The description string
   * names the field or method that needed the view, so the failure says which binding broke.
   * castView then converts the found view to the declared field type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.history_content, "field 'historyContent'");
    target.historyContent = finder.castView(view, R.id.history_content, "field 'historyContent'");
    view = finder.findRequiredView(source, R.id.history_datetime, "field 'historyDatetime'");
    target.historyDatetime = finder.castView(view, R.id.history_datetime, "field 'historyDatetime'");
    view = finder.findRequiredView(source, R.id.history_circle, "field 'historyCircle'");
    target.historyCircle = finder.castView(view, R.id.history_circle, "field 'historyCircle'");
    view = finder.findRequiredView(source, R.id.previous_textView, "field 'previousTextView'");
    target.previousTextView = finder.castView(view, R.id.previous_textView, "field 'previousTextView'");
    view = finder.findRequiredView(source, R.id.next_textView, "field 'nextTextView'");
    target.nextTextView = finder.castView(view, R.id.next_textView, "field 'nextTextView'");
    // The agree count view is stored in a field and is also a click target, so one lookup serves
    // both bindings and its description names both.
    view = finder.findRequiredView(source, R.id.agreeCount, "field 'agreeCountTextView' and method 'agreeDetail'");
    target.agreeCountTextView = finder.castView(view, R.id.agreeCount, "field 'agreeCountTextView'");
    // Each listener captures the final target. Clicks that arrive in quick succession are dropped
    // by the debouncing base class, so one double tap does not run agreeDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.agreeDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.agreeLayout, "field 'agreeLayout'");
    target.agreeLayout = finder.castView(view, R.id.agreeLayout, "field 'agreeLayout'");
    view = finder.findRequiredView(source, R.id.gateway_name_in_log, "field 'gatewayNameInLog'");
    target.gatewayNameInLog = finder.castView(view, R.id.gateway_name_in_log, "field 'gatewayNameInLog'");
    view = finder.findRequiredView(source, R.id.gateway_info_layout, "field 'gatewayInfoLayout'");
    target.gatewayInfoLayout = finder.castView(view, R.id.gateway_info_layout, "field 'gatewayInfoLayout'");
    view = finder.findRequiredView(source, R.id.gateway_name_in_gateway, "field 'gatewayNameInGateway'");
    target.gatewayNameInGateway = finder.castView(view, R.id.gateway_name_in_gateway, "field 'gatewayNameInGateway'");
    view = finder.findRequiredView(source, R.id.gateway_address, "field 'gatewayAddress'");
    target.gatewayAddress = finder.castView(view, R.id.gateway_address, "field 'gatewayAddress'");
    // The previous/next layouts and the ripple views below are click targets only. They are never
    // stored on the target, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.previous_textView_layout, "method 'showPrevious'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showPrevious();
      }
    });
    view = finder.findRequiredView(source, R.id.next_textView_layout, "method 'showNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showNext();
      }
    });
    view = finder.findRequiredView(source, R.id.agreeRipple, "method 'agreeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.agreeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.logRipple, "method 'gatewayNameInLogClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gatewayNameInLogClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.gwRipple, "method 'gatewayNameInGatewayClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gatewayNameInGatewayClicked();
      }
    });
  }

  /**
   * Only the field bindings are cleared here. The click listeners set in inject are not removed by
   * this method.
   */
  @Override public void reset(T target) {
    target.mapView = null;
    target.historyContent = null;
    target.historyDatetime = null;
    target.historyCircle = null;
    target.previousTextView = null;
    target.nextTextView = null;
    target.agreeCountTextView = null;
    target.agree = null;
    target.agreeLayout = null;
    target.gatewayNameInLog = null;
    target.gatewayInfoLayout = null;
    target.gatewayNameInGateway = null;
    target.gatewayAddress = null;
  }
}
