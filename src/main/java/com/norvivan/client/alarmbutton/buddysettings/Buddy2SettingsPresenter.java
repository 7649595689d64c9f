/*
 * Backs a buddy settings screen. It reads the selected Buddy from the main activity, copies its
 * stored preferences into switches, icons and text views, and writes user changes back to that
 * Buddy inside Realm transactions. It also runs a firmware update over the air: uploadFirmware
 * fetches firmware info, downloads a 16-byte header and then the image, and startProgramming hands
 * the header to the BLE layer. From then on the device drives the transfer: each block-request
 * notification reaches handleImageBlockChanged, which sends one 16-byte block and arms a resend
 * timer. The fields isUploading, mProgramming, progInfo and resendTimer are shared across these
 * callbacks, and the lost, reconnected and revision-read handlers close out the update after the
 * device restarts.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.ble.BuddyBleImpl;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.DownloadFileTask;
import com.norvivan.client.data.net.tasks.FetchFirmwareInfoTask;
import com.norvivan.client.domain.entity.Firmware;
import com.norvivan.client.domain.entity.FirmwareResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.Realm;
import io.realm.RealmResults;

import java.nio.ByteBuffer;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class Buddy2SettingsPresenter {

    private static final String TAG = Buddy2SettingsPresenter.class.getName();

    /**
     * These four fields are filled by the inject call in the constructor, so they are null until
     * that call has run.
     */
    @Inject
    SubscribeOn mSubscribeOn;
    @Inject
    ObserveOn mObserveOn;
    @Inject
    CloudImpl mCloudImpl;
    @Inject
    BuddyBleImpl mBuddyBle;

    /**
     * Stops uploadFirmware from starting a second download chain. It is cleared by abortUpload, by
     * the firmware-info callbacks and by handleReconnectedBuddy.
     */
    private boolean isUploading = false;
    /**
     * Holds the downloaded image. The initial 0x20000-byte array is replaced by the response
     * bytes, and mFileSize follows the new length.
     */
    private byte[] mFileBuffer = new byte[FILE_BUFFER_SIZE];
    /**
     * Holds the 16-byte image header. Bytes 12 and 13 give the start address, and the whole array
     * is sent as the firmware header.
     */
    private byte[] mFileHeaderBuffer = new byte[OAD_BLOCK_SIZE];
    /**
     * One outgoing packet reused for every block: two index bytes, low byte first, followed by
     * OAD_BLOCK_SIZE data bytes, 18 bytes in all.
     */
    private byte[] mOadBuffer = new byte[OAD_BUFFER_SIZE];
    private ProgInfo progInfo = new ProgInfo();
    /**
     * True from startProgramming until the last block is sent. While it is false, programBlock
     * sends nothing and sendNImageBlock arms no resend timer.
     */
    private boolean mProgramming = false;
    private int mFileSize = 0;
    /**
     * Byte offset in mFileBuffer where block 0 starts, derived from the word address in the
     * header.
     */
    private int start_address = 0;
    /**
     * Index of the block most recently sent. A request for exactly the next index counts as the
     * device accepting that block.
     */
    private int currentBlockIdx = 0;
    /**
     * Counts requests for the next block since the last send. startProgramming seeds it to 1 so
     * the device's first request is always served.
     */
    private int currentTotalBlockSent = 0;
    /**
     * One field is shared by the delayed header send and the per-block resend, so cancelling it in
     * handleImageBlockChanged or programBlock stops whichever of the two is pending.
     */
    private CountDownTimer resendTimer = null;
    private static final int OAD_BLOCK_SIZE = 16;
    private static final int OAD_BUFFER_SIZE = 2 + OAD_BLOCK_SIZE;
    private static final int FILE_BUFFER_SIZE = 0x20000;
    /**
     * The header gives the start address in flash words; multiplying by this value turns it into
     * bytes.
     */
    private static final int HAL_FLASH_WORD_SIZE = 4;
    /**
     * Number of blocks sent per request, and also the number of counted requests needed before the
     * next send.
     */
    private static final int N_BLOCKS = 1;
    private static final String OADTAG = "OAD";

    private Buddy2SettingsFragment mFragment;

    public Buddy2SettingsPresenter(Buddy2SettingsFragment fragment) {
        this.mFragment = fragment;
        ((BuddyApplication) mFragment.getMainActivity().getApplication()).getAllComponent().inject(this);
    }

    /**
     * Read on every call rather than cached, so each method works on whichever Buddy the activity
     * has selected at that moment.
     */
    public Buddy getBuddy() {
        return mFragment.getMainActivity().getSelectedBuddy();
    }

    public void setBuddyIcon(RoundedImageView buddy_icon) {
        // A brand icon is treated as an image URI for the universal image loader. The background
        // and padding are cleared so the loaded image fills the rounded view.
        if (getBuddy().getBrandIcon() != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(getBuddy().getBrandIcon(), buddy_icon);

            buddy_icon.setBackground(null);
            buddy_icon.setPadding(0, 0, 0, 0);
        } else {
            //set and save non brand icon to realm
            if (mFragment.getMainActivity().mIconResId == -1) {
                // An mIconResId of -1 means the activity holds no chosen icon, so the Buddy's
                // stored icon is shown and also recorded in the activity.
                buddy_icon.setImageResource(getBuddy().getNonBrandIcon());
                mFragment.getMainActivity().mIconResId = getBuddy().getNonBrandIcon();
            } else {
                // Otherwise the activity's chosen resource is written to the managed Buddy, which
                // Realm only allows inside a transaction. The view then shows the saved value.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                getBuddy().setNonBrandIcon(mFragment.getMainActivity().mIconResId);
                realm.commitTransaction();
                buddy_icon.setImageResource(getBuddy().getNonBrandIcon());
            }
        }
    }


    /**
     * Lays out two rows of share-location and find-phone choices. A triggerFindPhone of 1
     * highlights find phone in row 1 and share location in row 2, a value of 2 does the reverse,
     * and any other value leaves every view as it was.
     */
    public void setMultiplePressFunction(RoundedImageView share_location_image_1, TextView share_location_text_1,
                                         RoundedImageView find_phone_image_1, TextView find_phone_text_1,
                                         RoundedImageView share_location_image_2, TextView share_location_text_2,
                                         RoundedImageView find_phone_image_2, TextView find_phone_text_2) {

        int highlightColor = mFragment.getResources().getColor(R.color.norvivanGreen);
        int darkColor = mFragment.getResources().getColor(R.color.transparent);
        // Despite its name, this holds the darkgray resource; it colours the text of the
        // unselected option.
        int whiteColor = mFragment.getResources().getColor(R.color.darkgray);

        if (getBuddy().getTriggerFindPhone() == 1) {
            share_location_image_1.setBorderColor(darkColor);
            share_location_image_1.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_share_location_off));
            share_location_text_1.setTextColor(whiteColor);
            share_location_text_1.setTypeface(null, Typeface.NORMAL);
            find_phone_image_1.setBorderColor(highlightColor);
            find_phone_image_1.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_find_phone_on));
            find_phone_text_1.setTextColor(highlightColor);
            find_phone_text_1.setTypeface(null, Typeface.BOLD);

            share_location_image_2.setBorderColor(highlightColor);
            share_location_image_2.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_share_location_on));
            share_location_text_2.setTextColor(highlightColor);
            share_location_text_2.setTypeface(null, Typeface.BOLD);
            find_phone_image_2.setBorderColor(darkColor);
            find_phone_image_2.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_find_phone_off));
            find_phone_text_2.setTextColor(whiteColor);
            find_phone_text_2.setTypeface(null, Typeface.NORMAL);
        } else if (getBuddy().getTriggerFindPhone() == 2) {
            share_location_image_1.setBorderColor(highlightColor);
            share_location_image_1.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_share_location_on));
            share_location_text_1.setTextColor(highlightColor);
            share_location_text_1.setTypeface(null, Typeface.BOLD);
            find_phone_image_1.setBorderColor(darkColor);
            find_phone_image_1.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_find_phone_off));
            find_phone_text_1.setTextColor(whiteColor);
            find_phone_text_1.setTypeface(null, Typeface.NORMAL);

            share_location_image_2.setBorderColor(darkColor);
            share_location_image_2.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_share_location_off));
            share_location_text_2.setTextColor(whiteColor);
            share_location_text_2.setTypeface(null, Typeface.NORMAL);
            find_phone_image_2.setBorderColor(highlightColor);
            find_phone_image_2.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.setting_find_phone_on));
            find_phone_text_2.setTextColor(highlightColor);
            find_phone_text_2.setTypeface(null, Typeface.BOLD);
        }
    }


    /**
     * Each switch setter copies one stored boolean into its switch. If a change listener is
     * already attached, setChecked fires it.
     */
    public void setLongPressAlert(SwitchCompat long_press_alert) {

        if (getBuddy().getLongPressAlert()) {
            long_press_alert.setChecked(true);
        } else {
            long_press_alert.setChecked(false);
        }

    }

    public void setLongPressAlertSound(SwitchCompat send_alert_sound) {

        if (getBuddy().getLongPressAlertSound()) {
            send_alert_sound.setChecked(true);
        } else {
            send_alert_sound.setChecked(false);
        }

    }

    public void setShortPressSound(SwitchCompat share_location_sound) {

        if (getBuddy().getShortPressSound()) {
            share_location_sound.setChecked(true);
        } else {
            share_location_sound.setChecked(false);
        }

    }

    public void setIncomingMessageSound(SwitchCompat message_alert_sound) {

        if (getBuddy().getIncomingMessageSound()) {
            message_alert_sound.setChecked(true);
        } else {
            message_alert_sound.setChecked(false);
        }

    }

    public void setConnectedSound(SwitchCompat connected_sound) {

        if (getBuddy().getConnectedSound()) {
            connected_sound.setChecked(true);
        } else {
            connected_sound.setChecked(false);
        }

    }

    public void setDisconnectedSound(SwitchCompat disconnected_sound) {

        if (getBuddy().getDisconnectedSound()) {
            disconnected_sound.setChecked(true);
        } else {
            disconnected_sound.setChecked(false);
        }

    }

    public void setBuddyDisconnectedSound(SwitchCompat buddy_disconnected_sound) {

        if (getBuddy().getBuddyDisconnectedSound()) {
            buddy_disconnected_sound.setChecked(true);
        } else {
            buddy_disconnected_sound.setChecked(false);
        }

    }

    /**
     * Shows the stored version and hides the update button and progress views, so the screen
     * starts idle.
     */
    public void setFirmware(TextView firmware) {
        firmware.setText(getBuddy().getVersion());
        mFragment.firmware_update.setVisibility(View.GONE);
        mFragment.firmware_update_progress.setVisibility(View.GONE);
    }

    public void updateBuddyName() {
        String name_in_view = mFragment.buddy_name.getText().toString();//what is in the view
        String name_in_mem = getBuddy().getName();//what is in the memory
        // Writes only when the text differs, so an unchanged name opens no Realm transaction.
        if (!name_in_view.equals(name_in_mem)) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            getBuddy().setName(name_in_view);//update
            realm.commitTransaction();
        }
    }

    /**
     * The entity's setShareLocation or setFindPhone picks the short-press action, and either call
     * runs inside one transaction.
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

    /**
     * A value of 0 stores 1 through setTriggerFindPhone; any other value stores 1 through
     * setTriggerShareLocation. setMultiplePressFunction reads getTriggerFindPhone to choose which
     * row is highlighted.
     */
    public void updateBuddyTriggerDouble(int value) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (value == 0) { // find phone
            getBuddy().setTriggerFindPhone(1);
        } else {
            getBuddy().setTriggerShareLocation(1);
        }
        realm.commitTransaction();
    }

    /**
     * Same mapping as updateBuddyTriggerDouble but stores 2; for example, a value of 0 calls
     * setTriggerFindPhone(2).
     */
    public void updateBuddyTriggerMultiple(int value) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (value == 0) { // find phone
            getBuddy().setTriggerFindPhone(2);
        } else {
            getBuddy().setTriggerShareLocation(2);
        }
        realm.commitTransaction();
    }

    public void updateBuddyLongPressAlert(boolean isChecked) {

        // Compared first so that re-applying the current state neither writes to Realm nor shows
        // the dialog again.
        if (getBuddy().getLongPressAlert() != isChecked) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            getBuddy().setLongPressAlert(isChecked);
            realm.commitTransaction();

            // The explanatory dialog appears only when the alert is turned on, never when it is
            // turned off.
            if (isChecked == true) {
                String title = mFragment.getString(R.string.send_alert_title);
                String message = mFragment.getString(R.string.send_alert_info);
                infoDialog(title, message);
            }
        }
    }

    public void updateBuddyLongPressAlertSound(boolean send_alert_sound) {
        if (getBuddy().getLongPressAlertSound() != send_alert_sound) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            getBuddy().setLongPressAlertSound(send_alert_sound);
            realm.commitTransaction();

        }
    }

    /**
     * Unlike the alert setters, these sound setters write unconditionally, so every call opens a
     * transaction even when the value is unchanged.
     */
    public void updateBuddyShortPressSound(boolean share_location_sound) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setShortPressSound(share_location_sound);
        realm.commitTransaction();
    }

    public void updateBuddyIncomingMessageSound(boolean message_alert_sound) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setIncomingMessageSound(message_alert_sound);
        realm.commitTransaction();
    }

    public void updateConnectedSound(boolean connected_sound) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setConnectedSound(connected_sound);
        realm.commitTransaction();
    }

    public void updateDisconnectedSound(boolean disconnected_sound) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setDisconnectedSound(disconnected_sound);
        realm.commitTransaction();
    }

    public void updateBuddyDisconnectedSound(boolean buddy_disconnected_sound) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getBuddy().setBuddyDisconnectedSound(buddy_disconnected_sound);
        realm.commitTransaction();

        if (buddy_disconnected_sound == true) {
            // ext starts at 2 and stays 2 for a null version, for versions beginning with "2" and
            // for exactly "3.1.00". Any other version gives 9; for example, "3.2.00" yields 9. The
            // value is passed unchanged to the main presenter.
            int ext = 2;
            if (getBuddy().getVersion() != null) {
                if (getBuddy().getVersion().startsWith("2")) {
                    ext = 2;
                } else if (getBuddy().getVersion().equals("3.1.00")) {
                    ext = 2;
                } else {
                    ext = 9;
                }
            }
            mFragment.getMainActivity().getPresenter().turnOnDisconnectedSound(getBuddy().getAddress(), ext);

        } else {
            // Turning the sound off needs only the Buddy's address.
            mFragment.getMainActivity().getPresenter().turnOffDisconnectedSound(getBuddy().getAddress());
        }

    }

    public void infoDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getMainActivity());
        builder.setMessage(message)
                .setTitle(title);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        // The title, message and button views are looked up only after show(), because AlertDialog
        // builds its content views when it is shown.
        dialog.show();

        // Framework ids are resolved by name at run time. The title is recoloured white, and all
        // three views get the font helper's typeface, the message with the style argument 1.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(mFragment.getResources().getColor(R.color.white));
        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), pbutton, 0);
        // Gives the message text 1.3 times the normal line height.
        messageTv.setLineSpacing(0, 1.3f);

    }

    public String getFirmware() {
        return getBuddy().getVersion();
    }

    /**
     * Runs a chain of three time-limited network tasks, each started from the previous one's
     * onNext, and starts programming only when all three succeed. Each stage treats onCompleted
     * without a prior onNext as a timeout.
     */
    public void uploadFirmware(String currentFw) {
        // A call while isUploading is set does nothing, so repeated taps cannot start parallel
        // downloads.
        if (!isUploading) {
            isUploading = true;
            mFragment.setUploading();
            FetchFirmwareInfoTask task = new FetchFirmwareInfoTask(mCloudImpl, mSubscribeOn, mObserveOn, currentFw);
            // The info request has a 20000 ms limit. If it ends without a result or fails, only
            // the flag is reset; doneUploading is not called at this stage.
            task.executeWithTimeLimit(20000, new Subscriber<FirmwareResponse>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext) {
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                        isUploading = false;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                    isUploading = false;
                }

                @Override
                public void onNext(FirmwareResponse firmwares) {
                    processedNext = true;
                    // Only the first firmware entry is used. A null or empty result list just
                    // clears the flag.
                    if (firmwares.getResult() != null && firmwares.getResult().size() != 0) {
                        DownloadFileTask headerTask = new DownloadFileTask(mCloudImpl, mSubscribeOn, mObserveOn, firmwares.getResult().get(0).getHeader().getUrl());
                        headerTask.executeWithTimeLimit(20000, new Subscriber<Response<ResponseBody>>() {
                            boolean processedNextHeader = false;

                            @Override
                            public void onCompleted() {
                                if (!processedNextHeader) {
                                    Log.i(TAG, "Cannot done the download. Network operation takes too long.");
                                    abortUpload();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                                e.printStackTrace();
                                abortUpload();
                            }

                            @Override
                            public void onNext(Response<ResponseBody> headerRes) {
                                processedNextHeader = true;
                                if (headerRes == null) return;
                                try {
                                    // The header must be exactly 16 bytes, since startProgramming
                                    // reads bytes 12 and 13 and sends the whole array; any other
                                    // length aborts.
                                    if (headerRes.body() == null || headerRes.body().contentLength() != 16) {
                                        abortUpload();
                                        return;
                                    }

                                    mFileHeaderBuffer = new byte[(int) headerRes.body().contentLength()];
                                    mFileHeaderBuffer = headerRes.body().bytes();
                                } catch (Exception e ) {
                                    abortUpload();
                                    return;
                                }

                                // The image download starts only after the header is stored, so
                                // mFileHeaderBuffer is ready when startProgramming runs.
                                DownloadFileTask imageTask = new DownloadFileTask(mCloudImpl, mSubscribeOn, mObserveOn, firmwares.getResult().get(0).getImage().getUrl());
                                imageTask.executeWithTimeLimit(20000, new Subscriber<Response<ResponseBody>>() {
                                    boolean processedNextImage = false;

                                    @Override
                                    public void onCompleted() {
                                        if (!processedNextImage) {
                                            Log.i(TAG, "Cannot done the download. Network operation takes too long.");
                                            abortUpload();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                                        e.printStackTrace();
                                        abortUpload();
                                    }

                                    @Override
                                    public void onNext(Response<ResponseBody> imageRes) {
                                        processedNextImage = true;
                                        if (imageRes == null) return;
                                        try {
                                            if (imageRes.body() == null) {
                                                abortUpload();
                                                return;
                                            }

                                            mFileBuffer = new byte[(int) imageRes.body().contentLength()];
                                            mFileBuffer = imageRes.body().bytes();
                                            // mFileSize must be set before startProgramming,
                                            // because ProgInfo.reset derives the block count from
                                            // it.
                                            mFileSize = mFileBuffer.length;

                                            startProgramming();
                                        } catch (Exception e) {
                                            Log.i(TAG, "Cannot start the update, e = " + e.toString());
                                            abortUpload();
                                            return;
                                        }

                                    }
                                });
                            }
                        });
                    } else {
                        isUploading = false;
                    }

                }
            });
        }
    }

    /**
     * Clears the flag, and notifies the fragment only while it is still added, so a callback
     * arriving after the screen closes does not touch a detached fragment.
     */
    private void abortUpload() {
        isUploading = false;
        if (mFragment.isAdded())
            mFragment.doneUploading();
    }

    /**
     * Prepares the transfer state, switches the link to high throughput and enables OAD
     * notifications, then waits 4000 ms before sending the header. The device's block requests
     * that follow drive the rest of the transfer.
     */
    public void startProgramming() {
        mProgramming = true;
        // Bytes 12 and 13 hold a little-endian word address; swapping them lets the big-endian
        // ByteBuffer read it. For example, 0x10, 0x00 gives 0x0010, which is 16 words, and times 4
        // is byte offset 64.
        byte[] start_addr_hex = {mFileHeaderBuffer[13], mFileHeaderBuffer[12]};
        start_address = ByteBuffer.wrap(start_addr_hex).getShort() * HAL_FLASH_WORD_SIZE;
        // reset uses start_address, so it must run after the line above.
        progInfo.reset();
        currentBlockIdx = 0;
        // Seeded to 1 so the first request passes the N_BLOCKS check whatever index it asks for.
        currentTotalBlockSent = 1;
        mBuddyBle.requestHighThroughput(getBuddy().getAddress());
        mBuddyBle.enableHighMode(getBuddy().getAddress());
        mBuddyBle.enableOADNotifications(getBuddy().getAddress());

        // The 1000 ms tick does nothing; only onFinish, after 4000 ms, has an effect.
        resendTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Send header once the device has had time to set up
                Log.i(OADTAG, "Send the metadata: " + bytesToHex(mFileHeaderBuffer));
                mBuddyBle.sendFwHeader(getBuddy().getAddress(), mFileHeaderBuffer);
            }
        }.start();
    }

    public void handleImageIdentityChanged(String address, ByteBuffer rawdata) {
        Log.i(OADTAG, "Image identity notification, ignore");
    }

    /**
     * Called for each block-request notification. The first two bytes are read as a big-endian
     * short, while the log reports byte 1 as lo and byte 0 as hi.
     */
    public void handleImageBlockChanged(String address, ByteBuffer rawdata) {
        Log.i(OADTAG, "Image block notification, handle");
        //extract the requested block index
        short block_index = rawdata.getShort();
        if (block_index == 0)
            Log.v("TEST", "Sending the first data block");
        Log.i(OADTAG, "Request for block " + block_index + ", lo = " + rawdata.get(1) + ", hi = " + rawdata.get(0));
        Log.i(OADTAG, "block_index = " + block_index + ", currentTotalBlockSent = " + currentTotalBlockSent);
        // True only when block_index equals currentBlockIdx + 1, that is, when the device asks for
        // the block after the last one sent. A repeat request for the same block is not counted
        // and is left to the resend timer.
        if (block_index >= currentBlockIdx + 1 && block_index <= currentBlockIdx + 1)
            currentTotalBlockSent++;

        // With N_BLOCKS of 1, one counted request is enough: the pending timer is cancelled and
        // the requested block is sent. For example, after block 5, a request for 6 sends block 6.
        if (currentTotalBlockSent >= N_BLOCKS) {
            if (resendTimer != null)
                resendTimer.cancel();
            currentBlockIdx = block_index;
            sendNImageBlock(block_index);
        }

    }

    /**
     * Sends N_BLOCKS consecutive blocks starting at firstBlockIdx and resets the request count.
     * While programming continues, it arms a 1000 ms timer that resends the same blocks unless a
     * new request cancels it first.
     */
    public void sendNImageBlock(final short firstBlockIdx) {
        int countTimeDuration = 1000; //Time in ms before the blocks are resent
        short block_index = firstBlockIdx;
        currentTotalBlockSent = 0;
        for (int i = 0; i < N_BLOCKS; i++) {
            //send the data block
            ByteBuffer rawdata = ByteBuffer.allocate(2);
            rawdata.putShort(block_index);
            programBlock(block_index, rawdata.get(1), rawdata.get(0));
            block_index++;
        }

        // programBlock clears mProgramming after the last block, so no resend timer follows the
        // last block.
        if (!mProgramming)
            return;

        //Start timer to resend in case the blocks are dropped
        resendTimer = new CountDownTimer(countTimeDuration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Resending recurses into this method, which arms a fresh timer, so resends repeat
                // every second until a request is served or programming ends.
                sendNImageBlock(firstBlockIdx);
            }
        }.start();
    }

    /**
     * Copies one 16-byte slice of the image into the shared packet after the low and high index
     * bytes and sends it. It then updates progress and finishes the transfer on the last block.
     */
    public void programBlock(short index, byte lo, byte hi) {
        if (!mProgramming) {
            return;
        }

        progInfo.iBlocks = index;
        // Offset of the block in the file: with start_address 64, block 3 begins at 3 * 16 + 64 =
        // 112 and copies bytes 112 to 127.
        progInfo.iBytes = index * OAD_BLOCK_SIZE + start_address;
        Log.i(OADTAG, "Proginfo: iblocks = " + progInfo.iBlocks + ", ibytes = " + progInfo.iBytes);
        // Prepare block
        mOadBuffer[0] = lo;
        mOadBuffer[1] = hi;

        // Copy block data
        System.arraycopy(mFileBuffer, progInfo.iBytes, mOadBuffer, 2, OAD_BLOCK_SIZE);

        Log.i(OADTAG, "Sending block data: " + bytesToHex(mOadBuffer));

        mBuddyBle.sendFwBlock(getBuddy().getAddress(), mOadBuffer);

        //We've transfered another block of the file, update our progress
        int percent = (progInfo.iBlocks * 100) / progInfo.nBlocks;
        // Percent is iBlocks * 100 / nBlocks in integer arithmetic; for example, block 29 of 58
        // gives 50. The fragment is updated only when the value changes.
        if (percent != progInfo.currentPercent) {
            progInfo.currentPercent = percent;
            mFragment.updatePercentage(percent + "%");
        }

        // Are we done?
        if (progInfo.iBlocks == progInfo.nBlocks - 1) {
            // The last index is nBlocks - 1. Reaching it stops programming, marks doneUpload for
            // the lost and reconnect handlers, stops resends and lowers the link's throughput.
            mProgramming = false;

            mFragment.updatePercentage("Done Downloading... Processing...");
            progInfo.doneUpload = true;
            // Cancel resend timer
            if (resendTimer != null)
                resendTimer.cancel();
            mBuddyBle.requestLowPowerThroughput(getBuddy().getAddress());

        }
    }


    public void handleWriteResult(String address, int status) {
    }

    /**
     * A disconnect after doneUpload is reported as the expected restart, any other as a lost
     * connection. Either way the Buddy's view is set to 2 when it is sleeping or 1 otherwise, and
     * its address joins the reconnect set.
     */
    public void handleLostBuddy(String address) {
        Log.i(OADTAG, "handleLostBuddy - BuddySettingsPresenter");

        if (progInfo.doneUpload) // Device restarts
            mFragment.updatePercentage("Firmware updated... Buddy restarting...");
        else
            mFragment.updatePercentage("Buddy connection lost during firmware update...");

        // The Buddy is looked up by the callback's address rather than taken from the selection.
        // An unknown address changes nothing in Realm and is not added to the reconnect set.
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Buddy> buddy_query = realm
                .where(Buddy.class)
                .equalTo("address", address)
                .findAll();

        // change view to Reconnecting...
        if (buddy_query.size() > 0) {

            realm.beginTransaction();
            if (buddy_query.get(0).getSleepingStatus()) {
                buddy_query.get(0).setView(2);
            } else {
                buddy_query.get(0).setView(1);
            }
            realm.commitTransaction();

            mBuddyBle.addClientToReconnectSet(address);
        }
    }

    /**
     * Returns the Buddy to view 0 and marks it awake, removes it from the reconnect set, and ends
     * the upload state unconditionally. The firmware revision is read only after a completed
     * transfer.
     */
    public void handleReconnectedBuddy(String address) {
        Log.i(OADTAG, "handleReconnectedBuddy - BuddySettingsPresenter");
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Buddy> buddy_query = realm
                .where(Buddy.class)
                .equalTo("address", address)
                .findAll();

        // change view to Buddy2 Overview
        if (buddy_query.size() > 0) {
            realm.beginTransaction();
            buddy_query.get(0).setToSleep(false);
            buddy_query.get(0).setView(0);
            realm.commitTransaction();
        }

        if (mBuddyBle.isClientInReconnectSet(address)) {
            mBuddyBle.removeClientFromReconnectSet(address);
        }

        // If PROGRAMMING, finished the firmware programming
        mFragment.doneUploading();
        isUploading = false;

        // Read fw revision
        if (progInfo.doneUpload) {
            // The result of this read arrives through handleFwRevisionRead.
            mBuddyBle.readFwRevision(address);
        }
    }

    public void handleFwRevisionRead(String address, String version) {
        Log.i(OADTAG, "Read version of buddy = " + version);

        if (version == null || version.trim().length() == 0)
            version = "1.0.0.0";
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Buddy> buddy_query = realm
                .where(Buddy.class)
                .equalTo("address", address)
                .findAll();

        // save version
        if (buddy_query.size() > 0) {
            realm.beginTransaction();
            buddy_query.get(0).setVersion(version);
            realm.commitTransaction();
        }
        mFragment.updateVersionView(version);
    }

    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Each byte becomes two uppercase hex digits and a space, so {0x0A, 0xFF} gives "0A FF " with
     * a trailing space. The result is always three times the input length.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a signed byte such as -1 into 255 before its two nibbles
            // index hexArray.
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = hexArray[v >>> 4];
            hexChars[j * 3 + 1] = hexArray[v & 0x0F];
            hexChars[j * 3 + 2] = ' ';
        }
        return new String(hexChars);
    }

    /**
     * Tracks the progress of one transfer. reset must run after mFileSize and start_address are
     * set.
     */
    private class ProgInfo {
        int iBytes;                //!< Number of bytes programmed
        short iBlocks;               //!< Number of blocks programmed
        short nBlocks;               //!< Total number of blocks
        int iTimeElapsed;
        int currentPercent;
        boolean doneUpload = false;

        void reset() {
            iBytes = 0;
            iBlocks = 0;
            iTimeElapsed = 0;
            currentPercent = 0;
            doneUpload = false;
            int totalBytesToSend = (mFileSize - start_address);
            // With a 1000-byte file and start 64, 936 / 16 gives 58 blocks, and the last 8 bytes
            // are never sent.
            nBlocks = (short) (totalBytesToSend / OAD_BLOCK_SIZE);//floor if total bytes is not divisible by block size
        }
    }

    /**
     * Uses the default link constants when the manufacturer is null, blank or matches the fixed
     * name ignoring case, and the Buddy's own links otherwise. Both paths then grey out whichever
     * links are null.
     */
    public void setSocialMedia () {
        if (getBuddy().getManufacturer() != null)
            Log.i(TAG, "setSocialMedia: manufacturer name = " + getBuddy().getManufacturer());

        if (getBuddy().getManufacturer() == null || getBuddy().getManufacturer().equalsIgnoreCase("NorviVan") ||
                getBuddy().getManufacturer().trim().length() == 0) {
            mFragment.facebookLink = Buddy2SettingsFragment.norvivanFacebook;
            mFragment.twitterLink = Buddy2SettingsFragment.norvivanTwitter;
            mFragment.linkedinLink = Buddy2SettingsFragment.norvivanLinkedin;
            mFragment.instagramLink = Buddy2SettingsFragment.norvivanInstagram;
            mFragment.youtubeLink = Buddy2SettingsFragment.norvivanYoutube;
            grayOutSocialMedia();
        } else {
            mFragment.facebookLink = getBuddy().getFacebookLink();
            mFragment.twitterLink = getBuddy().getTwitterLink();
            mFragment.linkedinLink = getBuddy().getLinkedinLink();
            mFragment.instagramLink = getBuddy().getInstagramLink();
            mFragment.youtubeLink = getBuddy().getYoutubeLink();
            grayOutSocialMedia();
        }
    }

    // Helper method
    public void grayOutSocialMedia() {
        // mutate gives this drawable its own state, so the grey filter does not spread to other
        // drawables loaded from the same resource.
        if (mFragment.facebookLink == null) {

            Drawable originalIcon = mFragment.getResources().getDrawable(R.drawable.facebook_icon_2);
            Drawable icon = originalIcon.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.facebookBadge.setImageDrawable(icon);
        }
        if (mFragment.twitterLink == null) {

            Drawable originalIcon = mFragment.getResources().getDrawable(R.drawable.twitter_icon_2);
            Drawable icon = originalIcon.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.twitterBadge.setImageDrawable(icon);
        }
        if (mFragment.linkedinLink == null) {

            Drawable originalIcon = mFragment.getResources().getDrawable(R.drawable.linkedin_icon_2);
            Drawable icon = originalIcon.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.linkedinBadge.setImageDrawable(icon);
        }
        if (mFragment.instagramLink == null) {

            Drawable originalIcon = mFragment.getResources().getDrawable(R.drawable.instagram_icon_2);
            Drawable icon = originalIcon.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.instagramBadge.setImageDrawable(icon);
        }
        if (mFragment.youtubeLink == null) {

            Drawable originalIcon = mFragment.getResources().getDrawable(R.drawable.youtube_icon_2);
            Drawable icon = originalIcon.mutate();
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            mFragment.youtubeBadge.setImageDrawable(icon);
        }



        // With every link null, the whole social section is hidden instead of showing five grey
        // icons.
        if (mFragment.facebookLink == null && mFragment.twitterLink == null &&
                mFragment.linkedinLink == null && mFragment.instagramLink == null && mFragment.youtubeLink == null) {
            mFragment.socialMediaLayout.setVisibility(View.GONE);
        }
    }

}
