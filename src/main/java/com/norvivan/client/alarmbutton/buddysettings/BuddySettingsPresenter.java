/*
 * Every call reads the buddy currently selected in the fragment's main activity through getBuddy,
 * so each method acts on whatever buddy is selected at that moment. The set methods copy buddy
 * fields into the widgets they are given. The update methods write changes to the buddy inside
 * Realm transactions, and some of them also show a dialog or pass the change on to the main
 * activity's presenter. setSocialMedia picks the five link fields on the fragment, then
 * grayOutSocialMedia greys the badge of each missing link and hides the block when none remain.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Buddy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.Realm;

public class BuddySettingsPresenter {
    private static final String TAG = BuddySettingsPresenter.class.getName();
    /**
     * The fragment whose main activity supplies the selected buddy and the icon choice, and whose
     * link fields and badge views the social media methods write.
     */
    private BuddySettingsFragment mFragment;

    public BuddySettingsPresenter(BuddySettingsFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Looks the buddy up again on every call instead of caching it, so a change of selection in
     * the main activity shows up on the next call.
     */
    public Buddy getBuddy() {
        return mFragment.getMainActivity().getSelectedBuddy();
    }

    /**
     * Shows the brand icon when the buddy has one. Otherwise it reconciles the buddy's stored
     * non-brand icon with the main activity's mIconResId, where -1 means no icon has been picked.
     */
    public void setBuddyIcon(RoundedImageView buddyIcon) {
        if (getBuddy().getBrandIcon() != null) {
            // displayImage treats the brand icon string as the image URI and fills the view when
            // loading ends, so the picture may appear after this method returns.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(getBuddy().getBrandIcon(), buddyIcon);
            //remove background
            buddyIcon.setBackground(null);
            //remove padding
            buddyIcon.setPadding(0, 0, 0, 0);
        } else {
            // Example: with mIconResId at -1, the stored icon is shown and copied into mIconResId,
            // so a later call takes the other branch and writes that same id back.
            if (mFragment.getMainActivity().mIconResId == -1) {
                //No icon selection, use buddy icon.
                buddyIcon.setImageResource(getBuddy().getNonBrandIcon());
                //Set the select icon to be the same
                mFragment.getMainActivity().mIconResId = getBuddy().getNonBrandIcon();
            } else {
                //"database" the new icon
                Realm realm = Realm.getDefaultInstance();
                // Realm allows changes to a managed object only inside a write transaction, so the
                // setter must run between begin and commit; every update method below follows this
                // pattern.
                realm.beginTransaction();
                getBuddy().setNonBrandIcon(mFragment.getMainActivity().mIconResId);
                realm.commitTransaction();
                buddyIcon.setImageResource(getBuddy().getNonBrandIcon());
            }
        }
    }

    /**
     * The option the buddy has gets a highlight border and bold highlight-colored text, while the
     * other gets a darkColor border and normal white text. Both branches set all six properties,
     * so no earlier state is left behind.
     */
    public void setShortPressFunction(final RoundedImageView share_location_image, final TextView share_location_text,
                                      final RoundedImageView find_phone_image, final TextView find_phone_text) {
        final int highlightColor = mFragment.getResources().getColor(R.color.norvivanGreen);
        final int darkColor = mFragment.getResources().getColor(R.color.transparent);
        final int whiteColor = mFragment.getResources().getColor(R.color.white);

        //find phone or share location

        if (getBuddy().getShareLocation()) {
            share_location_image.setBorderColor(highlightColor);
            share_location_text.setTextColor(highlightColor);
            share_location_text.setTypeface(null, Typeface.BOLD);
            find_phone_image.setBorderColor(darkColor);
            find_phone_text.setTextColor(whiteColor);
            find_phone_text.setTypeface(null, Typeface.NORMAL);

        } else {
            share_location_image.setBorderColor(darkColor);
            share_location_text.setTextColor(whiteColor);
            share_location_text.setTypeface(null, Typeface.NORMAL);
            find_phone_image.setBorderColor(highlightColor);
            find_phone_text.setTextColor(highlightColor);
            find_phone_text.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Mirrors the stored flag into the switch; each sound switch method below does the same for
     * its own flag.
     */
    public void setLongPressAlert(SwitchCompat longPressAlert) {
        if (getBuddy().getLongPressAlert()) {
            longPressAlert.setChecked(true);
        } else {
            longPressAlert.setChecked(false);
        }
    }

    public void setLongPressAlertSound(SwitchCompat longPressAlertSound) {
        if (getBuddy().getLongPressAlertSound()) {
            longPressAlertSound.setChecked(true);
        } else {
            longPressAlertSound.setChecked(false);
        }
    }

    public void setShortPressSound(SwitchCompat shortPressSound) {
        if (getBuddy().getShortPressSound()) {
            shortPressSound.setChecked(true);
        } else {
            shortPressSound.setChecked(false);
        }
    }

    public void setIncomingMessageSound(SwitchCompat incomingMessageSound) {
        if (getBuddy().getIncomingMessageSound()) {
            incomingMessageSound.setChecked(true);
        } else {
            incomingMessageSound.setChecked(false);
        }
    }

    public void setConnectedSound(SwitchCompat connectedSound) {
        if (getBuddy().getConnectedSound()) {
            connectedSound.setChecked(true);
        } else {
            connectedSound.setChecked(false);
        }
    }

    public void setBuddyDisconnectedSound(SwitchCompat buddyDisconnectedSound) {
        if (getBuddy().getBuddyDisconnectedSound()) {
            buddyDisconnectedSound.setChecked(true);
        } else {
            buddyDisconnectedSound.setChecked(false);
        }
    }

    public void setDisconnectedSound(SwitchCompat disconnectedSound) {
        if (getBuddy().getDisconnectedSound()) {
            disconnectedSound.setChecked(true);
        } else {
            disconnectedSound.setChecked(false);
        }
    }

    /**
     * The same version string also chooses the extension in updateBuddyDisconnectedSound.
     */
    public void setFirmware(TextView firmware) {
        firmware.setText(getBuddy().getVersion());
    }

    /**
     * Saves the name typed into buddy_name only when it differs from the stored name, so an
     * unchanged name opens no transaction; a null stored name also counts as different.
     */
    public void updateBuddyName() {
        //Change buddy name if necessary
        String name_in_view = mFragment.buddy_name.getText().toString();
        String name_in_mem = getBuddy().getName();

        if (!name_in_view.equals(name_in_mem)) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            getBuddy().setName(name_in_view);
            realm.commitTransaction();
        }
    }

    /**
     * true stores share location and false stores find phone; setShortPressFunction reads the
     * result back through getShareLocation.
     */
    public void updateBuddyShortPressFunction(boolean shareLocationChosen) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (shareLocationChosen) {
            getBuddy().setShareLocation();
        } else {
            getBuddy().setFindPhone();
        }
        realm.commitTransaction();
    }

    public void updateBuddyLongPressAlert(boolean isChecked) {
        // Comparing with the stored flag first means that repeating the current value writes
        // nothing and shows no dialog, so the explanation dialog appears only when the alert goes
        // from off to on.
        if (getBuddy().getLongPressAlert() != isChecked) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            getBuddy().setLongPressAlert(isChecked);
            realm.commitTransaction();
            if (isChecked == true) {
                String title = mFragment.getString(R.string.send_alert_title);
                String message = mFragment.getString(R.string.send_alert_info);
                infoDialog(title, message);
            }
        }
    }

    public void updateBuddyLongPressAlertSound(boolean isChecked) {
        if (getBuddy().getLongPressAlertSound() != isChecked) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            getBuddy().setLongPressAlertSound(isChecked);
            realm.commitTransaction();
        }
    }

    /**
     * Unlike the long-press methods, this update and the sound updates below write on every call,
     * even when the value has not changed.
     */
    public void updateBuddyShortPressSound(boolean isChecked) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setShortPressSound(isChecked);
        realm.commitTransaction();
    }

    public void updateBuddyIncomingMessageSound(boolean isChecked) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setIncomingMessageSound(isChecked);
        realm.commitTransaction();
    }


    public void updateConnectedSound(boolean isChecked) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setConnectedSound(isChecked);
        realm.commitTransaction();
    }

    public void updateDisconnectedSound(boolean isChecked) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setDisconnectedSound(isChecked);
        realm.commitTransaction();
    }

    /**
     * Saves the flag first, then tells the main activity's presenter to turn the disconnected
     * sound on or off for the buddy's address.
     */
    public void updateBuddyDisconnectedSound(boolean isChecked) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setBuddyDisconnectedSound(isChecked);
        realm.commitTransaction();
        if (isChecked) {
            //Extension depends on the firmware version
            int extension = 2;
            // A null version keeps the default of 2. Examples: "2.4.1" gives 2 by its leading
            // digit, "3.1.00" gives 2 by exact match, and "3.1.01" or "4.0" gives 9.
            if (getBuddy().getVersion() != null) {
                if (getBuddy().getVersion().startsWith("2")) {
                    extension = 2;
                } else if (getBuddy().getVersion().equals("3.1.00")) {
                    extension = 2;
                } else {
                    extension = 9;
                }
            }
            mFragment.getMainActivity().getPresenter().turnOnDisconnectedSound(getBuddy().getAddress(), extension);
        } else {
            mFragment.getMainActivity().getPresenter().turnOffDisconnectedSound(getBuddy().getAddress());
        }
    }

    /**
     * Shows a dialog whose single OK button only dismisses it, then restyles it with a white
     * title, gothic fonts on the title, message and button, and 1.3 line spacing on the message.
     */
    public void infoDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getMainActivity());
        builder.setMessage(message)
                .setTitle(title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();

        //change title color
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(mFragment.getResources().getColor(R.color.white));

        //Force a text view reference on the alert message.
        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        //OK button reference.
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        FontHelper.changeFontToGothic(mFragment.getMainActivity(), tv, Typeface.NORMAL);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), messageTv, Typeface.BOLD);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), pbutton, Typeface.NORMAL);

        //change line spacing
        messageTv.setLineSpacing(0, 1.3f);
    }

    /**
     * A non-empty manufacturer other than "NorviVan" (case-insensitive) uses the buddy's own links;
     * otherwise the fixed NorviVan links are used.
     */
    public void setSocialMedia() {
        if (getBuddy().getManufacturer() != null) {
            Log.i(TAG, "setSocialMedia: manufacturer name = " + getBuddy().getManufacturer());
        }
        // The null test runs first, so the later calls never run on null, and trim makes a name of
        // only spaces count as empty. Examples: "Other" uses the buddy's own links, while
        // "norvivan", "  " or null use the fixed links.
        if ((getBuddy().getManufacturer() != null && !getBuddy().getManufacturer().equalsIgnoreCase("NorviVan")) &&
                getBuddy().getManufacturer().trim().length() != 0) {
            mFragment.facebookLink = getBuddy().getFacebookLink();
            mFragment.twitterLink = getBuddy().getTwitterLink();
            mFragment.linkedinLink = getBuddy().getLinkedinLink();
            mFragment.instagramLink = getBuddy().getInstagramLink();
            mFragment.youtubeLink = getBuddy().getYoutubeLink();
            // In both branches the badges are then greyed for every link left null; with the
            // buddy's own links, any of the five can be null.
            grayOutSocialMedia();
        } else {
            mFragment.facebookLink = Buddy2SettingsFragment.norvivanFacebook;
            mFragment.twitterLink = Buddy2SettingsFragment.norvivanTwitter;
            mFragment.linkedinLink = Buddy2SettingsFragment.norvivanLinkedin;
            mFragment.instagramLink = Buddy2SettingsFragment.norvivanInstagram;
            mFragment.youtubeLink = Buddy2SettingsFragment.norvivanYoutube;
            grayOutSocialMedia();
        }
    }

    /**
     * Greys the badge of each null link and hides the social media layout only when all five links
     * are null. Badges of non-null links are left unchanged.
     */
    public void grayOutSocialMedia() {
        Drawable icon;
        Drawable unwrappedDrawable;
        if (mFragment.facebookLink == null) {
            unwrappedDrawable = mFragment.getResources().getDrawable(R.drawable.facebook_icon_2);
            // mutate() gives this drawable its own state, so the gray filter does not spread to
            // other uses of the same icon resource.
            icon = unwrappedDrawable.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.facebookBadge.setImageDrawable(icon);

        }

        if (mFragment.twitterLink == null) {
            unwrappedDrawable = mFragment.getResources().getDrawable(R.drawable.twitter_icon_2);
            icon = unwrappedDrawable.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.twitterBadge.setImageDrawable(icon);
        }

        if (mFragment.linkedinLink == null) {
            unwrappedDrawable = mFragment.getResources().getDrawable(R.drawable.linkedin_icon_2);
            icon = unwrappedDrawable.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.linkedinBadge.setImageDrawable(icon);
        }

        if (mFragment.instagramLink == null) {
            unwrappedDrawable = mFragment.getResources().getDrawable(R.drawable.instagram_icon_2);
            icon = unwrappedDrawable.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.instagramBadge.setImageDrawable(icon);
        }

        if (mFragment.youtubeLink == null) {
            unwrappedDrawable = mFragment.getResources().getDrawable(R.drawable.youtube_icon_2);
            icon = unwrappedDrawable.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.youtubeBadge.setImageDrawable(icon);
        }
        //No social media detected, hide the layout.
        if (mFragment.facebookLink == null && mFragment.twitterLink == null &&
                mFragment.linkedinLink == null && mFragment.instagramLink == null &&
                mFragment.youtubeLink == null) {
            mFragment.socialMediaLayout.setVisibility(View.GONE);
        }
    }


}
