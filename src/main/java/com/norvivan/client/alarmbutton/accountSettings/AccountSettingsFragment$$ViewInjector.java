/*
 * Binds the views of the account settings layout to the fields of an AccountSettingsFragment and
 * connects five click handlers to its methods. inject looks up each view by resource id in the
 * given source, casts it to the field's declared type and stores it on the target. reset later
 * nulls every field that inject set. inject can only run once the layout is inflated, and the
 * fragment calls it from onCreateView.
 */
package com.norvivan.client.alarmbutton.accountSettings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class AccountSettingsFragment$$ViewInjector<T extends AccountSettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted description if the id is
   * absent from source, so a layout without one of these ids stops the whole injection. The local
   * view is reused for each lookup, so each listener has to be attached right after its own lookup
   * and before view is reassigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_setting_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_setting_name, "field 'mUserName'");
    // One lookup serves both the mUserImage field and the onUserImageClick handler, as the
    // combined description string shows.
    view = finder.findRequiredView(source, R.id.user_setting_image, "field 'mUserImage' and method 'onUserImageClick'");
    target.mUserImage = finder.castView(view, R.id.user_setting_image, "field 'mUserImage'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. A quick
    // double tap on the image therefore does not reach onUserImageClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_location_sharing_msg, "field 'mLocationSharingMessage'");
    target.mLocationSharingMessage = finder.castView(view, R.id.user_setting_location_sharing_msg, "field 'mLocationSharingMessage'");
    view = finder.findRequiredView(source, R.id.user_setting_alert_msg, "field 'mAlertMessage'");
    target.mAlertMessage = finder.castView(view, R.id.user_setting_alert_msg, "field 'mAlertMessage'");
    view = finder.findRequiredView(source, R.id.user_setting_alert_number, "field 'mAlertNumber'");
    target.mAlertNumber = finder.castView(view, R.id.user_setting_alert_number, "field 'mAlertNumber'");
    view = finder.findRequiredView(source, R.id.user_setting_sms_after_alert, "field 'mSmsAfterAlert'");
    target.mSmsAfterAlert = finder.castView(view, R.id.user_setting_sms_after_alert, "field 'mSmsAfterAlert'");
    // The same pattern as the image: the sign-out button is stored in a field and its clicks go to
    // signOut, and the three buttons after it are wired the same way.
    view = finder.findRequiredView(source, R.id.user_setting_sign_out_btn, "field 'signOutBtn' and method 'signOut'");
    target.signOutBtn = finder.castView(view, R.id.user_setting_sign_out_btn, "field 'signOutBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signOut();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_delete_all_history_btn, "field 'deleteHistoryBtn' and method 'deleteHistory'");
    target.deleteHistoryBtn = finder.castView(view, R.id.user_setting_delete_all_history_btn, "field 'deleteHistoryBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_reset_pass_btn, "field 'resetPasswordBtn' and method 'resetPassword'");
    target.resetPasswordBtn = finder.castView(view, R.id.user_setting_reset_pass_btn, "field 'resetPasswordBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.your_history_btn, "field 'yourHistoryBtn' and method 'openYourHistory'");
    target.yourHistoryBtn = finder.castView(view, R.id.your_history_btn, "field 'yourHistoryBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openYourHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_text_1, "field 'setting_text_1'");
    target.setting_text_1 = finder.castView(view, R.id.user_setting_text_1, "field 'setting_text_1'");
    view = finder.findRequiredView(source, R.id.user_setting_text_2, "field 'setting_text_2'");
    target.setting_text_2 = finder.castView(view, R.id.user_setting_text_2, "field 'setting_text_2'");
    view = finder.findRequiredView(source, R.id.user_setting_text_3, "field 'setting_text_3'");
    target.setting_text_3 = finder.castView(view, R.id.user_setting_text_3, "field 'setting_text_3'");
    view = finder.findRequiredView(source, R.id.user_setting_text_5, "field 'setting_text_5'");
    target.setting_text_5 = finder.castView(view, R.id.user_setting_text_5, "field 'setting_text_5'");
  }

  /**
   * Nulls the same fourteen fields inject set, so the fragment keeps no view references once its
   * view hierarchy is gone. Any code that reads these fields after reset sees null.
   */
  @Override public void reset(T target) {
    target.mUserName = null;
    target.mUserImage = null;
    target.mLocationSharingMessage = null;
    target.mAlertMessage = null;
    target.mAlertNumber = null;
    target.mSmsAfterAlert = null;
    target.signOutBtn = null;
    target.deleteHistoryBtn = null;
    target.resetPasswordBtn = null;
    target.yourHistoryBtn = null;
    target.setting_text_1 = null;
    target.setting_text_2 = null;
    target.setting_text_3 = null;
    target.setting_text_5 = null;
  }
}
