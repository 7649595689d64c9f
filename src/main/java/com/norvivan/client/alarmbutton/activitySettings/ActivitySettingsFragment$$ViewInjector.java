/*
 * Binds each annotated view field of ActivitySettingsFragment to its view in an inflated layout,
 * and later clears those fields. inject looks each id up through the supplied Finder, casts the
 * result to the field's declared type and stores it on the target, in declaration order. For the
 * enable switch it also installs a checked-change listener that forwards the new state to the
 * fragment. reset nulls the same fields so the fragment no longer refers to those views.
 */
package com.norvivan.client.alarmbutton.activitySettings;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

/**
 * Generic over T so one injector serves the fragment and its subclasses. Direct field access works
 * because the fragment's fields are package-private and this class is in the same package.
 */
public class ActivitySettingsFragment$$ViewInjector<T extends ActivitySettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root searched for each id, and finder decides how that search is done. A missing
   * id stops injection with an exception that carries the quoted description. Fields assigned
   * before that point stay set and the later ones are left untouched.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair of lines has the same shape: look up the required view, then cast it to the type
    // of the named field and store it on target.
    view = finder.findRequiredView(source, R.id.setting_text_1, "field 'setting_text_1'");
    target.setting_text_1 = finder.castView(view, R.id.setting_text_1, "field 'setting_text_1'");
    view = finder.findRequiredView(source, R.id.setting_text_2, "field 'setting_text_2'");
    target.setting_text_2 = finder.castView(view, R.id.setting_text_2, "field 'setting_text_2'");
    view = finder.findRequiredView(source, R.id.setting_text_3, "field 'setting_text_3'");
    target.setting_text_3 = finder.castView(view, R.id.setting_text_3, "field 'setting_text_3'");
    view = finder.findRequiredView(source, R.id.setting_text_4, "field 'setting_text_4'");
    target.setting_text_4 = finder.castView(view, R.id.setting_text_4, "field 'setting_text_4'");
    view = finder.findRequiredView(source, R.id.setting_text_5, "field 'setting_text_5'");
    target.setting_text_5 = finder.castView(view, R.id.setting_text_5, "field 'setting_text_5'");
    view = finder.findRequiredView(source, R.id.setting_text_6, "field 'setting_text_6'");
    target.setting_text_6 = finder.castView(view, R.id.setting_text_6, "field 'setting_text_6'");
    view = finder.findRequiredView(source, R.id.setting_text_7, "field 'setting_text_7'");
    target.setting_text_7 = finder.castView(view, R.id.setting_text_7, "field 'setting_text_7'");
    view = finder.findRequiredView(source, R.id.setting_text_8, "field 'setting_text_8'");
    target.setting_text_8 = finder.castView(view, R.id.setting_text_8, "field 'setting_text_8'");
    view = finder.findRequiredView(source, R.id.setting_text_9, "field 'setting_text_9'");
    target.setting_text_9 = finder.castView(view, R.id.setting_text_9, "field 'setting_text_9'");
    view = finder.findRequiredView(source, R.id.setting_text_10, "field 'setting_text_10'");
    target.setting_text_10 = finder.castView(view, R.id.setting_text_10, "field 'setting_text_10'");
    view = finder.findRequiredView(source, R.id.setting_text_height, "field 'setting_text_height'");
    target.setting_text_height = finder.castView(view, R.id.setting_text_height, "field 'setting_text_height'");
    view = finder.findRequiredView(source, R.id.setting_text_weight, "field 'setting_text_weight'");
    target.setting_text_weight = finder.castView(view, R.id.setting_text_weight, "field 'setting_text_weight'");
    view = finder.findRequiredView(source, R.id.setting_text_goal, "field 'setting_text_goal'");
    target.setting_text_goal = finder.castView(view, R.id.setting_text_goal, "field 'setting_text_goal'");
    // These ids must resolve to EditText views. A layout element of another type fails here at
    // castView instead of later inside the fragment.
    view = finder.findRequiredView(source, R.id.editText_height, "field 'editText_height'");
    target.editText_height = finder.castView(view, R.id.editText_height, "field 'editText_height'");
    view = finder.findRequiredView(source, R.id.editText_weight, "field 'editText_weight'");
    target.editText_weight = finder.castView(view, R.id.editText_weight, "field 'editText_weight'");
    view = finder.findRequiredView(source, R.id.editText_goal, "field 'editText_goal'");
    target.editText_goal = finder.castView(view, R.id.editText_goal, "field 'editText_goal'");
    // From here the labels use the camel-case field names, for example radio_male feeds field
    // radioMale, because the label names the field and not the id.
    view = finder.findRequiredView(source, R.id.radio_male, "field 'radioMale'");
    target.radioMale = finder.castView(view, R.id.radio_male, "field 'radioMale'");
    view = finder.findRequiredView(source, R.id.radio_female, "field 'radioFemale'");
    target.radioFemale = finder.castView(view, R.id.radio_female, "field 'radioFemale'");
    view = finder.findRequiredView(source, R.id.radio_group_location, "field 'radioGroupLocation'");
    target.radioGroupLocation = finder.castView(view, R.id.radio_group_location, "field 'radioGroupLocation'");
    view = finder.findRequiredView(source, R.id.radio_location_1, "field 'radioLocation_1'");
    target.radioLocation_1 = finder.castView(view, R.id.radio_location_1, "field 'radioLocation_1'");
    view = finder.findRequiredView(source, R.id.radio_location_2, "field 'radioLocation_2'");
    target.radioLocation_2 = finder.castView(view, R.id.radio_location_2, "field 'radioLocation_2'");
    view = finder.findRequiredView(source, R.id.year_spinner, "field 'yearSpinner'");
    target.yearSpinner = finder.castView(view, R.id.year_spinner, "field 'yearSpinner'");
    // This label names both the field and the method because the same view also gets the listener
    // below. The cast line uses the field-only label.
    view = finder.findRequiredView(source, R.id.activity_enable_switch, "field 'activityEnableDisableSw' and method 'enableDisableSwChange'");
    target.activityEnableDisableSw = finder.castView(view, R.id.activity_enable_switch, "field 'activityEnableDisableSw'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Registered on the CompoundButton base type, so it applies to the SwitchCompat field. p0
        // is ignored and only the new checked state p1 is passed on.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Fires on every change of the switch, whether made by the user or by code. The
          // fragment's presenter must exist before the switch state first changes.
          target.enableDisableSwChange(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.imageview_activity_enable, "field 'activityEnableDisableImage'");
    target.activityEnableDisableImage = finder.castView(view, R.id.imageview_activity_enable, "field 'activityEnableDisableImage'");
  }

  /**
   * Nulls the same twenty-four fields that inject assigns, in the same order.
   */
  @Override public void reset(T target) {
    target.setting_text_1 = null;
    target.setting_text_2 = null;
    target.setting_text_3 = null;
    target.setting_text_4 = null;
    target.setting_text_5 = null;
    target.setting_text_6 = null;
    target.setting_text_7 = null;
    target.setting_text_8 = null;
    target.setting_text_9 = null;
    target.setting_text_10 = null;
    target.setting_text_height = null;
    target.setting_text_weight = null;
    target.setting_text_goal = null;
    target.editText_height = null;
    target.editText_weight = null;
    target.editText_goal = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.radioGroupLocation = null;
    target.radioLocation_1 = null;
    target.radioLocation_2 = null;
    target.yearSpinner = null;
    target.activityEnableDisableSw = null;
    target.activityEnableDisableImage = null;
  }
}
