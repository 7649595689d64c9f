/*
 * Binds the views in a CircleMapFragment's layout to its fields and wires taps on them to the
 * fragment's handler methods; reset clears the same fields afterwards. Every lookup is required,
 * so a missing id fails instead of leaving a field null, and inject needs the layout to exist
 * first. The single view variable is reused, so each listener attaches to the view found just
 * before it.
 */
package com.norvivan.client.alarmbutton.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class CircleMapFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.map.CircleMapFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method bound to this id and appears in the
    // failure message when the view is missing.
    view = finder.findRequiredView(source, R.id.flip_view, "field 'btnFlipView' and method 'flipView'");
    target.btnFlipView = finder.castView(view, R.id.flip_view, "field 'btnFlipView'");
    // ButterKnife's debouncing listener drops a click that follows another in quick succession, so
    // a double tap calls flipView once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.flipView();
        }
      });
    view = finder.findRequiredView(source, R.id.viewFlipper, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.viewFlipper, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.image_upload_layout, "field 'imageUploadLayout'");
    target.imageUploadLayout = finder.castView(view, R.id.image_upload_layout, "field 'imageUploadLayout'");
    // The ripple wrapper receives the click, while the inner image at image_upload_btn_img is only
    // stored in a field.
    view = finder.findRequiredView(source, R.id.image_upload_btn, "field 'imageUploadButtonRipple' and method 'imageUploadClicked'");
    target.imageUploadButtonRipple = finder.castView(view, R.id.image_upload_btn, "field 'imageUploadButtonRipple'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imageUploadClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.image_upload_btn_img, "field 'imageUploadButton'");
    target.imageUploadButton = finder.castView(view, R.id.image_upload_btn_img, "field 'imageUploadButton'");
    view = finder.findRequiredView(source, R.id.image_upload, "field 'imageUpload'");
    target.imageUpload = finder.castView(view, R.id.image_upload, "field 'imageUpload'");
    view = finder.findRequiredView(source, R.id.image_upload_zoom_guide, "field 'imageUploadZoomGuide'");
    target.imageUploadZoomGuide = finder.castView(view, R.id.image_upload_zoom_guide, "field 'imageUploadZoomGuide'");
    view = finder.findRequiredView(source, R.id.sending_circle_instruction, "field 'sendingCircleInstructionTv'");
    target.sendingCircleInstructionTv = finder.castView(view, R.id.sending_circle_instruction, "field 'sendingCircleInstructionTv'");
    view = finder.findRequiredView(source, R.id.circle_spinner, "field 'circleSpinner'");
    target.circleSpinner = finder.castView(view, R.id.circle_spinner, "field 'circleSpinner'");
    view = finder.findRequiredView(source, R.id.share_location_text, "field 'shareLocationEditText'");
    target.shareLocationEditText = finder.castView(view, R.id.share_location_text, "field 'shareLocationEditText'");
    view = finder.findRequiredView(source, R.id.character_count_share_location, "field 'characterCount'");
    target.characterCount = finder.castView(view, R.id.character_count_share_location, "field 'characterCount'");
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    // This one view carries a field, a click handler and a long-click handler, so both listeners
    // below go on virtualBuddy.
    view = finder.findRequiredView(source, R.id.virtual_buddy, "field 'virtualBuddy', method 'buddyClicked', and method 'buddyLongClicked'");
    target.virtualBuddy = finder.castView(view, R.id.virtual_buddy, "field 'virtualBuddy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buddyClicked();
        }
      });
    // Returning the target's result lets buddyLongClicked decide whether the long press is
    // consumed; when it returns true, no click follows the long press.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.buddyLongClicked();
        }
      });
    // switch_member and image_upload_remove are bound only to methods, so no field is assigned and
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.switch_member, "method 'switchMember'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchMember();
        }
      });
    view = finder.findRequiredView(source, R.id.image_upload_remove, "method 'removeUploadedImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.removeUploadedImage();
        }
      });
  }

  /**
   * Clears each field assigned in inject, in the same order, dropping the fragment's references to
   * the old views.
   */
  @Override public void reset(T target) {
    target.btnFlipView = null;
    target.flipper = null;
    target.imageUploadLayout = null;
    target.imageUploadButtonRipple = null;
    target.imageUploadButton = null;
    target.imageUpload = null;
    target.imageUploadZoomGuide = null;
    target.sendingCircleInstructionTv = null;
    target.circleSpinner = null;
    target.shareLocationEditText = null;
    target.characterCount = null;
    target.mapView = null;
    target.virtualBuddy = null;
  }
}
