/*
 * Wires a BuddyAddCongratFragment to its layout. The logo image and the title and message texts
 * are looked up by id into the fragment's fields, and the close button gets a listener that calls
 * the fragment's close method.
 */
package com.norvivan.client.alarmbutton.buddysearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class BuddyAddCongratFragment$$ViewInjector<T extends BuddyAddCongratFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.welcome_logo, "field 'welcome_logo'");
    target.welcome_logo = finder.castView(view, R.id.welcome_logo, "field 'welcome_logo'");
    view = finder.findRequiredView(source, R.id.welcome_title, "field 'welcome_title'");
    target.welcome_title = finder.castView(view, R.id.welcome_title, "field 'welcome_title'");
    view = finder.findRequiredView(source, R.id.welcome_message, "field 'welcome_message'");
    target.welcome_message = finder.castView(view, R.id.welcome_message, "field 'welcome_message'");
    // The close button is needed only for its listener, so it is not stored.
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.button_congrat_close, "method 'close'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                      View p0
              ) {
                target.close();

              }
            }
    );

  }

  /**
   * Only the three view fields are cleared; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.welcome_logo = null;
    target.welcome_title = null;
    target.welcome_message=null;
  }

}
