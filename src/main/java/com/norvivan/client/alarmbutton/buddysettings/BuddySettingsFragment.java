/*
 * Shows and edits the settings of the buddy held by a BuddySettingsPresenter, which is created
 * anew for each view and does the reads and writes. onViewCreated builds the presenter, injects
 * views and listeners, styles the text, sizes the two short press option tiles and lets the
 * presenter fill the controls. After that, each switch change, name edit or option tap is
 * forwarded to a presenter update method. The fragment must be hosted by MainActivity, whose
 * toolbar, navigation drawer, fragment container and selected buddy it uses directly. Social media
 * badge clicks open the link fields, which stay null until something outside this class sets them.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.makeramen.roundedimageview.RoundedImageView;

public class BuddySettingsFragment extends Fragment {

    /**
     * These are public and start as null. A badge click is ignored while its link is null, so
     * setting these fields is what makes the badges do anything.
     */
    public String facebookLink= null;
    public String twitterLink= null;
    public String linkedinLink= null;
    public String instagramLink= null;
    public String youtubeLink= null;

    @InjectView(R.id.buddy_setting_icon)
    RoundedImageView buddy_icon;

    @InjectView(R.id.buddy_setting_name)
    EditText buddy_name;

    @InjectView(R.id.ripple_sharelocation_container)
    MaterialRippleLayout share_location_container;
    @InjectView(R.id.buddy_setting_share_location)
    RoundedImageView share_location_image;

    @InjectView(R.id.ripple_findphone_container)
    MaterialRippleLayout find_phone_container;
    @InjectView(R.id.buddy_setting_find_phone)
    RoundedImageView find_phone_image;

    @InjectView(R.id.buddy_setting_send_alert_switch)
    SwitchCompat send_alert_sw;

    @InjectView(R.id.buddy_setting_short_press_switch)
    SwitchCompat short_press_sw;

    @InjectView(R.id.buddy_setting_incoming_sound_switch)
    SwitchCompat incoming_message_sound_sw;

    @InjectView(R.id.buddy_setting_connected_switch)
    SwitchCompat connected_sw;

    @InjectView(R.id.buddy_setting_disconnected_switch)
    SwitchCompat disconnected_sw;

    @InjectView(R.id.buddy_setting_buddy_sound_disconnected_switch)
    SwitchCompat buddy_disconnected_sw;

    @InjectView(R.id.buddy_setting_alert_sound_switch)
    SwitchCompat buddy_alert_sound_sw;

    @InjectView(R.id.setting_text_1)
    TextView setting_text_1;

    @InjectView(R.id.setting_text_2)
    TextView setting_text_2;

    @InjectView(R.id.setting_text_3)
    TextView setting_text_3;

    @InjectView(R.id.setting_text_4)
    TextView setting_text_4;

    @InjectView(R.id.setting_text_5)
    TextView setting_text_5;

    @InjectView(R.id.setting_text_6)
    TextView setting_text_6;

    @InjectView(R.id.setting_text_7)
    TextView setting_text_7;

    @InjectView(R.id.setting_text_8)
    TextView setting_text_8;

    @InjectView(R.id.setting_text_9)
    TextView setting_text_9;

    @InjectView(R.id.setting_text_10)
    TextView setting_text_10;

    @InjectView(R.id.setting_text_11)
    TextView setting_text_11;

    @InjectView(R.id.setting_text_12)
    TextView setting_text_12;

    @InjectView(R.id.setting_text_13)
    TextView setting_text_13;

    @InjectView(R.id.setting_text_14)
    TextView setting_text_14;

    @InjectView(R.id.setting_text_15)
    TextView setting_text_15;

    @InjectView(R.id.setting_text_16)
    TextView setting_text_16;

    @InjectView(R.id.setting_text_17)
    TextView setting_text_17;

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

    /**
     * Assigned in every onViewCreated and never cleared here. The handlers below assume it is set,
     * which holds because inject, the call that wires them, runs after the assignment.
     */
    private BuddySettingsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_buddy_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Built before ButterKnife.inject, so it already exists by the time any injected listener
        // can fire.
        presenter = new BuddySettingsPresenter(this);

        ButterKnife.inject(this, view);

        // Applies the Gothic face through FontHelper. The buddy name and most labels are bold,
        // while texts 1, 5, 7, 10 and 13 stay normal weight.
        FontHelper.changeFontToGothic(getActivity(), buddy_name, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_1, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), setting_text_2, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_3, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_4, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_5, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), setting_text_6, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_7, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), setting_text_8, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_9, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_10, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), setting_text_11, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_12, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_13, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), setting_text_14, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_15, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_16, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), setting_text_17, Typeface.BOLD);

        //Size the short press option ripples to a fifth of the screen width
        int press_buddy_option_size = getScreenWidth() / 5;
        // On a screen 1080 pixels wide each tile becomes 216 by 216. If the fragment is detached,
        // getScreenWidth returns 0 and both tiles collapse to zero size. setLayoutParams is called
        // again because it is what requests a new layout with the changed width and height.
        ViewGroup.LayoutParams params = share_location_container.getLayoutParams();
        params.width = press_buddy_option_size;
        params.height = press_buddy_option_size;
        share_location_container.setLayoutParams(params);

        params = find_phone_container.getLayoutParams();
        params.width = press_buddy_option_size;
        params.height = press_buddy_option_size;
        find_phone_container.setLayoutParams(params);


        // Without a buddy, the controls keep their layout defaults and none of the presenter
        // setters runs.
        if (presenter != null && presenter.getBuddy() != null)
        {
            // A fixed name takes precedence over the editable one, and the field is then made
            // non-focusable. It cannot gain and then lose focus, so it never reaches
            // updateBuddyName through the focus listener.
            if (presenter.getBuddy().getFixedBuddyName() == null) {
                buddy_name.setText(presenter.getBuddy().getName());
                buddy_name.setFocusable(true);
            }
            else{
                buddy_name.setText(presenter.getBuddy().getFixedBuddyName());
                buddy_name.setFocusable(false);
            }

            // These setters run after inject, so the switches already carry their checked-change
            // listeners. If a setter changes a switch's checked state, Android reports the change
            // through that listener and the matching update method runs, just as for a user
            // toggle.
            presenter.setBuddyIcon(buddy_icon);
            // Texts 3 and 4 go with the share location and find phone images. The same four views
            // are passed again after every option tap.
            presenter.setShortPressFunction(share_location_image, setting_text_3, find_phone_image, setting_text_4);
            presenter.setLongPressAlert(send_alert_sw);
            presenter.setLongPressAlertSound(buddy_alert_sound_sw);
            presenter.setShortPressSound(short_press_sw);
            presenter.setIncomingMessageSound(incoming_message_sound_sw);

            presenter.setConnectedSound(connected_sw);
            presenter.setDisconnectedSound(disconnected_sw);
            presenter.setBuddyDisconnectedSound(buddy_disconnected_sw);

            presenter.setFirmware(setting_text_14);
            presenter.setSocialMedia();
        }

        // Clears the checked state of five drawer items so none of them looks selected while
        // settings are shown. navigationView is read directly as a MainActivity field.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);
    }

    @Override
    public void onResume(){
        super.onResume();

        // onResume can run while detached or with no selected buddy, so the title is changed only
        // when both the activity and the buddy are present.
        if (getMainActivity() != null && getMainActivity().getSelectedBuddy() != null) {

            // getNoBuddyText returns a Boolean, and the null test comes first so that unboxing a
            // null cannot throw. True picks the generic settings title; false or null picks the
            // buddy settings title. Both titles are wrapped in a white font tag.
            if (getMainActivity().getSelectedBuddy().getNoBuddyText() != null &&
                    getMainActivity().getSelectedBuddy().getNoBuddyText())
                getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.setting_lower_case) + "</font>"));
            else
                getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.buddy_setting) + "</font>"));
            getMainActivity().displayHomeButton();
            BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.white), getMainActivity());
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Hides any soft keyboard that editing buddy_name may have opened, so it does not stay up
        // over the next screen.
        dismissKeyboard();
    }

    public MainActivity getMainActivity()
    {
        // Returns null when the fragment is not attached. The cast throws if the host is not a
        // MainActivity.
        return ((MainActivity) getActivity());
    }

    public int getScreenWidth(){
        // Zero signals that there is no host; onViewCreated turns it into zero-sized tiles.
        if (getMainActivity() == null)
            return 0;

        // Display.getSize reports the app's usable width in pixels, which can leave out system
        // decorations.
        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @OnFocusChange(R.id.buddy_setting_name)
    public void focusChangeBuddyName(boolean hasFocus) {
        // Saving happens only when focus is lost, so the name is written once when editing ends
        // rather than on each keystroke. No text is passed to updateBuddyName.
        if (!hasFocus) {
            presenter.updateBuddyName();
        }
    }

    @OnClick(R.id.buddy_setting_icon)
    public void changeImage() {
        // A buddy with a brand icon keeps it: the icon screen opens only when getBrandIcon is
        // null. The transaction replaces fragmentContent and joins the back stack under the same
        // tag, so Back returns to these settings.
        if (presenter.getBuddy() != null && presenter.getBuddy().getBrandIcon() == null) {
            getMainActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContent, new BuddyIconFragment(), "Buddy_Icon_Fragment")
                    .addToBackStack("Buddy_Icon_Fragment")
                    .commit();
        }
    }

    @OnClick(R.id.buddy_setting_share_location)
    public void shareLocationPressed() {
        // true selects share location, and findPhonePressed passes false for find phone. Both
        // images and labels are then redrawn so the new choice shows at once.
        presenter.updateBuddyShortPressFunction(true);
        presenter.setShortPressFunction(share_location_image, setting_text_3, find_phone_image, setting_text_4);
    }

    @OnClick(R.id.buddy_setting_find_phone)
    public void findPhonePressed() {
        presenter.updateBuddyShortPressFunction(false);
        presenter.setShortPressFunction(share_location_image, setting_text_3, find_phone_image, setting_text_4);
    }

    @OnCheckedChanged(R.id.buddy_setting_send_alert_switch)
    public void longPressAlertSwitchChange() {
        // Each switch handler reads the switch's current state instead of the listener argument,
        // which the injector discards, and forwards that state unchanged.
        presenter.updateBuddyLongPressAlert(send_alert_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_alert_sound_switch)
    public void longPressAlertSoundSwitchChange() {
        presenter.updateBuddyLongPressAlertSound(buddy_alert_sound_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_incoming_sound_switch)
    public void incomingSoundSwitchChange() {
        presenter.updateBuddyIncomingMessageSound(incoming_message_sound_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_short_press_switch)
    public void shortPressSwitchChange() {
        presenter.updateBuddyShortPressSound(short_press_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_connected_switch)
    public void connectedSwitchChange() {
        presenter.updateConnectedSound(connected_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_disconnected_switch)
    public void disconnectSwitchChange() {
        presenter.updateDisconnectedSound(disconnected_sw.isChecked());
    }

    @OnCheckedChanged(R.id.buddy_setting_buddy_sound_disconnected_switch)
    public void buddyDisconnectSwitchChange() {
        presenter.updateBuddyDisconnectedSound(buddy_disconnected_sw.isChecked());
    }

    public void dismissKeyboard()
    {
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED. With no focused
        // view there is no window token, and nothing is hidden.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null)
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.facebook_badge)
    public void onClickFacebookBadge(){

        // Ignored when the fragment is detached or the link is unset. Otherwise the badge bounces
        // and the link opens through MainActivity. The other four badge handlers follow the same
        // steps with their own link and view.
        if (getMainActivity() != null && facebookLink != null){
            // The bounce animation resource is loaded again on every click.
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            facebookBadge.startAnimation(bounceAnimation);

            getMainActivity().openWebsiteFromAndroid(facebookLink);
        }
    }

    @OnClick(R.id.twitter_badge)
    public void onClickTwitterBadge(){

        if (getMainActivity() != null && twitterLink != null){
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            twitterBadge.startAnimation(bounceAnimation);

            getMainActivity().openWebsiteFromAndroid(twitterLink);
        }
    }

    @OnClick(R.id.linkedin_badge)
    public void onClickLinkedinBadge(){

        if (getMainActivity() != null && linkedinLink != null){
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            linkedinBadge.startAnimation(bounceAnimation);

            getMainActivity().openWebsiteFromAndroid(linkedinLink);
        }
    }

    @OnClick(R.id.instagram_badge)
    public void onClickInstagramBadge(){

        if (getMainActivity() != null && instagramLink != null){
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            instagramBadge.startAnimation(bounceAnimation);

            getMainActivity().openWebsiteFromAndroid(instagramLink);
        }
    }

    @OnClick(R.id.youtube_badge)
    public void onClickYoutubeBadge(){

        if (getMainActivity() != null && youtubeLink != null){
            Animation bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            youtubeBadge.startAnimation(bounceAnimation);

            // The bounce is started but not awaited, so the link opens while the animation is
            // still running.
            getMainActivity().openWebsiteFromAndroid(youtubeLink);
        }
    }
}
