/*
 * Drives the account settings screen: it loads the current user into the view, saves edited user
 * fields with or without a new picture, confirms sign-out in a dialog and deletes the user's log
 * history. Each network action builds a task from the injected cloud client and the two scheduler
 * objects and runs it with a 20000 limit, so those three fields must be set before any method here
 * runs. Results flow back into the fragment and its main activity, which hold the current user,
 * its id and the navigation header. The picture path chains two tasks: the upload must succeed
 * before the user update starts, because the update carries the uploaded picture.
 */
package com.norvivan.client.alarmbutton.accountSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.DeleteLogRecordsTask;
import com.norvivan.client.data.net.tasks.FetchCurrentUserTask;
import com.norvivan.client.data.net.tasks.UpdateUserTask;
import com.norvivan.client.data.net.tasks.UploadPictureTask;
import com.norvivan.client.domain.entity.DeleteLogRecordsForUserResponse;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.hannesdorfmann.mosby.mvp.rx.lce.MvpLceRxPresenter;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import rx.Subscriber;

/**
 * Presenter of the load-content-error kind whose loaded model is a User; it keeps the owning
 * fragment to reach its activity, resources and result callbacks.
 */
public class AccountSettingsPresenter extends MvpLceRxPresenter<AccountSettingsView, User> {

    @Inject
    CloudImpl mCloudImpl;
    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;

    /**
     * Owning fragment; the callbacks below reach the main activity, string resources and
     * navigation header through it.
     */
    AccountSettingsFragment mFragment;

    /**
     * Fills the injected fields from the application's net component, so the fragment must already
     * be attached when this runs and getActivity must return its activity.
     */
    @Inject
    public AccountSettingsPresenter(AccountSettingsFragment fragment) {
        super();
        mFragment = fragment;
        ((BuddyApplication) fragment.getActivity().getApplication()).getNetComponent().inject(this);
    }

    /**
     * Fetches the current user and hands the observable to the base class, which uses
     * pullToRefresh to decide how the view shows loading before it shows content or an error.
     */
    public void loadSettings(boolean pullToRefresh) {

        FetchCurrentUserTask task = new FetchCurrentUserTask(mCloudImpl, mSubscribeOn, mObserveOn);

        subscribe(task.buildObservable(), pullToRefresh);
    }

    /**
     * Saves edited fields when no new picture is given; on success it refreshes the navigation
     * header with a null picture URL and stores the given id and the returned user on the main
     * activity.
     */
    public void updateSettings(@NonNull final String objectId, @NonNull final User user) {
        Log.v("TEST", "User information will be updated (without picture)!");
        Log.v("TEST", "User  ID = " + objectId);
        Log.v("TEST", "Username = " + user.getName());
        Log.v("TEST", "Userimage = no bitmap is captured");
        Log.v("TEST", "LocationSharingMessage = " + user.getLocationMessage());
        Log.v("TEST", "AlertMessage = " + user.getAlertMessage());
        Log.v("TEST", "PhoneNumber = " + user.getOutboundPhoneNumber());
        Log.v("TEST", "SMS Activated = " + user.getOutboundSMSActive());

        UpdateUserTask task = new UpdateUserTask(mCloudImpl, mSubscribeOn, mObserveOn, objectId, user);
        // The subscriber treats completion without any onNext as the time limit having run out,
        // since the flag then stays false.
        task.executeWithTimeLimit(20000, new Subscriber<User>() {

            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onNext(User updatedAt) {
                // Set first so that onCompleted, which follows onNext, does not log the too-long
                // message.
                processedNext = true;
                Log.v("TEST", "Done update without-picture " + updatedAt.getUpdatedAt());
                ((MainActivity) (mFragment.mContext)).updateNavigationView(user.getName(), user.getUsername(), null);
                mFragment.getMainActivity().setCurrentUserId(objectId);
                // The user object returned by the server, not the locally edited one, becomes the
                // activity's current user.
                mFragment.getMainActivity().setCurrentUser(updatedAt);
            }
        });
    }

    /**
     * Saves edited fields together with a new picture: writes the bitmap to a file, uploads it,
     * and only after the upload returns runs the same user update as the other overload.
     */
    public void updateSettings(@NonNull final String objectId, @NonNull final User user, Bitmap picture) {

        Log.v("TEST", "User information will be updated (with picture)!");
        Log.v("TEST", "User  ID = " + objectId);
        Log.v("TEST", "Username = " + user.getName());
        Log.v("TEST", "Userimage (size) = " + picture.getWidth() + "x" + picture.getHeight() + "=" + picture.getByteCount());
        Log.v("TEST", "LocationSharingMessage = " + user.getLocationMessage());
        Log.v("TEST", "AlertMessage = " + user.getAlertMessage());
        Log.v("TEST", "PhoneNumber = " + user.getOutboundPhoneNumber());
        Log.v("TEST", "SMS Activated = " + user.getOutboundSMSActive());

        // Fixed name in the app's private files directory, so each call overwrites the file from
        // the previous call.
        File pictureFile = new File(mFragment.getActivity().getApplicationContext().getFilesDir(), "0.jpeg");

        try {
            FileOutputStream out = new FileOutputStream(pictureFile);
            // JPEG at quality 100; the stream is flushed and closed before the upload starts so
            // the task reads the whole file.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            Log.v("TEST", "File: " + pictureFile.getAbsolutePath());

            // Built only after the file write succeeds; an exception while writing jumps to the
            // catch below and nothing is sent.
            UploadPictureTask pic_task = new UploadPictureTask(mCloudImpl, mSubscribeOn, mObserveOn, pictureFile);
            pic_task.executeWithTimeLimit(20000, new Subscriber<Picture>() {

                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    if (!processedNext) {
                        Log.v("TEST", "Cannot done the picture uploading. Network operation takes too long.");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onNext(Picture picture) {
                    processedNext = true;
                    // The uploaded Picture goes into the user before the update task is built,
                    // which is why the update runs inside this onNext.
                    user.setPicture(picture);
                    Log.v("TEST", "Done uploading " + picture.getUrl());

                    UpdateUserTask task = new UpdateUserTask(mCloudImpl, mSubscribeOn, mObserveOn, objectId, user);

                    task.executeWithTimeLimit(20000, new Subscriber<User>() {

                        boolean processedNext = false;

                        @Override
                        public void onCompleted() {
                            if (!processedNext) {
                                Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(User updatedAt) {
                            processedNext = true;
                            Log.v("TEST", "Done update with picture " + updatedAt.getUpdatedAt());
                            // The header takes the picture URL from the local user, which was set
                            // from the upload result above.
                            mFragment.updateNavigationView(user.getName(), user.getUsername(), user.getPicture().getUrl());
                            mFragment.getMainActivity().setCurrentUserId(objectId);
                            mFragment.getMainActivity().setCurrentUser(updatedAt);
                            // Only when the server's copy carries a picture are its URL and the
                            // user id written to the activity's private preferences under
                            // user_picture_url and user_id, after which the navigation background
                            // is redrawn.
                            if (updatedAt.getPicture() != null) {
                                SharedPreferences sharedPref = mFragment.getMainActivity().getPreferences(Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("user_picture_url", updatedAt.getPicture().getUrl());
                                editor.putString("user_id", objectId);
                                // commit applies the edits before returning, so the stored values
                                // are in place when updateNavigationBackground runs.
                                editor.commit();
                                mFragment.getMainActivity().updateNavigationBackground();
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Failures while writing the file, or thrown while starting the upload, are only
            // printed; the view gets no error.
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before signing out; only the positive button calls the main activity's
     * signOut, and the negative one just closes the dialog.
     */
    public void signOut() {

        String title = mFragment.getString(R.string.action_logout);
        String message = mFragment.getString(R.string.action_logout_info);

        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
        builder.setMessage(message)
                .setTitle(title);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((MainActivity) (mFragment.getActivity())).signOut();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        // Must come before the lookups below, because the dialog's title, message and button views
        // are created when it is shown.
        dialog.show();

        // The platform's own title view is found by resource name and recoloured white, as is the
        // negative button.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(mFragment.getResources().getColor(R.color.white));

        Button nbutton = dialog.getButton(dialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(mFragment.getResources().getColor(R.color.white));

        // The message view is looked up the same way so its font and line spacing can be changed.
        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);

        // Set gothicfont
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), nbutton, 0);
        FontHelper.changeFontToGothic(mFragment.getMainActivity(), pbutton, 0);

        // Set Line Spacing
        messageTv.setLineSpacing(0, 1.3f);
    }

    /**
     * Deletes the user's log records on the server for the id the main activity holds and reports
     * the outcome to the fragment as a title and message: success, error, or a separate message
     * when the task completes without a result.
     */
    public void deleteHistory() {


        DeleteLogRecordsTask task = new DeleteLogRecordsTask(mCloudImpl, mSubscribeOn, mObserveOn, mFragment.getMainActivity().getCurrentUserId());
        task.executeWithTimeLimit(20000, new Subscriber<DeleteLogRecordsForUserResponse>() {

            boolean processedNext = false;

            @Override
            public void onCompleted() {
                if (!processedNext) {
                    Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                    // The fragment may have been detached while the request ran; getString would
                    // then throw, so the result is dropped.
                    if (!mFragment.isAdded()) return;

                    String title = mFragment.getString(R.string.delete_history_title);
                    String message = mFragment.getString(R.string.delete_history_info_long);

                    mFragment.onDeleteHistoryResult(title, message);
                }
            }

            @Override
            public void onError(Throwable e) {

                // Same attachment check, but the error is still logged when the fragment is gone.
                if (mFragment.isAdded()) {
                    String title = mFragment.getString(R.string.delete_history_title);
                    String message = mFragment.getString(R.string.delete_history_info_error);

                    mFragment.onDeleteHistoryResult(title, message);
                }
                Log.v("TEST", "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onNext(DeleteLogRecordsForUserResponse result) {
                processedNext = true;
                Log.v("TEST", "All logs have been deleted. Result = " + result.getResult());
                // The result is logged before this check so it is recorded even when nothing can
                // show it.
                if (!mFragment.isAdded()) return;

                String title = mFragment.getString(R.string.delete_history_title);
                String message = mFragment.getString(R.string.delete_history_info_success);

                mFragment.onDeleteHistoryResult(title, message);
            }
        });

    }
}
