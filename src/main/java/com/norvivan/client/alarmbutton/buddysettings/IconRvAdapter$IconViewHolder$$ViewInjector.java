/*
 * Fills an IconRvAdapter.IconViewHolder when ButterKnife.inject runs: inject finds the required
 * imageView_buddyIcon view and stores it in mCardImage, and reset sets the field back to null.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

public class IconRvAdapter$IconViewHolder$$ViewInjector<T extends IconRvAdapter.IconViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name goes into the error reported when the view is missing.
    view = finder.findRequiredView(source, R.id.imageView_buddyIcon, "field 'mCardImage'");
    target.mCardImage = finder.castView(view, R.id.imageView_buddyIcon, "field 'mCardImage'");
  }

  @Override public void reset(T target) {
    target.mCardImage = null;
  }
}
