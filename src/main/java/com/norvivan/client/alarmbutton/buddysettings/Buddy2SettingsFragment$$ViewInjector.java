/*
 * Binds the buddy settings screen's views to the fragment's fields and routes their events to its
 * handler methods; ButterKnife.inject reaches this code through the injector interface. inject
 * follows one fixed sequence: it looks up each required view by id inside source, casts it into
 * the matching target field, and, where a handler exists, attaches a click, focus or
 * checked-change listener that calls that handler on target. The listeners capture target, so
 * events go to the fragment instance that was injected. reset clears the same fields again so the
 * fragment stops referring to the views.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

/**
 * T is bounded to the settings fragment so inject can assign its package-private fields and call
 * its handler methods directly.
 */
public class Buddy2SettingsFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view handed to ButterKnife.inject, and finder resolves ids inside it. A
   * missing id makes findRequiredView throw, and the quoted text names the field and method that
   * needed the view, so the layout must contain every id listed here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. Each listener is attached right after its own
    // lookup and before the next findRequiredView overwrites view; moving a setOn...Listener call
    // further down would attach it to the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.buddy_setting_2_icon, "field 'buddy_icon' and method 'changeImage'");
    // castView casts the found view to the field's declared type, here RoundedImageView. A layout
    // view of another type fails at this point, with the same field description in the message.
    target.buddy_icon = finder.castView(view, R.id.buddy_setting_2_icon, "field 'buddy_icon'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls changeImage only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeImage();
        }
      });
    // buddy_name gets a focus listener rather than a click listener because the name is saved when
    // editing ends, not when the field is tapped.
    view = finder.findRequiredView(source, R.id.buddy_setting_2_name, "field 'buddy_name' and method 'focusChangeBuddyName'");
    target.buddy_name = finder.castView(view, R.id.buddy_setting_2_name, "field 'buddy_name'");
    ((android.view.View) view).setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        // This is a plain platform focus listener and is not debounced; it fires on every focus
        // gain and loss.
        public void onFocusChange(
          android.view.View p0, 
          boolean p1
        ) {
          // p1 is true when the name field gains focus and false when it loses focus; the fragment
          // acts only on false.
          target.focusChangeBuddyName(p1);
        }
      });
    // The ripple containers get a field but no listener; the fragment only resizes them to
    // squares.
    view = finder.findRequiredView(source, R.id.ripple_sharelocation_container_1, "field 'share_location_container_1'");
    target.share_location_container_1 = finder.castView(view, R.id.ripple_sharelocation_container_1, "field 'share_location_container_1'");
    // The click handler is bound to the image inside the container, not to the container itself.
    view = finder.findRequiredView(source, R.id.buddy_setting_2_share_location_1, "field 'share_location_image_1' and method 'shareLocationPressed'");
    target.share_location_image_1 = finder.castView(view, R.id.buddy_setting_2_share_location_1, "field 'share_location_image_1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareLocationPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.ripple_findphone_container_1, "field 'find_phone_container_1'");
    target.find_phone_container_1 = finder.castView(view, R.id.ripple_findphone_container_1, "field 'find_phone_container_1'");
    view = finder.findRequiredView(source, R.id.buddy_setting_2_find_phone_1, "field 'find_phone_image_1' and method 'findPhonePressed'");
    target.find_phone_image_1 = finder.castView(view, R.id.buddy_setting_2_find_phone_1, "field 'find_phone_image_1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.findPhonePressed();
        }
      });
    // The _2 containers and images form the second row; their handlers write the multiple-press
    // trigger, while the _1 row handlers write the double-press one.
    view = finder.findRequiredView(source, R.id.ripple_sharelocation_container_2, "field 'share_location_container_2'");
    target.share_location_container_2 = finder.castView(view, R.id.ripple_sharelocation_container_2, "field 'share_location_container_2'");
    view = finder.findRequiredView(source, R.id.buddy_setting_2_share_location_2, "field 'share_location_image_2' and method 'shareLocation2Pressed'");
    target.share_location_image_2 = finder.castView(view, R.id.buddy_setting_2_share_location_2, "field 'share_location_image_2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareLocation2Pressed();
        }
      });
    view = finder.findRequiredView(source, R.id.ripple_findphone_container_2, "field 'find_phone_container_2'");
    target.find_phone_container_2 = finder.castView(view, R.id.ripple_findphone_container_2, "field 'find_phone_container_2'");
    view = finder.findRequiredView(source, R.id.buddy_setting_2_find_phone_2, "field 'find_phone_image_2' and method 'findPhone2Pressed'");
    target.find_phone_image_2 = finder.castView(view, R.id.buddy_setting_2_find_phone_2, "field 'find_phone_image_2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.findPhone2Pressed();
        }
      });
    view = finder.findRequiredView(source, R.id.buddy_setting_2_send_alert_switch, "field 'send_alert_sw' and method 'longPressAlertSwitchChange'");
    target.send_alert_sw = finder.castView(view, R.id.buddy_setting_2_send_alert_switch, "field 'send_alert_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        // The new state p1 is not passed on. longPressAlertSwitchChange reads isChecked() from the
        // field, which already holds the new state when this listener runs. The platform also
        // calls this listener when code calls setChecked with a different state, not only when the
        // user taps the switch.
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.longPressAlertSwitchChange();
        }
      });
    view = finder.findRequiredView(source, R.id.buddy_setting_2_short_press_switch, "field 'short_press_sw' and method 'shortPressSwitchChange'");
    target.short_press_sw = finder.castView(view, R.id.buddy_setting_2_short_press_switch, "field 'short_press_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.shortPressSwitchChange();
        }
      });
    // Same pattern as the send-alert switch: the handler reads incoming_message_sound_sw itself.
    view = finder.findRequiredView(source, R.id.buddy_setting_2_incoming_sound_switch, "field 'incoming_message_sound_sw' and method 'incomingSoundSwitchChange'");
    target.incoming_message_sound_sw = finder.castView(view, R.id.buddy_setting_2_incoming_sound_switch, "field 'incoming_message_sound_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.incomingSoundSwitchChange();
        }
      });
    view = finder.findRequiredView(source, R.id.buddy_setting_2_connected_switch, "field 'connected_sw' and method 'connectedSwitchChange'");
    target.connected_sw = finder.castView(view, R.id.buddy_setting_2_connected_switch, "field 'connected_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.connectedSwitchChange();
        }
      });
    // The handler name here is disconnectSwitchChange, without the "ed" used in the field and id.
    view = finder.findRequiredView(source, R.id.buddy_setting_2_disconnected_switch, "field 'disconnected_sw' and method 'disconnectSwitchChange'");
    target.disconnected_sw = finder.castView(view, R.id.buddy_setting_2_disconnected_switch, "field 'disconnected_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.disconnectSwitchChange();
        }
      });
    // The id, field and handler use three different spellings (buddy_sound_disconnected,
    // buddy_disconnected_sw, buddyDisconnectSwitchChange), so a search by id alone misses the
    // field and handler.
    view = finder.findRequiredView(source, R.id.buddy_setting_2_buddy_sound_disconnected_switch, "field 'buddy_disconnected_sw' and method 'buddyDisconnectSwitchChange'");
    target.buddy_disconnected_sw = finder.castView(view, R.id.buddy_setting_2_buddy_sound_disconnected_switch, "field 'buddy_disconnected_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.buddyDisconnectSwitchChange();
        }
      });
    // Bound to the alert_sound_switch id. Its handler is longPressAlertSoundSwitchChange, which is
    // separate from the send-alert handler above.
    view = finder.findRequiredView(source, R.id.buddy_setting_2_alert_sound_switch, "field 'buddy_alert_sound_sw' and method 'longPressAlertSoundSwitchChange'");
    target.buddy_alert_sound_sw = finder.castView(view, R.id.buddy_setting_2_alert_sound_switch, "field 'buddy_alert_sound_sw'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          target.longPressAlertSoundSwitchChange();
        }
      });
    // The firmware_update text view also serves as the button that starts a firmware upload.
    view = finder.findRequiredView(source, R.id.firmware_update, "field 'firmware_update' and method 'updateFirmware'");
    target.firmware_update = finder.castView(view, R.id.firmware_update, "field 'firmware_update'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updateFirmware();
        }
      });
    // From here to setting_text_20 the views get fields only, with no listeners; the fragment sets
    // their fonts and hands some of them to the presenter.
    view = finder.findRequiredView(source, R.id.firmware_update_progress, "field 'firmware_update_progress'");
    target.firmware_update_progress = finder.castView(view, R.id.firmware_update_progress, "field 'firmware_update_progress'");
    view = finder.findRequiredView(source, R.id.setting_2_text_1, "field 'setting_text_1'");
    target.setting_text_1 = finder.castView(view, R.id.setting_2_text_1, "field 'setting_text_1'");
    view = finder.findRequiredView(source, R.id.setting_2_text_2, "field 'setting_text_2'");
    target.setting_text_2 = finder.castView(view, R.id.setting_2_text_2, "field 'setting_text_2'");
    view = finder.findRequiredView(source, R.id.setting_2_text_3, "field 'setting_text_3'");
    target.setting_text_3 = finder.castView(view, R.id.setting_2_text_3, "field 'setting_text_3'");
    view = finder.findRequiredView(source, R.id.setting_2_text_4, "field 'setting_text_4'");
    target.setting_text_4 = finder.castView(view, R.id.setting_2_text_4, "field 'setting_text_4'");
    view = finder.findRequiredView(source, R.id.setting_2_text_5, "field 'setting_text_5'");
    target.setting_text_5 = finder.castView(view, R.id.setting_2_text_5, "field 'setting_text_5'");
    view = finder.findRequiredView(source, R.id.setting_2_text_6, "field 'setting_text_6'");
    target.setting_text_6 = finder.castView(view, R.id.setting_2_text_6, "field 'setting_text_6'");
    view = finder.findRequiredView(source, R.id.setting_2_text_7, "field 'setting_text_7'");
    target.setting_text_7 = finder.castView(view, R.id.setting_2_text_7, "field 'setting_text_7'");
    view = finder.findRequiredView(source, R.id.setting_2_text_8, "field 'setting_text_8'");
    target.setting_text_8 = finder.castView(view, R.id.setting_2_text_8, "field 'setting_text_8'");
    view = finder.findRequiredView(source, R.id.setting_2_text_9, "field 'setting_text_9'");
    target.setting_text_9 = finder.castView(view, R.id.setting_2_text_9, "field 'setting_text_9'");
    view = finder.findRequiredView(source, R.id.setting_2_text_10, "field 'setting_text_10'");
    target.setting_text_10 = finder.castView(view, R.id.setting_2_text_10, "field 'setting_text_10'");
    view = finder.findRequiredView(source, R.id.setting_2_text_11, "field 'setting_text_11'");
    target.setting_text_11 = finder.castView(view, R.id.setting_2_text_11, "field 'setting_text_11'");
    view = finder.findRequiredView(source, R.id.setting_2_text_12, "field 'setting_text_12'");
    target.setting_text_12 = finder.castView(view, R.id.setting_2_text_12, "field 'setting_text_12'");
    view = finder.findRequiredView(source, R.id.setting_2_text_13, "field 'setting_text_13'");
    target.setting_text_13 = finder.castView(view, R.id.setting_2_text_13, "field 'setting_text_13'");
    view = finder.findRequiredView(source, R.id.setting_2_text_14, "field 'setting_text_14'");
    target.setting_text_14 = finder.castView(view, R.id.setting_2_text_14, "field 'setting_text_14'");
    view = finder.findRequiredView(source, R.id.setting_2_text_15, "field 'setting_text_15'");
    target.setting_text_15 = finder.castView(view, R.id.setting_2_text_15, "field 'setting_text_15'");
    view = finder.findRequiredView(source, R.id.setting_2_text_16, "field 'setting_text_16'");
    target.setting_text_16 = finder.castView(view, R.id.setting_2_text_16, "field 'setting_text_16'");
    view = finder.findRequiredView(source, R.id.setting_2_text_17, "field 'setting_text_17'");
    target.setting_text_17 = finder.castView(view, R.id.setting_2_text_17, "field 'setting_text_17'");
    view = finder.findRequiredView(source, R.id.setting_2_text_18, "field 'setting_text_18'");
    target.setting_text_18 = finder.castView(view, R.id.setting_2_text_18, "field 'setting_text_18'");
    view = finder.findRequiredView(source, R.id.setting_2_text_19, "field 'setting_text_19'");
    target.setting_text_19 = finder.castView(view, R.id.setting_2_text_19, "field 'setting_text_19'");
    view = finder.findRequiredView(source, R.id.setting_2_text_20, "field 'setting_text_20'");
    target.setting_text_20 = finder.castView(view, R.id.setting_2_text_20, "field 'setting_text_20'");
    // The badge row container gets a field only; each badge inside it gets its own click handler
    // below.
    view = finder.findRequiredView(source, R.id.social_media_badges, "field 'socialMediaLayout'");
    target.socialMediaLayout = finder.castView(view, R.id.social_media_badges, "field 'socialMediaLayout'");
    view = finder.findRequiredView(source, R.id.facebook_badge, "field 'facebookBadge' and method 'onClickFacebookBadge'");
    target.facebookBadge = finder.castView(view, R.id.facebook_badge, "field 'facebookBadge'");
    // Each badge click is debounced, so a double tap produces only one call to the fragment's
    // badge handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickFacebookBadge();
        }
      });
    view = finder.findRequiredView(source, R.id.twitter_badge, "field 'twitterBadge' and method 'onClickTwitterBadge'");
    target.twitterBadge = finder.castView(view, R.id.twitter_badge, "field 'twitterBadge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTwitterBadge();
        }
      });
    view = finder.findRequiredView(source, R.id.linkedin_badge, "field 'linkedinBadge' and method 'onClickLinkedinBadge'");
    target.linkedinBadge = finder.castView(view, R.id.linkedin_badge, "field 'linkedinBadge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLinkedinBadge();
        }
      });
    view = finder.findRequiredView(source, R.id.instagram_badge, "field 'instagramBadge' and method 'onClickInstagramBadge'");
    target.instagramBadge = finder.castView(view, R.id.instagram_badge, "field 'instagramBadge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInstagramBadge();
        }
      });
    view = finder.findRequiredView(source, R.id.youtube_badge, "field 'youtubeBadge' and method 'onClickYoutubeBadge'");
    target.youtubeBadge = finder.castView(view, R.id.youtube_badge, "field 'youtubeBadge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickYoutubeBadge();
        }
      });
  }

  /**
   * Nulls each field that inject assigned, so the fragment no longer refers to a destroyed view
   * hierarchy. The listeners remain set on those views, and any handler that reads one of these
   * fields after reset gets null.
   */
  @Override public void reset(T target) {
    target.buddy_icon = null;
    target.buddy_name = null;
    target.share_location_container_1 = null;
    target.share_location_image_1 = null;
    target.find_phone_container_1 = null;
    target.find_phone_image_1 = null;
    target.share_location_container_2 = null;
    target.share_location_image_2 = null;
    target.find_phone_container_2 = null;
    target.find_phone_image_2 = null;
    target.send_alert_sw = null;
    target.short_press_sw = null;
    target.incoming_message_sound_sw = null;
    target.connected_sw = null;
    target.disconnected_sw = null;
    target.buddy_disconnected_sw = null;
    target.buddy_alert_sound_sw = null;
    target.firmware_update = null;
    target.firmware_update_progress = null;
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
    target.socialMediaLayout = null;
    target.facebookBadge = null;
    target.twitterBadge = null;
    target.linkedinBadge = null;
    target.instagramBadge = null;
    target.youtubeBadge = null;
  }
}
