/*
 * Binds the views of an inflated device-settings layout to the fields of a DeviceSettingFragment,
 * and wires its switches and buttons to the fragment's handler methods. inject looks up each view
 * id in the source through the Finder, casts the view to the field's declared type and stores it
 * on the target. Where a handler exists, it then attaches a listener that calls a no-argument
 * method on the same target. reset only nulls the stored fields and leaves the listeners on the
 * views, so those views keep calling into the target for as long as they exist. inject must run on
 * a fully inflated layout before any bound field or handler is used.
 */
package com.norvivan.client.alarmbutton.devicesettings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

/**
 * The type parameter lets one binder serve DeviceSettingFragment or any subclass, because it only
 * touches fields and methods declared there. Those members must not be private, or this class
 * could not assign or call them.
 */
public class DeviceSettingFragment$$ViewInjector<T extends DeviceSettingFragment> implements ButterKnife.Injector<T> {
  /**
   * The Finder searches source for every id. target is final because each anonymous listener below
   * captures it and calls back into it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener has to be attached before the next
    // findRequiredView call replaces the view held here.
    View view;
    // findRequiredView throws with the description given here when the id is absent, so a layout
    // missing any of these ids stops injection at that point instead of leaving a null field.
    // castView reports an error in the same way when the found view is not the expected type.
    view = finder.findRequiredView(source, R.id.device_setting_text_1, "field 'setting_text_1'");
    target.setting_text_1 = (TextView) finder.castView(view, R.id.device_setting_text_1, "field 'setting_text_1'");
    view = finder.findRequiredView(source, R.id.device_setting_text_2, "field 'setting_text_2'");
    target.setting_text_2 = (TextView) finder.castView(view, R.id.device_setting_text_2, "field 'setting_text_2'");
    view = finder.findRequiredView(source, R.id.device_setting_text_3, "field 'setting_text_3'");
    target.setting_text_3 = (TextView) finder.castView(view, R.id.device_setting_text_3, "field 'setting_text_3'");
    view = finder.findRequiredView(source, R.id.device_setting_text_4, "field 'setting_text_4'");
    target.setting_text_4 = (TextView) finder.castView(view, R.id.device_setting_text_4, "field 'setting_text_4'");
    view = finder.findRequiredView(source, R.id.device_setting_text_5, "field 'setting_text_5'");
    target.setting_text_5 = (TextView) finder.castView(view, R.id.device_setting_text_5, "field 'setting_text_5'");
    view = finder.findRequiredView(source, R.id.device_setting_text_6, "field 'setting_text_6'");
    target.setting_text_6 = (TextView) finder.castView(view, R.id.device_setting_text_6, "field 'setting_text_6'");
    view = finder.findRequiredView(source, R.id.device_setting_text_7, "field 'setting_text_7'");
    target.setting_text_7 = (TextView) finder.castView(view, R.id.device_setting_text_7, "field 'setting_text_7'");
    view = finder.findRequiredView(source, R.id.device_setting_text_8, "field 'setting_text_8'");
    target.setting_text_8 = (TextView) finder.castView(view, R.id.device_setting_text_8, "field 'setting_text_8'");
    view = finder.findRequiredView(source, R.id.device_setting_text_9, "field 'setting_text_9'");
    target.setting_text_9 = (TextView) finder.castView(view, R.id.device_setting_text_9, "field 'setting_text_9'");
    view = finder.findRequiredView(source, R.id.device_setting_text_10, "field 'setting_text_10'");
    target.setting_text_10 = (TextView) finder.castView(view, R.id.device_setting_text_10, "field 'setting_text_10'");
    view = finder.findRequiredView(source, R.id.device_setting_text_11, "field 'setting_text_11'");
    target.setting_text_11 = (TextView) finder.castView(view, R.id.device_setting_text_11, "field 'setting_text_11'");
    view = finder.findRequiredView(source, R.id.device_setting_text_12, "field 'setting_text_12'");
    target.setting_text_12 = (TextView) finder.castView(view, R.id.device_setting_text_12, "field 'setting_text_12'");
    view = finder.findRequiredView(source, R.id.device_setting_text_13, "field 'setting_text_13'");
    target.setting_text_13 = (TextView) finder.castView(view, R.id.device_setting_text_13, "field 'setting_text_13'");
    view = finder.findRequiredView(source, R.id.device_setting_text_14, "field 'setting_text_14'");
    target.setting_text_14 = (TextView) finder.castView(view, R.id.device_setting_text_14, "field 'setting_text_14'");
    view = finder.findRequiredView(source, R.id.device_setting_text_15, "field 'setting_text_15'");
    target.setting_text_15 = (TextView) finder.castView(view, R.id.device_setting_text_15, "field 'setting_text_15'");
    view = finder.findRequiredView(source, R.id.device_setting_text_16, "field 'setting_text_16'");
    target.setting_text_16 = (TextView) finder.castView(view, R.id.device_setting_text_16, "field 'setting_text_16'");
    view = finder.findRequiredView(source, R.id.device_setting_text_17, "field 'setting_text_17'");
    target.setting_text_17 = (TextView) finder.castView(view, R.id.device_setting_text_17, "field 'setting_text_17'");
    view = finder.findRequiredView(source, R.id.device_setting_text_18, "field 'setting_text_18'");
    target.setting_text_18 = (TextView) finder.castView(view, R.id.device_setting_text_18, "field 'setting_text_18'");
    view = finder.findRequiredView(source, R.id.device_setting_text_19, "field 'setting_text_19'");
    target.setting_text_19 = (TextView) finder.castView(view, R.id.device_setting_text_19, "field 'setting_text_19'");
    view = finder.findRequiredView(source, R.id.device_setting_text_20, "field 'setting_text_20'");
    target.setting_text_20 = (TextView) finder.castView(view, R.id.device_setting_text_20, "field 'setting_text_20'");
    view = finder.findRequiredView(source, R.id.device_setting_text_21, "field 'setting_text_21'");
    target.setting_text_21 = (TextView) finder.castView(view, R.id.device_setting_text_21, "field 'setting_text_21'");
    view = finder.findRequiredView(source, R.id.device_setting_text_22, "field 'setting_text_22'");
    target.setting_text_22 = (TextView) finder.castView(view, R.id.device_setting_text_22, "field 'setting_text_22'");
    // The unit labels only get fields here. The clickable rows that switch units are looked up
    // near the end, without fields.
    view = finder.findRequiredView(source, R.id.metric_unit_textView, "field 'metricUnitTextview'");
    target.metricUnitTextview = (TextView) finder.castView(view, R.id.metric_unit_textView, "field 'metricUnitTextview'");
    view = finder.findRequiredView(source, R.id.imperial_unit_textView, "field 'imperialUnitTextview'");
    target.imperialUnitTextview = (TextView) finder.castView(view, R.id.imperial_unit_textView, "field 'imperialUnitTextview'");
    // The description names both the field and the handler, so a missing view reports both. The
    // checked-change listener fires on every change of state, including a setChecked call made
    // from code, so restoring a saved value into this switch also runs changeDoNotDisturb.
    view = finder.findRequiredView(source, R.id.do_not_disturb_switch, "field 'doNotDisturbSwitch' and method 'changeDoNotDisturb'");
    target.doNotDisturbSwitch = (SwitchCompat) finder.castView(view, R.id.do_not_disturb_switch, "field 'doNotDisturbSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Both the button and the new state are ignored here. The target's handler reads the state
        // back from the switch field, which is assigned just above.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.changeDoNotDisturb();
        }
      });
    // The quick-access switch follows the same order: assign the field, then attach a listener
    // that calls changeQuickAccess on any change of checked state.
    view = finder.findRequiredView(source, R.id.quick_access_switch, "field 'quickAccessSwitch' and method 'changeQuickAccess'");
    target.quickAccessSwitch = (SwitchCompat) finder.castView(view, R.id.quick_access_switch, "field 'quickAccessSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.changeQuickAccess();
        }
      });
    // The show-map, show-message and show-gateway switches repeat this pattern, each forwarding to
    // its own change method on the target.
    view = finder.findRequiredView(source, R.id.show_map_switch, "field 'showMapSwitch' and method 'changeShowMap'");
    target.showMapSwitch = (SwitchCompat) finder.castView(view, R.id.show_map_switch, "field 'showMapSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.changeShowMap();
        }
      });
    view = finder.findRequiredView(source, R.id.show_message_switch, "field 'showMessageSwitch' and method 'changeShowMessage'");
    target.showMessageSwitch = (SwitchCompat) finder.castView(view, R.id.show_message_switch, "field 'showMessageSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.changeShowMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.show_gateway_switch, "field 'showGatewaySwitch' and method 'changeShowGateway'");
    target.showGatewaySwitch = (SwitchCompat) finder.castView(view, R.id.show_gateway_switch, "field 'showGatewaySwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.changeShowGateway();
        }
      });
    // The safe-network button uses DebouncingOnClickListener. After one click it ignores further
    // clicks until it re-enables itself on the main thread, so a fast double tap runs
    // modifySafeNetworks once.
    view = finder.findRequiredView(source, R.id.button_modify_safe_network, "field 'modifySafeNetworkButton' and method 'modifySafeNetworks'");
    target.modifySafeNetworkButton = (Button) finder.castView(view, R.id.button_modify_safe_network, "field 'modifySafeNetworkButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // doClick is the debounced entry point. The base class handles onClick and decides whether
        // this method runs.
        @Override public void doClick(
          View p0
        ) {
          target.modifySafeNetworks();
        }
      });
    // These four views get fields but no listeners. The fragment reads gatewaySwitchLayout's
    // visibility to decide whether its spinner offers a gateway entry, and it fills
    // mainViewSpinner itself.
    view = finder.findRequiredView(source, R.id.gateway_switch_layout, "field 'gatewaySwitchLayout'");
    target.gatewaySwitchLayout = (LinearLayout) finder.castView(view, R.id.gateway_switch_layout, "field 'gatewaySwitchLayout'");
    view = finder.findRequiredView(source, R.id.main_view_spinner, "field 'mainViewSpinner'");
    target.mainViewSpinner = (Spinner) finder.castView(view, R.id.main_view_spinner, "field 'mainViewSpinner'");
    view = finder.findRequiredView(source, R.id.volume_bar, "field 'volumeBar'");
    target.volumeBar = (CrystalSeekbar) finder.castView(view, R.id.volume_bar, "field 'volumeBar'");
    view = finder.findRequiredView(source, R.id.do_not_disturb_detail_layout, "field 'doNotDisturbDetailLayout'");
    target.doNotDisturbDetailLayout = (LinearLayout) finder.castView(view, R.id.do_not_disturb_detail_layout, "field 'doNotDisturbDetailLayout'");
    // Both time rows are ripple containers. A debounced click on them asks the fragment to open
    // the start-time picker here and the end-time picker below.
    view = finder.findRequiredView(source, R.id.ripple_from_time, "field 'rippleFromTime' and method 'openFromTimePickerDialog'");
    target.rippleFromTime = (MaterialRippleLayout) finder.castView(view, R.id.ripple_from_time, "field 'rippleFromTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openFromTimePickerDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.ripple_to_time, "field 'rippleToTime' and method 'openToTimePickerDialog'");
    target.rippleToTime = (MaterialRippleLayout) finder.castView(view, R.id.ripple_to_time, "field 'rippleToTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openToTimePickerDialog();
        }
      });
    // The two unit rows are looked up only to attach click listeners. Their descriptions therefore
    // name just the method, and no field is set on the target for them or cleared in reset.
    view = finder.findRequiredView(source, R.id.ripple_metric_unit, "method 'metricUnitPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.metricUnitPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.ripple_imperial_unit, "method 'imperialUnitPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imperialUnitPressed();
        }
      });
  }

  /**
   * Nulls every view field that inject assigns, so the target stops holding those views. The
   * listeners attached in inject are not removed. Any newly bound field has to be added both here
   * and in inject, or it stays set after reset.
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
    target.setting_text_11 = null;
    target.setting_text_12 = null;
    target.setting_text_13 = null;
    target.setting_text_14 = null;
    target.setting_text_15 = null;
    target.setting_text_16 = null;
    target.setting_text_17 = null;
    target.setting_text_18 = null;
    target.setting_text_19 = null;
    target.setting_text_20 = null;
    target.setting_text_21 = null;
    target.setting_text_22 = null;
    target.metricUnitTextview = null;
    target.imperialUnitTextview = null;
    target.doNotDisturbSwitch = null;
    target.quickAccessSwitch = null;
    target.showMapSwitch = null;
    target.showMessageSwitch = null;
    target.showGatewaySwitch = null;
    target.modifySafeNetworkButton = null;
    target.gatewaySwitchLayout = null;
    target.mainViewSpinner = null;
    target.volumeBar = null;
    target.doNotDisturbDetailLayout = null;
    target.rippleFromTime = null;
    target.rippleToTime = null;
  }
}
