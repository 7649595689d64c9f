/*
 * Binds the six view fields of a BuddyParentViewHolder to the children of a buddy-list parent row
 * and clears them again. inject looks up each view by resource id in the source and casts it to
 * the field's declared type, and reset nulls the same fields.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BuddyParentViewHolder$$ViewInjector<T extends BuddyParentViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Each lookup is required, so a layout missing one of these ids makes the finder fail with the
   * quoted field description instead of leaving a null field. The holder's constructor reaches
   * this method through ButterKnife.inject.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_icon, "field 'mActivityIcon'");
    target.mActivityIcon = finder.castView(view, R.id.activity_icon, "field 'mActivityIcon'");
    view = finder.findRequiredView(source, R.id.buddyList_parent_row, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.buddyList_parent_row, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.textView_name_buddyList_parent, "field 'mBuddyName'");
    target.mBuddyName = finder.castView(view, R.id.textView_name_buddyList_parent, "field 'mBuddyName'");
    view = finder.findRequiredView(source, R.id.imageView_buddy_list_parent, "field 'mBuddyImage'");
    target.mBuddyImage = finder.castView(view, R.id.imageView_buddy_list_parent, "field 'mBuddyImage'");
    view = finder.findRequiredView(source, R.id.imageView_down_arrow_buddy_list_parent, "field 'mArrowExpandImageView'");
    target.mArrowExpandImageView = finder.castView(view, R.id.imageView_down_arrow_buddy_list_parent, "field 'mArrowExpandImageView'");
    view = finder.findRequiredView(source, R.id.underline_parent_row, "field 'mUnderlineRow'");
    // The underline is kept as a plain View, so it needs no cast.
    target.mUnderlineRow = view;
  }

  /**
   * Drops every reference set by inject, so the holder no longer points at the row's views.
   */
  @Override public void reset(T target) {
    target.mActivityIcon = null;
    target.mLinearLayout = null;
    target.mBuddyName = null;
    target.mBuddyImage = null;
    target.mArrowExpandImageView = null;
    target.mUnderlineRow = null;
  }
}
