/*
 * Binds a BuddySettingsFragment's views to its fields and routes their events to its methods, in
 * ButterKnife style. inject looks up each view by resource id in source, casts it to the field's
 * type and stores it on target. For the interactive views it also installs a listener that calls
 * one target method. A single local, view, is reused for every lookup, so each listener has to be
 * installed before view is reassigned. reset undoes only the field assignments, setting each one
 * back to null.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

/**
 * Generic over T, so the same injector serves BuddySettingsFragment and any subclass of it. The
 * fields and methods it touches must stay non-private so that this same-package code can reach
 * them.
 */
public class BuddySettingsFragment$$ViewInjector<T extends com.norvivan.client.alarmbutton.buddysettings.BuddySettingsFragment>
        implements ButterKnife.Injector<T> {

    /**
     * The layout behind source must contain every id looked up here. findRequiredView throws an
     * exception whose message includes the description string when an id is missing, and castView
     * does the same when the view found is not the field's type. target is final because the
     * anonymous listeners capture it and call into it long after inject returns.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The icon view is both stored and made clickable. The debouncing listener ignores extra
        // clicks delivered in quick succession, which helps keep one double tap from running
        // changeImage twice.
        view = finder.findRequiredView(source, R.id.buddy_setting_icon, "field 'buddy_icon' and method 'changeImage'");
        target.buddy_icon = finder.castView(view, R.id.buddy_setting_icon, "field 'buddy_icon'");
        // DebouncingOnClickListener hands the click to doClick rather than onClick. The View
        // argument p0 is ignored because each listener belongs to exactly one view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.changeImage();
            }
        });
        // buddy_name is an EditText in the fragment, and its focus listener is what hands a
        // finished name edit to the presenter, through focusChangeBuddyName.
        view = finder.findRequiredView(source, R.id.buddy_setting_name, "field 'buddy_name' and method 'focusChangeBuddyName'");
        target.buddy_name = finder.castView(view, R.id.buddy_setting_name, "field 'buddy_name'");
        // p1 is the new focus state. Passing it through lets focusChangeBuddyName act only when
        // the name field loses focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(
                android.view.View p0,
                boolean p1
            ) {
                target.focusChangeBuddyName(p1);
            }
        });
        // The ripple container gets no listener and is stored only so the fragment can resize it.
        // Clicks are handled by the separate image view looked up next.
        view = finder.findRequiredView(source, R.id.ripple_sharelocation_container, "field 'share_location_container'");
        target.share_location_container = finder.castView(view, R.id.ripple_sharelocation_container, "field 'share_location_container'");
        view = finder.findRequiredView(source, R.id.buddy_setting_share_location, "field 'share_location_image' and method 'shareLocationPressed'");
        target.share_location_image = finder.castView(view, R.id.buddy_setting_share_location, "field 'share_location_image'");
        // Calls shareLocationPressed, which records the choice and then redraws both short press
        // options.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.shareLocationPressed();
            }
        });
        // Same container-and-image pairing as share location; here the image click selects the
        // find phone option instead.
        view = finder.findRequiredView(source, R.id.ripple_findphone_container, "field 'find_phone_container'");
        target.find_phone_container = finder.castView(view, R.id.ripple_findphone_container, "field 'find_phone_container'");
        view = finder.findRequiredView(source, R.id.buddy_setting_find_phone, "field 'find_phone_image' and method 'findPhonePressed'");
        target.find_phone_image = finder.castView(view, R.id.buddy_setting_find_phone, "field 'find_phone_image'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.findPhonePressed();
            }
        });
        // The cast to CompoundButton is needed because view is typed View. Android calls this
        // listener on every change of checked state, including programmatic setChecked calls, so
        // anything that changes the switch after injection also triggers the target's update
        // method.
        view = finder.findRequiredView(source, R.id.buddy_setting_send_alert_switch, "field 'send_alert_sw' and method 'longPressAlertSwitchChange'");
        target.send_alert_sw = finder.castView(view, R.id.buddy_setting_send_alert_switch, "field 'send_alert_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    // p1, the new state, is dropped. longPressAlertSwitchChange reads
                    // send_alert_sw.isChecked() itself, which works because target.send_alert_sw
                    // is assigned just above, before any event can fire.
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.longPressAlertSwitchChange();
                    }
                });
        // The remaining switches repeat the send alert pattern: store the field, then forward
        // every checked change to a no-argument target method.
        view = finder.findRequiredView(source, R.id.buddy_setting_short_press_switch, "field 'short_press_sw' and method 'shortPressSwitchChange'");
        target.short_press_sw = finder.castView(view, R.id.buddy_setting_short_press_switch, "field 'short_press_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.shortPressSwitchChange();
                    }
                });
        view = finder.findRequiredView(source, R.id.buddy_setting_incoming_sound_switch, "field 'incoming_message_sound_sw' and method 'incomingSoundSwitchChange'");
        target.incoming_message_sound_sw = finder.castView(view, R.id.buddy_setting_incoming_sound_switch, "field 'incoming_message_sound_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.incomingSoundSwitchChange();
                    }
                });
        view = finder.findRequiredView(source, R.id.buddy_setting_connected_switch, "field 'connected_sw' and method 'connectedSwitchChange'");
        target.connected_sw = finder.castView(view, R.id.buddy_setting_connected_switch, "field 'connected_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.connectedSwitchChange();
                    }
                });
        view = finder.findRequiredView(source, R.id.buddy_setting_disconnected_switch, "field 'disconnected_sw' and method 'disconnectSwitchChange'");
        target.disconnected_sw = finder.castView(view, R.id.buddy_setting_disconnected_switch, "field 'disconnected_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.disconnectSwitchChange();
                    }
                });
        // The id buddy_setting_buddy_sound_disconnected_switch feeds the field
        // buddy_disconnected_sw and the method buddyDisconnectSwitchChange. The three names
        // differ, so renaming any one of them needs the matching change here.
        view = finder.findRequiredView(source, R.id.buddy_setting_buddy_sound_disconnected_switch, "field 'buddy_disconnected_sw' and method 'buddyDisconnectSwitchChange'");
        target.buddy_disconnected_sw = finder.castView(view, R.id.buddy_setting_buddy_sound_disconnected_switch, "field 'buddy_disconnected_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.buddyDisconnectSwitchChange();
                    }
                });
        view = finder.findRequiredView(source, R.id.buddy_setting_alert_sound_switch, "field 'buddy_alert_sound_sw' and method 'longPressAlertSoundSwitchChange'");
        target.buddy_alert_sound_sw = finder.castView(view, R.id.buddy_setting_alert_sound_switch, "field 'buddy_alert_sound_sw'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                        android.widget.CompoundButton p0,
                        boolean p1
                    ) {
                        target.longPressAlertSoundSwitchChange();
                    }
                });
        // The seventeen text views are only stored; they carry no listeners. The fragment restyles
        // them, and it passes some of them to its presenter.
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
        view = finder.findRequiredView(source, R.id.setting_text_11, "field 'setting_text_11'");
        target.setting_text_11 = finder.castView(view, R.id.setting_text_11, "field 'setting_text_11'");
        view = finder.findRequiredView(source, R.id.setting_text_12, "field 'setting_text_12'");
        target.setting_text_12 = finder.castView(view, R.id.setting_text_12, "field 'setting_text_12'");
        view = finder.findRequiredView(source, R.id.setting_text_13, "field 'setting_text_13'");
        target.setting_text_13 = finder.castView(view, R.id.setting_text_13, "field 'setting_text_13'");
        view = finder.findRequiredView(source, R.id.setting_text_14, "field 'setting_text_14'");
        target.setting_text_14 = finder.castView(view, R.id.setting_text_14, "field 'setting_text_14'");
        view = finder.findRequiredView(source, R.id.setting_text_15, "field 'setting_text_15'");
        target.setting_text_15 = finder.castView(view, R.id.setting_text_15, "field 'setting_text_15'");
        view = finder.findRequiredView(source, R.id.setting_text_16, "field 'setting_text_16'");
        target.setting_text_16 = finder.castView(view, R.id.setting_text_16, "field 'setting_text_16'");
        view = finder.findRequiredView(source, R.id.setting_text_17, "field 'setting_text_17'");
        target.setting_text_17 = finder.castView(view, R.id.setting_text_17, "field 'setting_text_17'");
        // The badge row container is stored without a listener. Each badge view below gets its own
        // debounced click handler.
        view = finder.findRequiredView(source, R.id.social_media_badges, "field 'socialMediaLayout'");
        target.socialMediaLayout = finder.castView(view, R.id.social_media_badges, "field 'socialMediaLayout'");
        // The click reaches onClickFacebookBadge, which does nothing while the fragment's
        // facebookLink is still null.
        view = finder.findRequiredView(source, R.id.facebook_badge, "field 'facebookBadge' and method 'onClickFacebookBadge'");
        target.facebookBadge = finder.castView(view, R.id.facebook_badge, "field 'facebookBadge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClickFacebookBadge();
            }
        });
        // The twitter, linkedin, instagram and youtube badges repeat the facebook wiring, each
        // pointing at its own handler and link field.
        view = finder.findRequiredView(source, R.id.twitter_badge, "field 'twitterBadge' and method 'onClickTwitterBadge'");
        target.twitterBadge = finder.castView(view, R.id.twitter_badge, "field 'twitterBadge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClickTwitterBadge();
            }
        });
        view = finder.findRequiredView(source, R.id.linkedin_badge, "field 'linkedinBadge' and method 'onClickLinkedinBadge'");
        target.linkedinBadge = finder.castView(view, R.id.linkedin_badge, "field 'linkedinBadge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClickLinkedinBadge();
            }
        });
        view = finder.findRequiredView(source, R.id.instagram_badge, "field 'instagramBadge' and method 'onClickInstagramBadge'");
        target.instagramBadge = finder.castView(view, R.id.instagram_badge, "field 'instagramBadge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClickInstagramBadge();
            }
        });
        // This is the last lookup. A missing id at any earlier step would already have thrown,
        // stopping inject partway and leaving the later fields unassigned.
        view = finder.findRequiredView(source, R.id.youtube_badge, "field 'youtubeBadge' and method 'onClickYoutubeBadge'");
        target.youtubeBadge = finder.castView(view, R.id.youtube_badge, "field 'youtubeBadge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClickYoutubeBadge();
            }
        });
    }

    /**
     * Sets every field that inject assigned back to null, so target stops referencing the view
     * tree. The listeners installed on those views are not removed and still hold target.
     */
    @Override public void reset(T target) {
        target.buddy_icon = null;
        target.buddy_name = null;
        target.share_location_container = null;
        target.share_location_image = null;
        target.find_phone_container = null;
        target.find_phone_image = null;
        target.send_alert_sw = null;
        target.short_press_sw = null;
        target.incoming_message_sound_sw = null;
        target.connected_sw = null;
        target.disconnected_sw = null;
        target.buddy_disconnected_sw = null;
        target.buddy_alert_sound_sw = null;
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
        target.socialMediaLayout = null;
        target.facebookBadge = null;
        target.twitterBadge = null;
        target.linkedinBadge = null;
        target.instagramBadge = null;
        target.youtubeBadge = null;
    }
}
