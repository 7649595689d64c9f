/*
 * Holds the views of a parent entry in the expandable buddy list, toggles expansion when the row
 * is tapped unless it is disabled, and turns a down-arrow to match the expanded state. setExpanded
 * snaps the arrow straight to its angle when the state is set. onExpansionToggled plays a short
 * rotation when the state is toggled. Both rotation paths run only on API level 11 and above; on
 * older devices the arrow does not turn.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.data.entity.BuddyParentListItem;
import com.makeramen.roundedimageview.RoundedImageView;

public class BuddyParentViewHolder extends ParentViewHolder {

  /**
   * Arrow angles in degrees: 0 while collapsed and 180, pointing the other way, while expanded.
   */
  private static final float INITIAL_POSITION = 0.0f;
  private static final float ROTATED_POSITION = 180f;
  /**
   * While true, taps on the row are ignored and the group keeps its state; it changes only through
   * setDisabled.
   */
  private boolean isDisabled = false;
  @InjectView(R.id.buddyList_parent_row) LinearLayout mLinearLayout;
  @InjectView(R.id.textView_name_buddyList_parent) TextView mBuddyName;
  @InjectView(R.id.activity_icon) ImageView mActivityIcon;
  @InjectView(R.id.imageView_buddy_list_parent) RoundedImageView mBuddyImage;
  @InjectView(R.id.imageView_down_arrow_buddy_list_parent) ImageView mArrowExpandImageView;
  @InjectView(R.id.underline_parent_row) View mUnderlineRow;

  public BuddyParentViewHolder(View itemView) {
    super(itemView);
    // Fills the @InjectView fields from itemView; they stay null until this call.
    ButterKnife.inject(this, itemView);
  }

  /**
   * View.setRotation needs API 11, which is why there is a version check and the lint suppression.
   */
  @SuppressLint("NewApi")
  @Override public void setExpanded(boolean expanded) {
    super.setExpanded(expanded);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      if (expanded) {
        mArrowExpandImageView.setRotation(ROTATED_POSITION);
      } else {
        mArrowExpandImageView.setRotation(INITIAL_POSITION);
      }
    }
  }

  @Override public void onExpansionToggled(boolean expanded) {
    super.onExpansionToggled(expanded);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      RotateAnimation rotateAnimation;
      if (expanded) {
        // With expanded true the arrow turns from 180 back to 0 degrees, and with false from -180
        // to 0, so the two cases spin in opposite directions. The pivot at 0.5 of the view's own
        // width and height turns it about its centre.
        rotateAnimation = new RotateAnimation(ROTATED_POSITION,
            INITIAL_POSITION,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      } else {
        rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
            INITIAL_POSITION,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      }

      rotateAnimation.setDuration(200);
      // Keeps the arrow at its final angle once the 200 ms animation ends instead of jumping back
      // to where it started.
      rotateAnimation.setFillAfter(true);
      mArrowExpandImageView.startAnimation(rotateAnimation);
    }
  }

  @Override public void onClick(View v) {
    // The outer if has no braces, so while disabled the whole expand or collapse choice is
    // skipped.
    if(!isDisabled)
      if (isExpanded()) {
        collapseView();
      } else {
        expandView();
      }
  }

  public void bind(BuddyParentListItem buddyParentListItem) {
  }

  public void setDisabled(boolean flag){
    isDisabled = flag;
  }
}
