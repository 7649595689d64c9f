/*
 * ButterKnife binder for AddMemberFragment. inject looks up each view by its layout id, casts it
 * to the type of its annotated field, and wires the submit button's click to addMember. reset
 * clears all eight view fields.
 */
package com.norvivan.client.alarmbutton.addmember;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class AddMemberFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.addmember.AddMemberFragment> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup names the field, so a failed lookup or cast
   * points at the view that is missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title_help_fragment, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.textView_title_help_fragment, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.textView_instruction_help_fragment, "field 'instructionTextView'");
    target.instructionTextView = finder.castView(view, R.id.textView_instruction_help_fragment, "field 'instructionTextView'");
    view = finder.findRequiredView(source, R.id.email_til_help_fragment, "field 'emailTil'");
    target.emailTil = finder.castView(view, R.id.email_til_help_fragment, "field 'emailTil'");
    view = finder.findRequiredView(source, R.id.editText_email_input_help_fragment, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.editText_email_input_help_fragment, "field 'emailEditText'");
    // The description names both the field and the method because this one view is assigned and
    // also gets the click binding.
    view = finder.findRequiredView(source, R.id.help_fragment_submit_button, "field 'inviteButton' and method 'addMember'");
    target.inviteButton = finder.castView(view, R.id.help_fragment_submit_button, "field 'inviteButton'");
    // DebouncingOnClickListener drops rapid repeat taps, which limits addMember to one call per
    // burst of clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addMember();
        }
      });
    view = finder.findRequiredView(source, R.id.imageView_icon_email_help_fragment, "field 'emailIcon'");
    target.emailIcon = finder.castView(view, R.id.imageView_icon_email_help_fragment, "field 'emailIcon'");
    view = finder.findRequiredView(source, R.id.loadingViewAddMember, "field 'loading_View'");
    target.loading_View = finder.castView(view, R.id.loadingViewAddMember, "field 'loading_View'");
    view = finder.findRequiredView(source, R.id.contentViewAddMember, "field 'content_View'");
    target.content_View = finder.castView(view, R.id.contentViewAddMember, "field 'content_View'");
  }

  /**
   * Nulls every bound view so the fragment keeps no references to a destroyed view hierarchy.
   */
  @Override public void reset(T target) {
    target.titleTextView = null;
    target.instructionTextView = null;
    target.emailTil = null;
    target.emailEditText = null;
    target.inviteButton = null;
    target.emailIcon = null;
    target.loading_View = null;
    target.content_View = null;
  }
}
