/*
 * Binds the views of a BuddyLastSeenFragment layout to the fragment's fields, wires two click
 * handlers, and clears those fields again on reset. inject looks up each view by id in the source
 * with findRequiredView, casts it to the field's type and stores it on the target. A click on the
 * route layout runs showRoute and a click on the go-to-map layout runs gotoMap, each through a
 * DebouncingOnClickListener. reset nulls the fields that inject assigned, so the fragment keeps no
 * views once its layout is released.
 */
package com.norvivan.client.alarmbutton.lastseen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.google.android.gms.maps.MapView;

public class BuddyLastSeenFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.lastseen.BuddyLastSeenFragment> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a missing id makes findRequiredView fail; the quoted
    // description names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.route_textView, "field 'routeTextView'");
    target.routeTextView = (TextView) finder.castView(view, R.id.route_textView, "field 'routeTextView'");
    view = finder.findRequiredView(source, R.id.show_route_imageView, "field 'routeImageView'");
    target.routeImageView = (ImageView) finder.castView(view, R.id.show_route_imageView, "field 'routeImageView'");
    // This one view both fills routeViewLayout and receives the showRoute listener, which is why
    // its description names a field and a method.
    view = finder.findRequiredView(source, R.id.route_textView_layout, "field 'routeViewLayout' and method 'showRoute'");
    target.routeViewLayout = (MaterialRippleLayout) finder.castView(view, R.id.route_textView_layout, "field 'routeViewLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.gotoMap_textView, "field 'gotoMapTextView'");
    target.gotoMapTextView = (TextView) finder.castView(view, R.id.gotoMap_textView, "field 'gotoMapTextView'");
    view = finder.findRequiredView(source, R.id.last_seen_content, "field 'lastSeenContent'");
    target.lastSeenContent = (TextView) finder.castView(view, R.id.last_seen_content, "field 'lastSeenContent'");
    view = finder.findRequiredView(source, R.id.last_seen_datetime, "field 'lastSeenDatetime'");
    target.lastSeenDatetime = (TextView) finder.castView(view, R.id.last_seen_datetime, "field 'lastSeenDatetime'");
    view = finder.findRequiredView(source, R.id.walking_distance, "field 'walkingDistanceTextView'");
    target.walkingDistanceTextView = (TextView) finder.castView(view, R.id.walking_distance, "field 'walkingDistanceTextView'");
    // This layout is looked up only to attach the gotoMap listener; no field keeps it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.gotoMap_textView_layout, "method 'gotoMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoMap();
      }
    });
  }

  /**
   * Clears exactly the eight fields that inject set; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.mapView = null;
    target.routeTextView = null;
    target.routeImageView = null;
    target.routeViewLayout = null;
    target.gotoMapTextView = null;
    target.lastSeenContent = null;
    target.lastSeenDatetime = null;
    target.walkingDistanceTextView = null;
  }
}
