/*
 * Wires BuddyListFragment's view fields to views found by resource id in the given source, and
 * routes clicks on the search icon to the fragment's search method. inject must run before the
 * fragment touches any of these fields. reset nulls the same eight fields afterwards, so the
 * fragment no longer holds views once its layout is torn down.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BuddyListFragment$$ViewInjector<T extends BuddyListFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, which fails with the quoted description if the
   * id is missing from the layout. It is then cast to the field's declared type before being
   * assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandableRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.expandableRecyclerView, "field 'mRecyclerView'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.imageView_search_buddy_list, "field 'mSearchImageView' and method 'search'");
    target.mSearchImageView = finder.castView(view, R.id.imageView_search_buddy_list, "field 'mSearchImageView'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap starts the search only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.textview_addBuddy, "field 'mAddBuddyTextView'");
    target.mAddBuddyTextView = finder.castView(view, R.id.textview_addBuddy, "field 'mAddBuddyTextView'");
    view = finder.findRequiredView(source, R.id.textview_addBuddy_1, "field 'mAddBuddyTextView_1'");
    target.mAddBuddyTextView_1 = finder.castView(view, R.id.textview_addBuddy_1, "field 'mAddBuddyTextView_1'");
    view = finder.findRequiredView(source, R.id.textview_addBuddy_2, "field 'mAddBuddyTextView_2'");
    target.mAddBuddyTextView_2 = finder.castView(view, R.id.textview_addBuddy_2, "field 'mAddBuddyTextView_2'");
    view = finder.findRequiredView(source, R.id.textview_addBuddy_3, "field 'mAddBuddyTextView_3'");
    target.mAddBuddyTextView_3 = finder.castView(view, R.id.textview_addBuddy_3, "field 'mAddBuddyTextView_3'");
    view = finder.findRequiredView(source, R.id.imageView_search_buddy_text, "field 'mSearchImageText'");
    target.mSearchImageText = finder.castView(view, R.id.imageView_search_buddy_text, "field 'mSearchImageText'");
    view = finder.findRequiredView(source, R.id.buddyList_underground_layout, "field 'underground_layout'");
    target.underground_layout = finder.castView(view, R.id.buddyList_underground_layout, "field 'underground_layout'");
  }

  /**
   * Clears only the fields. The click listener stays attached to the search view for as long as
   * that view exists.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSearchImageView = null;
    target.mAddBuddyTextView = null;
    target.mAddBuddyTextView_1 = null;
    target.mAddBuddyTextView_2 = null;
    target.mAddBuddyTextView_3 = null;
    target.mSearchImageText = null;
    target.underground_layout = null;
  }
}
