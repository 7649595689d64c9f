/*
 * Binds BuddyIconFragment's grid, name text and preview image by id from an inflated view tree,
 * and clears those three fields on reset.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BuddyIconFragment$$ViewInjector<T extends BuddyIconFragment> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView throw with the field named in its message; a view of
   * another type fails in castView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_image_icon, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_image_icon, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.textView_buddyName_setting, "field 'mBuddyName'");
    target.mBuddyName = finder.castView(view, R.id.textView_buddyName_setting, "field 'mBuddyName'");
    view = finder.findRequiredView(source, R.id.imageView_buddy_setting, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView_buddy_setting, "field 'mImageView'");
  }

  /**
   * After this call the fragment's view fields are null until the next inject call.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mBuddyName = null;
    target.mImageView = null;
  }
}
