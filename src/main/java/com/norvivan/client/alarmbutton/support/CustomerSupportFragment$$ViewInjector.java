/*
 * Binds the support screen's views to a CustomerSupportFragment. inject looks up eight text views
 * by id and stores them in the fragment's fields. It then attaches a click listener to eight
 * further views, and each listener calls one fragment method. The finder decides where views are
 * searched, so the same code serves any source it can search. reset clears only the stored text
 * views, and the listeners set by inject stay attached to their views.
 */
package com.norvivan.client.alarmbutton.support;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class CustomerSupportFragment$$ViewInjector<T extends CustomerSupportFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. Each findRequiredView call fails with an error naming
    // the given field or method when the id is absent from source, so a layout missing any of
    // these sixteen ids stops injection partway, with earlier fields already assigned.
    View view;
    view = finder.findRequiredView(source, R.id.customer_support_textView_1, "field 'textView1'");
    // castView converts the found view to the field's declared type, here TextView; the
    // description string only labels the error if that conversion fails.
    target.textView1 = finder.castView(view, R.id.customer_support_textView_1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.customer_support_textView_2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.customer_support_textView_3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.customer_support_textView_4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.customer_support_textView_5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.customer_support_textView_6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_7, "field 'textView7'");
    target.textView7 = finder.castView(view, R.id.customer_support_textView_7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.customer_support_textView_8, "field 'textView8'");
    target.textView8 = finder.castView(view, R.id.customer_support_textView_8, "field 'textView8'");
    view = finder.findRequiredView(source, R.id.review_on_play, "method 'reviewOnPlay'");
    // DebouncingOnClickListener routes clicks to doClick and suppresses repeat clicks arriving in
    // quick succession, so a double tap calls reviewOnPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.reviewOnPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.like_on_facebook, "method 'likeOnFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.likeOnFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.follow_on_twitter, "method 'followOnTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.followOnTwitter();
      }
    });
    view = finder.findRequiredView(source, R.id.mail_us, "method 'sendFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sendFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.help_center, "method 'goToHelpCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goToHelpCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.norviVan_website, "method 'goToWebsite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goToWebsite();
      }
    });
    view = finder.findRequiredView(source, R.id.end_user_agreement, "method 'openEndUserAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.openEndUserAgreement();
      }
    });
    // The view with id app_guide calls openAppGuide, which the fragment forwards to an activity
    // method with a different name.
    view = finder.findRequiredView(source, R.id.app_guide, "method 'openAppGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.openAppGuide();
      }
    });
  }

  /**
   * Drops the references to the eight text views so the fragment no longer holds the old view
   * tree. The click listeners set during inject are not removed, and the fragment methods they
   * call stay reachable from those views.
   */
  @Override
  public void reset(T target) {
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.textView7 = null;
    target.textView8 = null;
  }
}
