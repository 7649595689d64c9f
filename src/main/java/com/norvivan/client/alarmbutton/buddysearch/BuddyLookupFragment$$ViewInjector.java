/*
 * Attaches the BuddyLookupFragment's close button and signal-strength GIF view to its fields by
 * resource id, and nulls those fields on reset.
 */
package com.norvivan.client.alarmbutton.buddysearch;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

import pl.droidsonroids.gif.GifImageView;

public class BuddyLookupFragment$$ViewInjector<T extends BuddyLookupFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close button is stored in a field and also gets a debouncing listener that calls close,
    // so repeated taps in quick succession trigger it only once.
    view = finder.findRequiredView(source, R.id.button_close, "field 'closeButton' and method 'close'");
    target.closeButton = finder.castView(view, R.id.button_close, "field 'closeButton'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.close();

          }
        }
    );
    view = finder.findRequiredView(source, R.id.signal_strengh_gif, "field 'signalStrengthGif'");
    target.signalStrengthGif = finder.castView(view, R.id.signal_strengh_gif, "field 'signalStrengthGif'");
  }

  /**
   * Clears both fields but leaves the click listener on the button.
   */
  @Override public void reset(T target) {
    target.closeButton = null;
    target.signalStrengthGif = null;
  }

}
