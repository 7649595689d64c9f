/*
 * Connects a BuddySearchFragment to its layout. The Bluetooth icon and four instruction texts are
 * looked up by id and cast into the fragment's fields, and the close button gets a click listener
 * that calls the fragment's close method. reset later nulls the five fields.
 */
package com.norvivan.client.alarmbutton.buddysearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class BuddySearchFragment$$ViewInjector<T extends BuddySearchFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup is required, so a layout missing one of these ids makes the finder fail with the
    // quoted field description. The connect_instruction ids pair with the connection_instruction
    // fields by their number.
    view = finder.findRequiredView(source, R.id.bluetooth_icon, "field 'bluetooth_icon'");
    target.bluetooth_icon = finder.castView(view, R.id.bluetooth_icon, "field 'bluetooth_icon'");
    view = finder.findRequiredView(source, R.id.connect_instruction_1, "field 'connection_instruction_1'");
    target.connection_instruction_1 = finder.castView(view, R.id.connect_instruction_1, "field 'connection_instruction_1'");
    view = finder.findRequiredView(source, R.id.connect_instruction_2, "field 'connection_instruction_2'");
    target.connection_instruction_2 = finder.castView(view, R.id.connect_instruction_2, "field 'connection_instruction_2'");
    view = finder.findRequiredView(source, R.id.connect_instruction_3, "field 'connection_instruction_3'");
    target.connection_instruction_3 = finder.castView(view, R.id.connect_instruction_3, "field 'connection_instruction_3'");
    view = finder.findRequiredView(source, R.id.connect_instruction_4, "field 'connection_instruction_4'");
    target.connection_instruction_4 = finder.castView(view, R.id.connect_instruction_4, "field 'connection_instruction_4'");
    // The close button is not kept in a field; it only gets a DebouncingOnClickListener, which
    // ignores repeated clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.button_close, "method 'close'");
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
   * Clears the five view fields; the close button keeps its listener.
   */
  @Override public void reset(T target) {
    target.bluetooth_icon = null;
    target.connection_instruction_1 = null;
    target.connection_instruction_2 = null;
    target.connection_instruction_3 = null;
    target.connection_instruction_4 = null;
  }

}
