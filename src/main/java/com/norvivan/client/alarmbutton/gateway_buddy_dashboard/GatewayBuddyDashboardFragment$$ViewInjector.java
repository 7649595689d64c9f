/*
 * Binds the dashboard fragment's layout views to its fields and connects its cancel and save
 * buttons to the fragment's close and save methods. inject looks up each view by resource id
 * inside source through the Finder, casts it to the field's type and stores it on target. It then
 * attaches click listeners to the two buttons. reset reverses the field assignments by setting
 * every bound field back to null, so the fields are usable again only after another inject.
 */
package com.norvivan.client.alarmbutton.gateway_buddy_dashboard;

import android.view.View;

import butterknife.ButterKnife;

import com.norvivan.client.alarmbutton.R;

/**
 * T allows the same binding code to work for the dashboard fragment or any subclass of it, and to
 * write straight into its package-visible fields.
 */
public class GatewayBuddyDashboardFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.gateway_buddy_dashboard.GatewayBuddyDashboardFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes injection fail
   * with an error quoting the description string, such as field 'setting_text_1', instead of
   * leaving the field null. source is the root that the finder searches.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; only the last two lookups use it after the cast, to attach
    // click listeners.
    View view;
    // The sixteen numbered text views fill setting_text_1 through setting_text_16 in order.
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_1, "field 'setting_text_1'");
    target.setting_text_1 = finder.castView(view, R.id.sens_dashboard_text_1, "field 'setting_text_1'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_2, "field 'setting_text_2'");
    target.setting_text_2 = finder.castView(view, R.id.sens_dashboard_text_2, "field 'setting_text_2'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_3, "field 'setting_text_3'");
    target.setting_text_3 = finder.castView(view, R.id.sens_dashboard_text_3, "field 'setting_text_3'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_4, "field 'setting_text_4'");
    target.setting_text_4 = finder.castView(view, R.id.sens_dashboard_text_4, "field 'setting_text_4'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_5, "field 'setting_text_5'");
    target.setting_text_5 = finder.castView(view, R.id.sens_dashboard_text_5, "field 'setting_text_5'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_6, "field 'setting_text_6'");
    target.setting_text_6 = finder.castView(view, R.id.sens_dashboard_text_6, "field 'setting_text_6'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_7, "field 'setting_text_7'");
    target.setting_text_7 = finder.castView(view, R.id.sens_dashboard_text_7, "field 'setting_text_7'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_8, "field 'setting_text_8'");
    target.setting_text_8 = finder.castView(view, R.id.sens_dashboard_text_8, "field 'setting_text_8'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_9, "field 'setting_text_9'");
    target.setting_text_9 = finder.castView(view, R.id.sens_dashboard_text_9, "field 'setting_text_9'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_10, "field 'setting_text_10'");
    target.setting_text_10 = finder.castView(view, R.id.sens_dashboard_text_10, "field 'setting_text_10'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_11, "field 'setting_text_11'");
    target.setting_text_11 = finder.castView(view, R.id.sens_dashboard_text_11, "field 'setting_text_11'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_12, "field 'setting_text_12'");
    target.setting_text_12 = finder.castView(view, R.id.sens_dashboard_text_12, "field 'setting_text_12'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_13, "field 'setting_text_13'");
    target.setting_text_13 = finder.castView(view, R.id.sens_dashboard_text_13, "field 'setting_text_13'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_14, "field 'setting_text_14'");
    target.setting_text_14 = finder.castView(view, R.id.sens_dashboard_text_14, "field 'setting_text_14'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_15, "field 'setting_text_15'");
    target.setting_text_15 = finder.castView(view, R.id.sens_dashboard_text_15, "field 'setting_text_15'");
    view = finder.findRequiredView(source, R.id.sens_dashboard_text_16, "field 'setting_text_16'");
    target.setting_text_16 = finder.castView(view, R.id.sens_dashboard_text_16, "field 'setting_text_16'");
    // Low and high limit pairs for temperature, humidity, pressure and AQI, which the fragment's
    // loadAlarmSettingData fills with numbers.
    view = finder.findRequiredView(source, R.id.temperature_lo_limit, "field 'temperatureLolimit'");
    target.temperatureLolimit = finder.castView(view, R.id.temperature_lo_limit, "field 'temperatureLolimit'");
    view = finder.findRequiredView(source, R.id.temperature_hi_limit, "field 'temperatureHilimit'");
    target.temperatureHilimit = finder.castView(view, R.id.temperature_hi_limit, "field 'temperatureHilimit'");
    view = finder.findRequiredView(source, R.id.humidity_lo_limit, "field 'humidityLolimit'");
    target.humidityLolimit = finder.castView(view, R.id.humidity_lo_limit, "field 'humidityLolimit'");
    view = finder.findRequiredView(source, R.id.humidity_hi_limit, "field 'humidityHilimit'");
    target.humidityHilimit = finder.castView(view, R.id.humidity_hi_limit, "field 'humidityHilimit'");
    view = finder.findRequiredView(source, R.id.pressure_lo_limit, "field 'pressureLolimit'");
    target.pressureLolimit = finder.castView(view, R.id.pressure_lo_limit, "field 'pressureLolimit'");
    view = finder.findRequiredView(source, R.id.pressure_hi_limit, "field 'pressureHilimit'");
    target.pressureHilimit = finder.castView(view, R.id.pressure_hi_limit, "field 'pressureHilimit'");
    view = finder.findRequiredView(source, R.id.aqi_lo_limit, "field 'aqiLolimit'");
    target.aqiLolimit = finder.castView(view, R.id.aqi_lo_limit, "field 'aqiLolimit'");
    view = finder.findRequiredView(source, R.id.aqi_hi_limit, "field 'aqiHilimit'");
    target.aqiHilimit = finder.castView(view, R.id.aqi_hi_limit, "field 'aqiHilimit'");
    // One error text view each for temperature, humidity, pressure and AQI.
    view = finder.findRequiredView(source, R.id.temperature_error, "field 'temperatureError'");
    target.temperatureError = finder.castView(view, R.id.temperature_error, "field 'temperatureError'");
    view = finder.findRequiredView(source, R.id.humidity_error, "field 'humidityError'");
    target.humidityError = finder.castView(view, R.id.humidity_error, "field 'humidityError'");
    view = finder.findRequiredView(source, R.id.pressure_error, "field 'pressureError'");
    target.pressureError = finder.castView(view, R.id.pressure_error, "field 'pressureError'");
    view = finder.findRequiredView(source, R.id.aqi_error, "field 'aqiError'");
    target.aqiError = finder.castView(view, R.id.aqi_error, "field 'aqiError'");
    // The buddy name view; loadAlarmSettingData changes it only when the data carries a name.
    view = finder.findRequiredView(source, R.id.sens_name, "field 'buddyNameTv'");
    target.buddyNameTv = finder.castView(view, R.id.sens_name, "field 'buddyNameTv'");
    // The description names both the field and the close method, so a missing view is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton' and method 'close'");
    target.cancelButton = finder.castView(view, R.id.button_cancel, "field 'cancelButton'");
    // The listener goes on the looked-up view rather than the cast field; both refer to the same
    // object.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so a
        // double tap does not run close twice.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    // Same pattern for the save button: one debounced tap runs the fragment's save, which
    // validates before anything is sent.
    view = finder.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'save'");
    target.saveButton = finder.castView(view, R.id.button_save, "field 'saveButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  /**
   * Clears every reference set by inject, in the same order, so the fragment stops holding the
   * views. The click listeners stay attached to the views themselves. Any use of these fields
   * before another inject hits null.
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
    target.temperatureLolimit = null;
    target.temperatureHilimit = null;
    target.humidityLolimit = null;
    target.humidityHilimit = null;
    target.pressureLolimit = null;
    target.pressureHilimit = null;
    target.aqiLolimit = null;
    target.aqiHilimit = null;
    target.temperatureError = null;
    target.humidityError = null;
    target.pressureError = null;
    target.aqiError = null;
    target.buddyNameTv = null;
    target.cancelButton = null;
    target.saveButton = null;
  }
}
