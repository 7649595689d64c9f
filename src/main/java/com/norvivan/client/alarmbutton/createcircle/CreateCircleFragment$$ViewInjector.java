/*
 * Binds the create-circle fragment's views. inject finds seven required views by id in source,
 * casts each one into the matching target field, and adds click listeners that call
 * onPictureClicked for the circle image and onCreateClicked for the create button. reset nulls the
 * same seven fields so the target no longer holds its views. inject must run before the target
 * touches any of these fields.
 */
package com.norvivan.client.alarmbutton.createcircle;

import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CreateCircleFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.createcircle.CreateCircleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source; the quoted text names the field,
    // and any bound method, in that error message.
    view = finder.findRequiredView(source, R.id.create_circle_text_1, "field 'createCircleText1'");
    target.createCircleText1 = finder.castView(view, R.id.create_circle_text_1, "field 'createCircleText1'");
    view = finder.findRequiredView(source, R.id.circle_name, "field 'circleName'");
    target.circleName = finder.castView(view, R.id.circle_name, "field 'circleName'");
    view = finder.findRequiredView(source, R.id.circle_name_til, "field 'circleNameTil'");
    target.circleNameTil = finder.castView(view, R.id.circle_name_til, "field 'circleNameTil'");
    view = finder.findRequiredView(source, R.id.circle_image, "field 'circleImage' and method 'onPictureClicked'");
    target.circleImage = finder.castView(view, R.id.circle_image, "field 'circleImage'");
    // The listener captures target, so a tap reaches the fragment's handler; the view passed to
    // doClick is ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPictureClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.create_circle, "field 'createCircleButton' and method 'onCreateClicked'");
    target.createCircleButton = finder.castView(view, R.id.create_circle, "field 'createCircleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreateClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.loadingViewCreateCircle, "field 'loading_View'");
    target.loading_View = finder.castView(view, R.id.loadingViewCreateCircle, "field 'loading_View'");
    view = finder.findRequiredView(source, R.id.contentViewCreateCircle, "field 'container_View'");
    target.container_View = finder.castView(view, R.id.contentViewCreateCircle, "field 'container_View'");
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.createCircleText1 = null;
    target.circleName = null;
    target.circleNameTil = null;
    target.circleImage = null;
    target.createCircleButton = null;
    target.loading_View = null;
    target.container_View = null;
  }
}
