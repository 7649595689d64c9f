/*
 * Binds ResetPasswordFragment to the shared help-form layout. inject finds each required view by
 * id, casts it into the fragment's field, and attaches two handlers. The email field gets a
 * watcher whose afterTextChanged calls onBeforeEmailChanged, and the submit button gets a
 * debounced listener calling register. reset nulls the five fields again, so the fragment must not
 * read them before inject or after reset.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class ResetPasswordFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.login.fragment.ResetPasswordFragment> implements ButterKnife.Injector<T> {
  /**
   * Any id absent from source makes findRequiredView fail with the description string, which names
   * the field and, where present, the bound method.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title_help_fragment, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.textView_title_help_fragment, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.textView_instruction_help_fragment, "field 'mInstructionTextView'");
    target.mInstructionTextView = finder.castView(view, R.id.textView_instruction_help_fragment, "field 'mInstructionTextView'");
    // One view serves two roles: it is stored as mEmailField and, viewed as a TextView, receives
    // the text watcher.
    view = finder.findRequiredView(source, R.id.editText_email_input_help_fragment, "field 'mEmailField' and method 'onBeforeEmailChanged'");
    target.mEmailField = finder.castView(view, R.id.editText_email_input_help_fragment, "field 'mEmailField'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      // The before and on callbacks are empty; only the after callback forwards, once per edit.
      @Override public void afterTextChanged(Editable s) {
        target.onBeforeEmailChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.email_til_help_fragment, "field 'mEmailTextInputLayout'");
    target.mEmailTextInputLayout = finder.castView(view, R.id.email_til_help_fragment, "field 'mEmailTextInputLayout'");
    view = finder.findRequiredView(source, R.id.help_fragment_submit_button, "field 'mSubmitButton' and method 'register'");
    target.mSubmitButton = finder.castView(view, R.id.help_fragment_submit_button, "field 'mSubmitButton'");
    // Rapid repeat clicks are suppressed by the debouncing listener, so register is not entered
    // twice by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.register();
        }
      });
  }

  /**
   * The listeners added in inject stay on the views; only the fragment's references are dropped.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mInstructionTextView = null;
    target.mEmailField = null;
    target.mEmailTextInputLayout = null;
    target.mSubmitButton = null;
  }
}
