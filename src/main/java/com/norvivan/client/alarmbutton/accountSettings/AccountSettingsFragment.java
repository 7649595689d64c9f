/*
 * Shows and edits the signed-in user's account settings: name, location sharing message, alert
 * message, alert phone number, the SMS-after-alert flag and a profile picture. loadData asks
 * AccountSettingsPresenter for the User and setData fills the inputs from it. When the view is
 * destroyed, updateSettings compares the inputs with that User and passes a changed copy to the
 * presenter. A new picture comes from the camera or the gallery, is center-cropped to a PHOTO_SIZE
 * square off the main thread and shown in mUserImage; enabling that view's drawing cache marks the
 * picture as changed. MainActivity, reached through mContext, holds shared state such as the
 * current user and the photo path.
 */
package com.norvivan.client.alarmbutton.accountSettings;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.net.helper.ImageHelper;
import com.norvivan.client.domain.entity.User;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingFragmentLceViewState;
import com.briledor.velodrome.Velodrome;
import com.briledor.velodrome.annotations.OnActivityResult;
import com.velletro.intents.MediaIntents;
import com.nostra13.universalimageloader.core.ImageLoader;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Mosby's base class switches between loading, content and error, with the SwipeRefreshLayout as
 * the content view. The fragment is also its own refresh listener and its own callback for the
 * MediaStore cursor loader used after a gallery pick.
 */
public class AccountSettingsFragment extends MvpLceViewStateFragment<SwipeRefreshLayout, User, AccountSettingsView, AccountSettingsPresenter>
        implements AccountSettingsView, SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    static final private int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    static final private int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Identifies the only cursor loader this fragment starts; onLoadFinished ignores loaders with
     * any other id.
     */
    static final private int LOADER_ID = 19;

    private static final String TAG = AccountSettingsFragment.class.getName();
    /**
     * Edge length in pixels of the square that a chosen picture is cropped to, so a 640x480 photo
     * ends up 192x192.
     */
    private static final int PHOTO_SIZE = 192;

    @InjectView(R.id.user_setting_name) EditText mUserName;
    @InjectView(R.id.user_setting_image) ImageView mUserImage;
    @InjectView(R.id.user_setting_location_sharing_msg) EditText mLocationSharingMessage;
    @InjectView(R.id.user_setting_alert_msg) EditText mAlertMessage;
    @InjectView(R.id.user_setting_alert_number) EditText mAlertNumber;
    @InjectView(R.id.user_setting_sms_after_alert) CheckBox mSmsAfterAlert;
    @InjectView(R.id.user_setting_sign_out_btn) Button signOutBtn;
    @InjectView(R.id.user_setting_delete_all_history_btn) Button deleteHistoryBtn;
    @InjectView(R.id.user_setting_reset_pass_btn) Button resetPasswordBtn;
    @InjectView(R.id.your_history_btn) Button yourHistoryBtn;

    @InjectView(R.id.user_setting_text_1) TextView setting_text_1;
    @InjectView(R.id.user_setting_text_2) TextView setting_text_2;
    @InjectView(R.id.user_setting_text_3) TextView setting_text_3;
    @InjectView(R.id.user_setting_text_5) TextView setting_text_5;

    /**
     * The User last passed to setData, which is the baseline updateSettings compares against.
     * While it is null, nothing is saved on destroy.
     */
    User mUser;
    /**
     * getMainActivity casts this value, so it must be set in onCreateView before any MainActivity
     * call is made.
     */
    Context mContext;
    /**
     * URI of the picture picked in the gallery. It must be set before the loader is restarted,
     * because onCreateLoader and onLoadFinished both read it.
     */
    Uri mImageUri;

    @Override public AccountSettingsPresenter createPresenter() {
        return new AccountSettingsPresenter(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        View v = inflater.inflate(R.layout.fragment_account_settings, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    /**
     * Runs after injection. super.onViewCreated comes first so that the base class has set
     * contentView before setOnRefreshListener uses it.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FontHelper.changeFontToGothic(getActivity(), mUserName, 0);
        FontHelper.changeFontToGothic(getActivity(), mLocationSharingMessage, 0);
        FontHelper.changeFontToGothic(getActivity(), mAlertMessage, 0);
        FontHelper.changeFontToGothic(getActivity(), mAlertNumber, 0);
        FontHelper.changeFontToGothic(getActivity(), mSmsAfterAlert, 0);
        FontHelper.changeFontToGothic(getActivity(), signOutBtn, 0);
        FontHelper.changeFontToGothic(getActivity(), deleteHistoryBtn, 0);
        FontHelper.changeFontToGothic(getActivity(), resetPasswordBtn, 0);
        FontHelper.changeFontToGothic(getActivity(), yourHistoryBtn, 0);

        FontHelper.changeFontToGothic(getActivity(), setting_text_1, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_2, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_3, 0);
        FontHelper.changeFontToGothic(getActivity(), setting_text_5, 0);

        // OR-ing the flag keeps the button's existing paint flags and only adds underlining.
        resetPasswordBtn.setPaintFlags(resetPasswordBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        contentView.setOnRefreshListener(this);
    }

    @Override public void onResume() {
        super.onResume();

        // Runs on every resume, so the title is also set again when the user comes back from the
        // camera or the gallery.
        getMainActivity().setActionBarTitle(1, getString(R.string.account), true);
    }

    @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getMessage();
    }

    /**
     * The swipe gesture on contentView lands here and passes pullToRefresh as true, while other
     * loads pass their own flag through loadData.
     */
    @Override public void onRefresh() {
        loadData(true);
    }

    @Override public void loadData(boolean pullToRefresh) {
        presenter.loadSettings(pullToRefresh);
    }

    /**
     * Stores the loaded User in MainActivity as the current user and user id, then fills each
     * input from it. data must not be null, because its object id is read at once.
     */
    @Override public void setData(User data) {

        mUser = data;
        getMainActivity().setCurrentUser(data);
        getMainActivity().setCurrentUserId(data.getObjectId());
        mUserName.setText(mUser.getName());

        mLocationSharingMessage.setText(mUser.getLocationMessage());

        mAlertMessage.setText(mUser.getAlertMessage());
        mAlertNumber.setText(mUser.getOutboundPhoneNumber());

        // isOutboundSMSActive returns a Boolean that may be null; in that case the checkbox keeps
        // whatever state it already had.
        if (mUser.isOutboundSMSActive() != null) {
            mSmsAfterAlert.setChecked(mUser.isOutboundSMSActive());
        }

        // The shared ImageLoader fetches the picture by URL asynchronously. Without a picture, the
        // view keeps its current image.
        if (mUser.getPicture() != null) {
            ImageLoader.getInstance().displayImage(mUser.getPicture().getUrl(), mUserImage);
        }
    }

    /**
     * Returns the User last passed to setData, or null before the first load.
     */
    @Override public User getData() {
        return mUser;
    }

    /**
     * Saving happens before super.onDestroyView, so the inputs are still readable. If no User was
     * ever loaded, there is no baseline and nothing is sent.
     */
    @Override public void onDestroyView() {
        if (mUser != null) {
            updateSettings(mUser.getObjectId());
        }

        super.onDestroyView();
    }

    /**
     * Builds a fresh User that holds only the edited values, and sends it to the presenter only
     * when something differs from mUser.
     */
    private void updateSettings(@NonNull String objectId) {

        User user = new User();
        user.setName(mUserName.getText().toString());
        user.setAlertMessage(mAlertMessage.getText().toString());
        user.setLocationMessage(mLocationSharingMessage.getText().toString());
        user.setOutboundPhoneNumber(mAlertNumber.getText().toString());
        user.setOutboundSMSActive(mSmsAfterAlert.isChecked());
        user.setClassName(null);
        // A single difference is enough to trigger the save. Each text is compared by calling
        // equals on the new value, so a field that is null in mUser counts as changed even when
        // its input is empty; a null alert message against an empty box is one such case. An
        // enabled drawing cache on mUserImage means a photo handler has set a new picture.
        if (
                !user.getName().equals(mUser.getName()) ||
                !user.getLocationMessage().equals(mUser.getLocationMessage()) ||
                !user.getAlertMessage().equals(mUser.getAlertMessage()) ||
                !user.getOutboundPhoneNumber().equals(mUser.getOutboundPhoneNumber()) ||
                !(user.isOutboundSMSActive() == (mUser.isOutboundSMSActive())) ||
                (mUserImage.isDrawingCacheEnabled())
                )
        {
            //Save the updated location message on the current user
            getMainActivity().getCurrentUser().setLocationMessage(mLocationSharingMessage.getText().toString());


            // With a new picture, the drawing cache bitmap of mUserImage, which is the image as
            // displayed, is passed along. Otherwise only the fields are sent.
            if (mUserImage.isDrawingCacheEnabled()) {
                presenter.updateSettings(objectId, user, mUserImage.getDrawingCache());
            } else {
                presenter.updateSettings(objectId, user);
            }

        }
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_account_settings;
    }

    /**
     * showContent in the base class records the User returned by getData in this view state, so
     * the content can be restored when the view is rebuilt.
     */
    @Override public LceViewState<User, AccountSettingsView> createViewState() {
        return new RetainingFragmentLceViewState<>(this);
    }

    @Override
    @DebugLog
    public void showContent() {
        super.showContent();

        // Stops the swipe spinner whenever content is shown, which covers both first loads and
        // pull-to-refresh.
        contentView.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);

        // The error path also stops the spinner, since a failed pull-to-refresh would otherwise
        // leave it running.
        contentView.setRefreshing(false);

        // Replaces the text from getErrorMessage with a fixed connectivity message, so the
        // exception's own message is not what the user sees.
        errorView.setText(getString(R.string.check_internet_access_parse));
    }

    /**
     * Offers the camera as the positive button and the gallery as the negative button. Each one
     * starts an activity for a result, which ends in one of the photo handlers below.
     */
    @OnClick(R.id.user_setting_image) public void onUserImageClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                MainActivity activity = (MainActivity) getActivity();
                // If no app can handle the capture intent, or the file cannot be created, the tap
                // does nothing and no error is shown.
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = activity.createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The URI and the path are stored on MainActivity, where
                        // onCameraPhotoResult reads the path back. EXTRA_OUTPUT makes the camera
                        // write the full-size image to that file.
                        Uri fileUri = Uri.fromFile(photoFile);
                        activity.setCapturedImageURI(fileUri);
                        activity.setCurrentPhotoPath(fileUri.getPath());
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getCapturedImageURI());
                        getMainActivity().putPreference("go_to_camera", "true");
                        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    }
                }
            }
        }).setNegativeButton(R.string.album, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {

                getMainActivity().putPreference("go_to_camera", "true");
                // The result of the gallery intent carries either a content URI or a bitmap, and
                // onGalleryPhotoResult handles both.
                startActivityForResult(MediaIntents.newSelectPictureIntent(), SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
            }
        });

        builder.show();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Velodrome passes each result to the @OnActivityResult method whose request code and
        // result code match. Results other than RESULT_OK for these two codes reach no handler.
        Velodrome.handleResult(this, requestCode, resultCode, data);
    }

    @OnActivityResult(value = SELECT_PHOTO_ACTIVITY_REQUEST_CODE, resultCode = Activity.RESULT_OK)
    public void onSelectPhotoResult(Intent data) {
        onGalleryPhotoResult(data);
    }

    @OnActivityResult(value = CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, resultCode = Activity.RESULT_OK)
    public void onTakePhotoResult(Intent data) {
        onCameraPhotoResult(data);
    }

    @DebugLog
    private void onGalleryPhotoResult(Intent data) {
        if (data != null) {

            // The URI is stored in the field before restartLoader is called, because
            // onCreateLoader builds its query from mImageUri.
            mImageUri = data.getData();

            Log.i(TAG, "onPhotoResult: data.uri:" + mImageUri);

            if (mImageUri == null) {

                // Without a URI the picture is taken from the "data" extra, and if that bitmap is
                // absent the failure is only logged.
                Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");

                if (photo == null) {
                    Log.i(TAG, "onPhotoResult: capture image failed");
                } else {

                    Log.i(TAG, "onPhotoResult: picture will be scaled");

                    // Cropping runs on the io scheduler and the result arrives on the main thread,
                    // where mUserImage can be touched. An error is printed and the old picture
                    // stays in place.
                    ImageHelper.scaleCenterCropObservable(photo, PHOTO_SIZE, PHOTO_SIZE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Action1() {
                                        @Override public void call(Object o) {
                                            // The drawing cache is enabled along with the new
                                            // bitmap, and updateSettings takes that flag as the
                                            // sign that the picture changed.
                                            mUserImage.setDrawingCacheEnabled(true);
                                            mUserImage.setImageBitmap((Bitmap) o);
                                        }
                                    },

                                    new Action1() {
                                        @Override public void call(Object o) {
                                            ((Throwable) o).printStackTrace();
                                        }
                                    }
                            );
                }
            } else {
                Log.i(TAG, "onPhotoResult: data uri is not null, restart loader");
                // The picture continues through onCreateLoader and then onLoadFinished.
                getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @DebugLog
    private void onCameraPhotoResult(Intent data) {
        MainActivity activity = (MainActivity) getActivity();
        String currentPhotoPath = activity.getCurrentPhotoPath();

        if (currentPhotoPath != null) {
            // Decoding, with its retries, runs off the main thread; the scaled photo is set on it.
            Observable.just(currentPhotoPath).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                @Override public void call(String path) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap photo = BitmapFactory.decodeFile(currentPhotoPath, options);

                    //sometimes decodeFile returns null so we need retry this operation
                    int countRepeat = 0;
                    // The captured file may not be readable yet. Decoding is retried up to 5 times, one
                    // second apart, which is at most about 5 seconds, on the io thread. If all attempts
                    // fail, the photo is dropped silently.
                    while (photo == null) {
                        // For example, if the fourth decode succeeds, countRepeat is 3 and about
                        // three seconds have passed. The loop ends as soon as a decode returns a
                        // bitmap.
                        if (countRepeat == 5) {
                            return;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            //do nothing
                        }

                        photo = BitmapFactory.decodeFile(currentPhotoPath, options);
                        countRepeat++;
                    }

                    if (photo == null) {
                        Log.i(TAG, "onPhotoResult: capture image failed");
                    } else {

                        Log.i(TAG, "onPhotoResult: picture will be scaled");

                        // Cropping again runs on the io scheduler and the bitmap is delivered on
                        // the main thread. Setting the drawing cache there marks the picture for
                        // upload, as in the gallery path.
                        ImageHelper.scaleCenterCropObservable(photo, PHOTO_SIZE, PHOTO_SIZE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Action1() {
                                            @Override public void call(Object o) {
                                                mUserImage.setDrawingCacheEnabled(true);
                                                mUserImage.setImageBitmap((Bitmap) o);
                                            }
                                        },

                                        new Action1() {
                                            @Override public void call(Object o) {
                                                ((Throwable) o).printStackTrace();
                                            }
                                        }
                                );
                    }
                }
            });
        } else {
            Log.i(TAG, "onPhotoResult: no photo taken, restart loader");
            getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    /**
     * Queries only the DATA column of mImageUri. The cursor is used only by
     * ImageHelper.getImageOrientation, while the bitmap itself is read from the URI.
     */
    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader");
        String[] proj = {MediaStore.Images.Media.DATA};
        return new CursorLoader(getActivity(), mImageUri, proj, null, null, null);
    }

    /**
     * Reads the orientation from the cursor, then crops the image at mImageUri to a PHOTO_SIZE
     * square and rotates it by that orientation on the io thread. The result is shown on the main
     * thread.
     */
    @Override public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        Log.i(TAG, "onLoadFinished");
        if (loader.getId() == LOADER_ID) {

            // The orientation is read synchronously and held in a final local, so the map function
            // below can use it after the loader is gone.
            final int orientation = ImageHelper.getImageOrientation(data);
            Log.i(TAG, "orientation " + orientation);

            ImageHelper.scaleCenterCropObservable(mImageUri, getActivity().getContentResolver(), PHOTO_SIZE, PHOTO_SIZE)
                    .map(new Func1() {
                        @Override public Object call(Object o) {
                            return ImageHelper.rotateBitmap((Bitmap) o, orientation);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1() {
                                @Override public void call(Object o) {
                                    mUserImage.setDrawingCacheEnabled(true);
                                    mUserImage.setImageBitmap((Bitmap) o);
                                }
                            },

                            new Action1() {
                                @Override public void call(Object o) {
                                    ((Throwable) o).printStackTrace();
                                }
                            }
                    );

            // The loader is destroyed as soon as its result has been used, so a later pick starts
            // from a fresh loader. That is acceptable here because the orientation was already
            // taken from the cursor above.
            getActivity().getLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
    }

    @OnClick(R.id.user_setting_sign_out_btn) public void signOut() {
        presenter.signOut();
    }

    @OnClick(R.id.user_setting_delete_all_history_btn) public void deleteHistory() {
        presenter.deleteHistory();
    }

    /**
     * Shows the delete-history outcome reported by the presenter in a dialog whose OK button only
     * dismisses it.
     */
    public void onDeleteHistoryResult(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(title);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();

        // The title and message views are looked up by their framework ids only after show(),
        // because the dialog builds its content views by then. A fully qualified "android:id/..."
        // name needs no type or package arguments.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);

        messageTv.setLineSpacing(0, 1.3f);
    }

    @OnClick(R.id.user_setting_reset_pass_btn) public void resetPassword() {
        getMainActivity().resetPassword();
    }

    /**
     * Forwards the call only while getMainActivity returns a value, so a call made before
     * onCreateView is dropped.
     */
    public void updateNavigationView(String name, String username, String picture) {
        MainActivity parent = getMainActivity();

        if (parent != null) {
            parent.updateNavigationView(name, username, picture);
        }
    }

    /**
     * Returns the Context captured in onCreateView, cast to MainActivity. The host activity has to
     * be a MainActivity for the cast to succeed.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) mContext;
    }

    @OnClick(R.id.your_history_btn)
    public void openYourHistory() {
        getMainActivity().openYourHistory();
    }
}
