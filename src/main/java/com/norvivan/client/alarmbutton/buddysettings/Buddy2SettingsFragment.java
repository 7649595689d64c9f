/*
 * Shows and edits the settings of the selected buddy device: its name and icon, what its double
 * and multiple presses trigger, a set of sound and alert switches, the firmware version and
 * update, and social media badges. A Buddy2SettingsPresenter, created in onViewCreated, fills the
 * widgets and receives the name, press-trigger, switch and firmware actions. While its view
 * exists, the fragment turns the status, navigation and action bars gray and subscribes to
 * EventBus. onDestroyView restores the saved colors and unsubscribes. Bluetooth events arrive on
 * the main thread and are passed straight to the presenter.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.ble.events.BleConnectedEvent;
import com.norvivan.client.ble.events.BleConnectionLostEvent;
import com.norvivan.client.ble.events.BleReconnectedEvent;
import com.norvivan.client.ble.events.BuddyFwVersionReadEvent;
import com.norvivan.client.ble.events.CharacteristicWriteResultEvent;
import com.norvivan.client.ble.events.ImageBlockUpdateEvent;
import com.norvivan.client.ble.events.ImageIdentityUpdateEvent;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Buddy2SettingsFragment extends Fragment {

    @InjectView(R.id.buddy_setting_2_icon)
    RoundedImageView buddy_icon;
    @InjectView(R.id.buddy_setting_2_name)
    EditText buddy_name;

    @InjectView(R.id.ripple_sharelocation_container_1)
    MaterialRippleLayout share_location_container_1;
    @InjectView(R.id.buddy_setting_2_share_location_1)
    RoundedImageView share_location_image_1;

    @InjectView(R.id.ripple_findphone_container_1)
    MaterialRippleLayout find_phone_container_1;
    @InjectView(R.id.buddy_setting_2_find_phone_1)
    RoundedImageView find_phone_image_1;

    @InjectView(R.id.ripple_sharelocation_container_2)
    MaterialRippleLayout share_location_container_2;
    @InjectView(R.id.buddy_setting_2_share_location_2)
    RoundedImageView share_location_image_2;

    @InjectView(R.id.ripple_findphone_container_2)
    MaterialRippleLayout find_phone_container_2;
    @InjectView(R.id.buddy_setting_2_find_phone_2)
    RoundedImageView find_phone_image_2;

    @InjectView(R.id.buddy_setting_2_send_alert_switch)
    SwitchCompat send_alert_sw;

    @InjectView(R.id.buddy_setting_2_short_press_switch)
    SwitchCompat short_press_sw;

    @InjectView(R.id.buddy_setting_2_incoming_sound_switch)
    SwitchCompat incoming_message_sound_sw;

    @InjectView(R.id.buddy_setting_2_connected_switch)
    SwitchCompat connected_sw;

    @InjectView(R.id.buddy_setting_2_disconnected_switch)
    SwitchCompat disconnected_sw;

    @InjectView(R.id.buddy_setting_2_buddy_sound_disconnected_switch)
    SwitchCompat buddy_disconnected_sw;

    @InjectView(R.id.buddy_setting_2_alert_sound_switch)
    SwitchCompat buddy_alert_sound_sw;

    @InjectView(R.id.firmware_update)
    TextView firmware_update;

    @InjectView(R.id.firmware_update_progress)
    TextView firmware_update_progress;

    /**
     * A dark-gray SRC_ATOP filter; it is built in onViewCreated and is null until then.
     */
    PorterDuffColorFilter colorFilter = null;

    @InjectView(R.id.setting_2_text_1)
    TextView setting_text_1;

    @InjectView(R.id.setting_2_text_2)
    TextView setting_text_2;

    @InjectView(R.id.setting_2_text_3)
    TextView setting_text_3;

    @InjectView(R.id.setting_2_text_4)
    TextView setting_text_4;

    @InjectView(R.id.setting_2_text_5)
    TextView setting_text_5;

    @InjectView(R.id.setting_2_text_6)
    TextView setting_text_6;

    @InjectView(R.id.setting_2_text_7)
    TextView setting_text_7;

    @InjectView(R.id.setting_2_text_8)
    TextView setting_text_8;

    @InjectView(R.id.setting_2_text_9)
    TextView setting_text_9;

    @InjectView(R.id.setting_2_text_10)
    TextView setting_text_10;

    @InjectView(R.id.setting_2_text_11)
    TextView setting_text_11;

    @InjectView(R.id.setting_2_text_12)
    TextView setting_text_12;

    @InjectView(R.id.setting_2_text_13)
    TextView setting_text_13;

    @InjectView(R.id.setting_2_text_14)
    TextView setting_text_14;

    @InjectView(R.id.setting_2_text_15)
    TextView setting_text_15;

    @InjectView(R.id.setting_2_text_16)
    TextView setting_text_16;

    @InjectView(R.id.setting_2_text_17)
    TextView setting_text_17;

    @InjectView(R.id.setting_2_text_18)
    TextView setting_text_18;

    @InjectView(R.id.setting_2_text_19)
    TextView setting_text_19;

    @InjectView(R.id.setting_2_text_20)
    TextView setting_text_20;

    @InjectView(R.id.social_media_badges)
    LinearLayout socialMediaLayout;

    @InjectView(R.id.facebook_badge)
    ImageView facebookBadge;

    @InjectView(R.id.twitter_badge)
    ImageView twitterBadge;

    @InjectView(R.id.linkedin_badge)
    ImageView linkedinBadge;

    @InjectView(R.id.instagram_badge)
    ImageView instagramBadge;

    @InjectView(R.id.youtube_badge)
    ImageView youtubeBadge;

    public static String norvivanFacebook = "https://www.facebook.com/ExampleBrand/";
    public static String norvivanTwitter = "https://twitter.com/examplebrand";
    public static String norvivanLinkedin = "https://www.linkedin.com/company/examplebrand";
    public static String norvivanInstagram = "https://www.instagram.com/examplebrand/";
    public static String norvivanYoutube = "https://www.youtube.com/user/examplebrand";

    /**
     * Profile links used by the badge handlers. Each stays null until something assigns it, and
     * while it is null the matching badge tap does nothing.
     */
    public String facebookLink = null;
    public String twitterLink = null;
    public String linkedinLink = null;
    public String instagramLink = null;
    public String youtubeLink = null;

    /**
     * actionBarColor and statusBarColor hold the bar colors found when the view was created, so
     * that onDestroyView can put them back. darkGrayColor is used to build colorFilter.
     */
    Drawable actionBarColor;
    int statusBarColor, darkGrayColor;

    /**
     * A new presenter is created in each onViewCreated, so a view rebuilt after returning from the
     * back stack gets a fresh presenter bound to this fragment.
     */
    private Buddy2SettingsPresenter presenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_buddy_2_settings, container, false);
        // Binds the inflated views before the view is returned, so the fields are set by the time
        // onViewCreated runs.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Created before any presenter call below and before the @Subscribe handlers are
        // registered, because those handlers dereference presenter.
        presenter = new Buddy2SettingsPresenter(this);

        // Binds the same root view a second time. Each setOn...Listener call keeps only one
        // listener, so this replaces the listeners from the first binding rather than adding
        // duplicates.
        ButterKnife.inject(this, view);

        // Bar colors are read and changed only from Lollipop on. On older versions the bars keep
        // their colors and statusBarColor stays 0, which onDestroyView never applies because it
        // checks the same version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //get status bar color and set buddy settings status as gray
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }

        //set actionbar as gray
        View mActionBarView = getMainActivity().findViewById(R.id.appbar);
        // Saves the app bar's current background before it is replaced, so that onDestroyView can
        // restore it.
        actionBarColor =mActionBarView.getBackground();
        ActionBar mActionBarParams = getMainActivity().getSupportActionBar();
        mActionBarParams.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        // The last argument is the variant FontHelper applies to each view; each text view keeps
        // the 0 or 1 it is given here.
        FontHelper.changeFontToGothic(getActivity(), buddy_name, 1);

        FontHelper.changeFontToGothic(getActivity(), setting_text_1, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_2, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_3, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_4, 1);

        FontHelper.changeFontToGothic(getActivity(), setting_text_5, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_6, 1);

        FontHelper.changeFontToGothic(getActivity(), setting_text_7, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_8, 1);

        FontHelper.changeFontToGothic(getActivity(), setting_text_9, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_10, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_11, 1);

        FontHelper.changeFontToGothic(getActivity(), setting_text_12, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_13, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_14, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_15, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_16, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_17, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_18, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_19, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_20, 1);

        FontHelper.changeFontToGothic(getActivity(), firmware_update, 0);
        FontHelper.changeFontToGothic(getActivity(), firmware_update_progress, 1);

        // Sizes the four option tiles as squares one fifth of the screen width wide; on a 1080 px
        // screen each tile becomes 216 x 216 px. getScreenWidth returns 0 without an activity,
        // which would shrink the tiles to nothing.
        int press_buddy_option_size = getScreenWidth() / 5;
        // getLayoutParams returns the view's own params object. setLayoutParams afterwards
        // requests the new layout, so the same object is edited and then reassigned; params_1 is
        // then reused for the second container.
        ViewGroup.LayoutParams params_1 = share_location_container_1.getLayoutParams();
        params_1.width = press_buddy_option_size;
        params_1.height = press_buddy_option_size;
        share_location_container_1.setLayoutParams(params_1);

        params_1 = find_phone_container_1.getLayoutParams();
        params_1.width = press_buddy_option_size;
        params_1.height = press_buddy_option_size;
        find_phone_container_1.setLayoutParams(params_1);

        ViewGroup.LayoutParams params_2 = share_location_container_2.getLayoutParams();
        params_2.width = press_buddy_option_size;
        params_2.height = press_buddy_option_size;
        share_location_container_2.setLayoutParams(params_2);

        params_2 = find_phone_container_2.getLayoutParams();
        params_2.width = press_buddy_option_size;
        params_2.height = press_buddy_option_size;
        find_phone_container_2.setLayoutParams(params_2);

        darkGrayColor = getResources().getColor(R.color.darkgray);
        // SRC_ATOP keeps each drawable's transparency and paints its visible pixels dark gray.
        colorFilter = new PorterDuffColorFilter(darkGrayColor, PorterDuff.Mode.SRC_ATOP);
        // Tints the buddy icon only when the buddy has no brand icon, so a brand image keeps its
        // own colors.
        applyFilterToIcon();

        // Without a presenter buddy, all the filling below is skipped and the views keep their
        // layout defaults.
        if (presenter != null && presenter.getBuddy() != null) {

            // A fixed name takes the place of the editable name and turns focus off. The user then
            // cannot edit it, and focusChangeBuddyName never runs for it.
            if (presenter.getBuddy().getFixedBuddyName() == null) {

                buddy_name.setText(presenter.getBuddy().getName());
                buddy_name.setFocusable(true);

            } else {

                buddy_name.setText(presenter.getBuddy().getFixedBuddyName());
                buddy_name.setFocusable(false);
            }

            // Tints the name field's background drawable with the same dark gray filter as the
            // icon.
            buddy_name.getBackground().setColorFilter(colorFilter);

            presenter.setBuddyIcon(buddy_icon);
            // The four image and text pairs are passed together. Each press handler below passes
            // the same list again after its change, so both rows are redrawn.
            presenter.setMultiplePressFunction(share_location_image_1, setting_text_3,
                    find_phone_image_1, setting_text_4, share_location_image_2, setting_text_19,
                    find_phone_image_2, setting_text_20);

            // If the presenter changes a switch's checked state here, the platform calls that
            // switch's bound handler, which sends the value to the presenter's matching update
            // method.
            presenter.setLongPressAlert(send_alert_sw);
            presenter.setLongPressAlertSound(buddy_alert_sound_sw);
            presenter.setShortPressSound(short_press_sw);
            presenter.setIncomingMessageSound(incoming_message_sound_sw);

            presenter.setConnectedSound(connected_sw);
            presenter.setDisconnectedSound(disconnected_sw);
            presenter.setBuddyDisconnectedSound(buddy_disconnected_sw);
            // setting_text_14 shows the firmware version; updateVersionView later writes to the
            // same view.
            presenter.setFirmware(setting_text_14);
            presenter.setSocialMedia();
        }

        // Unchecks these drawer entries so that none of them appears selected while the settings
        // screen is open.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

        // Registered last, once the presenter and views are ready, because every @Subscribe
        // handler calls straight into presenter. EventBus throws if the same object registers
        // twice, so this call stays paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();


        // The title update is skipped when there is no activity or no selected buddy.
        if (getMainActivity() != null && getMainActivity().getSelectedBuddy() != null) {

            // getNoBuddyText returns a Boolean that may be null. The null check comes first so the
            // unboxing cannot throw, and a null value takes the else branch.
            if (getMainActivity().getSelectedBuddy().getNoBuddyText() != null && getMainActivity().getSelectedBuddy().getNoBuddyText()) {
                // Html.fromHtml applies the given font color to the title; the two branches differ
                // only in which string resource is shown.
                getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" + getString(R.string.setting_lower_case) + "</font>"));
            } else {
                getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" + getString(R.string.buddy_setting) + "</font>"));
            }

            getMainActivity().displayHomeButton();
            // Passes the toolbar and the gray text color to BuddyApplication.colorizeToolbar,
            // after the home button has been shown.
            BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //dismiss keyboard if it's open (when pressing back button)
        dismissKeyboard();

        // Low power throughput is only requested when the presenter has a buddy.
        if (presenter != null && presenter.getBuddy() != null) {
            // Runs on every view teardown, including when the icon screen replaces this fragment.
            presenter.mBuddyBle.requestLowPowerThroughput(presenter.
                    getBuddy().getAddress());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //restore status bar color
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            // Both bars get the saved status bar color back.
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }

        //restore previous actionbar background
        ActionBar mActionBarParams = getMainActivity().getSupportActionBar();
        // Puts back the app bar drawable saved in onViewCreated.
        mActionBarParams.setBackgroundDrawable(actionBarColor);

        // Unregistered with the view rather than with the fragment, so BLE events stop reaching
        // the presenter once its views are gone; the next onViewCreated registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Casts without checking, so the host activity must be a MainActivity. The result is null
     * while the fragment is not attached.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * @return screen width in pixels, or 0 without an activity
     */
    public int getScreenWidth() {

        // Returns 0 without an activity, so callers that divide this width get 0, not an
        // exception.
        if (getMainActivity() == null) {
            return 0;
        }

        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    /**
     * Needs presenter, its buddy and colorFilter. An icon that already has a brand image is left
     * untinted, and an earlier tint is not removed here.
     */
    public void applyFilterToIcon() {
        if (presenter != null && presenter.getBuddy() != null) {
            if (presenter.getBuddy().getBrandIcon() == null) {
                buddy_icon.setColorFilter(colorFilter);
            }
        }
    }

    @OnFocusChange(R.id.buddy_setting_2_name)
    public void focusChangeBuddyName(boolean focus) {

        // Saves only when editing ends, that is when focus is lost; gaining focus does nothing.
        if (!focus) {
            presenter.updateBuddyName();
        }

    }

    @OnClick(R.id.buddy_setting_2_icon)
    public void changeImage() {

        // Only buddies without a brand icon may pick a new icon; otherwise the tap is ignored.
        if (presenter.getBuddy() != null && presenter.getBuddy().getBrandIcon() == null) {
            // Replacing the content with the icon fragment destroys this view, so onDestroyView
            // restores the bars and unregisters from EventBus. Pressing back pops the transaction,
            // and onViewCreated rebuilds the view with a new presenter.
            getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContent, new Buddy2IconFragment(), "Buddy_Icon_Fragment")
                    .addToBackStack("Buddy_Icon_Fragment").commit();
        }
    }

    @OnClick(R.id.buddy_setting_2_share_location_1)
    public void shareLocationPressed() {
        // The four press handlers pass 1 for share location and 0 for find phone; this one writes
        // the double-press trigger, and the redraw after it shows the new choice in both rows.
        presenter.updateBuddyTriggerDouble(1);
        presenter.setMultiplePressFunction(share_location_image_1, setting_text_3,
                find_phone_image_1, setting_text_4, share_location_image_2, setting_text_19,
                find_phone_image_2, setting_text_20);
    }

    @OnClick(R.id.buddy_setting_2_find_phone_1)
    public void findPhonePressed() {
        presenter.updateBuddyTriggerDouble(0);
        presenter.setMultiplePressFunction(share_location_image_1, setting_text_3,
                find_phone_image_1, setting_text_4, share_location_image_2, setting_text_19,
                find_phone_image_2, setting_text_20);
    }

    @OnClick(R.id.buddy_setting_2_share_location_2)
    public void shareLocation2Pressed() {
        // The second row writes the multiple-press trigger using the same 1 and 0 values.
        presenter.updateBuddyTriggerMultiple(1);
        presenter.setMultiplePressFunction(share_location_image_1, setting_text_3,
                find_phone_image_1, setting_text_4, share_location_image_2, setting_text_19,
                find_phone_image_2, setting_text_20);
    }

    @OnClick(R.id.buddy_setting_2_find_phone_2)
    public void findPhone2Pressed() {
        presenter.updateBuddyTriggerMultiple(0);
        presenter.setMultiplePressFunction(share_location_image_1, setting_text_3, find_phone_image_1,
                setting_text_4, share_location_image_2, setting_text_19, find_phone_image_2, setting_text_20);
    }

    @OnCheckedChanged(R.id.buddy_setting_2_send_alert_switch)
    public void longPressAlertSwitchChange() {
        // Reads the switch itself rather than a listener argument; when this runs, isChecked() is
        // already the state after the change.
        presenter.updateBuddyLongPressAlert(send_alert_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_2_alert_sound_switch)
    public void longPressAlertSoundSwitchChange() {
        presenter.updateBuddyLongPressAlertSound(buddy_alert_sound_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_2_incoming_sound_switch)
    public void incomingSoundSwitchChange() {
        presenter.updateBuddyIncomingMessageSound(incoming_message_sound_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_2_short_press_switch)
    public void shortPressSwitchChange() {
        presenter.updateBuddyShortPressSound(short_press_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_2_connected_switch)
    public void connectedSwitchChange() {
        presenter.updateConnectedSound(connected_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_2_disconnected_switch)
    public void disconnectSwitchChange() {
        presenter.updateDisconnectedSound(disconnected_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_2_buddy_sound_disconnected_switch)
    public void buddyDisconnectSwitchChange() {
        presenter.updateBuddyDisconnectedSound(buddy_disconnected_sw.isChecked());
    }

    /**
     * Hides the soft keyboard for whichever view has focus; when no view has focus there is
     * nothing to hide. getActivity() must not be null here.
     */
    public void dismissKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @OnClick(R.id.firmware_update)
    public void updateFirmware() {

        // The presenter's current firmware string is passed back to its upload call unchanged.
        String currentFw = presenter.getFirmware();
        presenter.uploadFirmware(currentFw);

    }

    /**
     * Set downloading state
     */
    public void setUploading() {

        // The button text switches to the downloading label in the divider color while an upload
        // runs.
        firmware_update.setText(getString(R.string.downloading));
        firmware_update.setTextColor(getMainActivity().getResources().getColor(R.color.divider));

    }

    /**
     * Update downloading percentage
     */
    public void updatePercentage(String percent) {
        // Takes the percent string as given; no formatting or range check is done here.
        firmware_update_progress.setText(percent);
    }

    /**
     * Update status
     */
    public void doneUploading() {

        firmware_update.setText(getString(R.string.update));
        firmware_update.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGreen));
        // Restores the update label and its color, and resets the progress text so the next upload
        // starts from "0%".
        firmware_update_progress.setText("0%");

    }

    public void updateVersionView(String newVersion) 
    {
        String oldVersion = setting_text_14.getText().toString();

        // Writes only when the text differs. A null newVersion never equals the old text, so it is
        // written and clears the view.
        if(!oldVersion.equals(newVersion) )
        {
            setting_text_14.setText(newVersion);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the presenter handlers may touch
     * views. Each handler forwards the event's address together with the event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CharacteristicWriteResultEvent event) {
        presenter.handleWriteResult(event.getAddress(), event.getStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMessage(ImageIdentityUpdateEvent event){
        presenter.handleImageIdentityChanged(event.getAddress(), event.getRaw());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMessage(ImageBlockUpdateEvent event){
        presenter.handleImageBlockChanged(event.getAddress(), event.getRaw());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleConnectionLostEvent event) {
        String address = event.getAddress();
        presenter.handleLostBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleReconnectedEvent event) {
        String address = event.getAddress();
        presenter.handleReconnectedBuddy(address);
    }

    /**
     * A first connection is handled the same way as a reconnection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleConnectedEvent event) {
        String address = event.getAddress();
        presenter.handleReconnectedBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BuddyFwVersionReadEvent event) {
        presenter.handleFwRevisionRead(event.getAddress(), event.getVersion());
    }

    @OnClick(R.id.facebook_badge)
    public void onClickFacebookBadge() {
        // Needs an attached activity and a non-null link; otherwise the tap is ignored and no
        // animation runs.
        if (getMainActivity() != null && facebookLink != null) {
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            facebookBadge.startAnimation(bounceAnimation);
            getMainActivity().openWebsiteFromAndroid(facebookLink);
        }
    }

    @OnClick(R.id.twitter_badge)
    public void onClickTwitterBadge() {
        // Uses the same guard and the same bounce-then-open sequence as the Facebook badge; the
        // LinkedIn, Instagram and YouTube handlers below repeat it with their own link and badge.
        if (getMainActivity() != null && twitterLink != null) {
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            twitterBadge.startAnimation(bounceAnimation);
            getMainActivity().openWebsiteFromAndroid(twitterLink);
        }
    }

    @OnClick(R.id.linkedin_badge)
    public void onClickLinkedinBadge() {
        if (getMainActivity() != null && linkedinLink != null) {
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            linkedinBadge.startAnimation(bounceAnimation);
            getMainActivity().openWebsiteFromAndroid(linkedinLink);
        }
    }

    @OnClick(R.id.instagram_badge)
    public void onClickInstagramBadge() {
        if (getMainActivity() != null && instagramLink != null) {
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            instagramBadge.startAnimation(bounceAnimation);
            getMainActivity().openWebsiteFromAndroid(instagramLink);
        }
    }

    @OnClick(R.id.youtube_badge)
    public void onClickYoutubeBadge() {
        if (getMainActivity() != null && youtubeLink != null) {
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            youtubeBadge.startAnimation(bounceAnimation);
            getMainActivity().openWebsiteFromAndroid(youtubeLink);
        }
    }
}
