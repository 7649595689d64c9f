/*
 * Binds the circle-history fragment's buddy image, image-upload views, message box and character
 * counter from the inflated layout into its fields, and attaches click and long-click listeners
 * that forward to the fragment's methods. inject calls the parent first, then looks up each id as
 * a required view, casts it to the field's type and attaches any listeners. reset also calls the
 * parent first, then nulls the same fields so the fragment stops holding those views.
 */
package com.norvivan.client.alarmbutton.circlehistory;

import android.view.View;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.base.view.BaseSwipeToRefreshLoadMoreFragment$$ViewInjector;

/** A view injector for {@link com.norvivan.client.alarmbutton.circlehistory.CircleHistoryFragment} */
public class CircleHistoryFragment$$ViewInjector<T extends CircleHistoryFragment> extends BaseSwipeToRefreshLoadMoreFragment$$ViewInjector<T> {
    /**
     * Each description string names the field and methods tied to that id, so a view missing from
     * the layout, or of the wrong type, fails with a message that points at them.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds the shared list and refresh views first, so those are already set when
        // this method fills the fields below.
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.virtual_buddy, "field 'virtualBuddy', method 'buddyClicked', and method 'buddyLongClicked'");
        target.virtualBuddy = (android.widget.ImageView) finder.castView(view, R.id.virtual_buddy, "field 'virtualBuddy'");
        // The debouncing listener collapses clicks that arrive in quick succession, so each one
        // reaches buddyClicked once.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.buddyClicked();
                }
            });
        // The fragment's return value is passed straight back, so when buddyLongClicked returns
        // false the view treats the long press as not consumed.
        view.setOnLongClickListener(
            new android.view.View.OnLongClickListener() {
                @Override public boolean onLongClick(
                    android.view.View p0
                ) {
                    return target.buddyLongClicked();
                }
            });
        view = (View) finder.findRequiredView(source, R.id.image_upload_layout, "field 'imageUploadLayout'");
        target.imageUploadLayout = (android.widget.RelativeLayout) finder.castView(view, R.id.image_upload_layout, "field 'imageUploadLayout'");
        view = (View) finder.findRequiredView(source, R.id.image_upload_btn, "field 'imageUploadButtonRipple' and method 'imageUploadClicked'");
        target.imageUploadButtonRipple = (com.balysv.materialripple.MaterialRippleLayout) finder.castView(view, R.id.image_upload_btn, "field 'imageUploadButtonRipple'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.imageUploadClicked();
                }
            });
        view = (View) finder.findRequiredView(source, R.id.image_upload_btn_img, "field 'imageUploadButton'");
        target.imageUploadButton = (android.widget.ImageView) finder.castView(view, R.id.image_upload_btn_img, "field 'imageUploadButton'");
        view = (View) finder.findRequiredView(source, R.id.image_upload, "field 'imageUpload'");
        target.imageUpload = (android.widget.ImageView) finder.castView(view, R.id.image_upload, "field 'imageUpload'");
        view = (View) finder.findRequiredView(source, R.id.image_upload_zoom_guide, "field 'imageUploadZoomGuide'");
        target.imageUploadZoomGuide = (android.widget.ImageView) finder.castView(view, R.id.image_upload_zoom_guide, "field 'imageUploadZoomGuide'");
        view = (View) finder.findRequiredView(source, R.id.share_location_text, "field 'shareLocationEditText'");
        target.shareLocationEditText = (android.widget.EditText) finder.castView(view, R.id.share_location_text, "field 'shareLocationEditText'");
        view = (View) finder.findRequiredView(source, R.id.character_count_share_location, "field 'characterCount'");
        target.characterCount = (android.widget.TextView) finder.castView(view, R.id.character_count_share_location, "field 'characterCount'");
        // The remove button is looked up only to attach its click handler; no field holds it, so
        // reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.image_upload_remove, "method 'removeUploadedImage'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.removeUploadedImage();
                }
            });
    }

    /**
     * Only the view fields are cleared; the listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.virtualBuddy = null;
        target.imageUploadLayout = null;
        target.imageUploadButtonRipple = null;
        target.imageUploadButton = null;
        target.imageUpload = null;
        target.imageUploadZoomGuide = null;
        target.shareLocationEditText = null;
        target.characterCount = null;
    }
}
