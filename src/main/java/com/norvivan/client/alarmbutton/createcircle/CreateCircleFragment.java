/*
 * Runs the screen for creating a circle, which has a name field, an optional picture and a create
 * button. The picture comes from the camera or the gallery. Its result is decoded, center-cropped
 * to a PHOTO_SIZE square off the main thread and shown in circleImage, with its drawing cache
 * turned on. onCreateClicked later reads that cache to decide whether the circle is sent to the
 * presenter with an image. Gallery results pass the image URI through mImageUri to the cursor
 * loader callbacks. Camera results read the file path that onPictureClicked stored in MainActivity
 * before it launched the camera.
 */
package com.norvivan.client.alarmbutton.createcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.net.helper.ImageHelper;
import com.norvivan.client.domain.entity.ACL;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.User;
import com.briledor.velodrome.Velodrome;
import com.briledor.velodrome.annotations.OnActivityResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velletro.intents.MediaIntents;
import com.parse.ParseUser;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CreateCircleFragment extends NetworkFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = CreateCircleFragment.class.getName();
    /**
     * Id of the cursor loader that looks up the picked image's DATA column; onLoadFinished acts
     * only on this id and destroys the loader when done.
     */
    private static final int LOADER_ID = 19;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Side in pixels of the square crop, so every shown picture is scaled to 192 by 192.
     */
    private static final int PHOTO_SIZE = 192;

    @InjectView(R.id.create_circle_text_1)
    TextView createCircleText1;
    @InjectView(R.id.circle_name)
    EditText circleName;
    @InjectView(R.id.circle_name_til)
    TextInputLayout circleNameTil;
    @InjectView(R.id.circle_image)
    RoundedImageView circleImage;
    @InjectView(R.id.create_circle)
    Button createCircleButton;
    @InjectView(R.id.loadingViewCreateCircle)
    RelativeLayout loading_View;
    @InjectView(R.id.contentViewCreateCircle)
    SwipeRefreshLayout container_View;

    /**
     * Holds the host activity from onViewCreated until onDestroyView, and getMainActivity casts
     * it, so that method returns null outside that window.
     */
    private Context mContext;
    Drawable actionBarColor;
    int statusBarColor;
    Bitmap bitmap;
    /**
     * Set by a gallery result and read later by onCreateLoader and onLoadFinished, so it must be
     * set before the loader restarts.
     */
    Uri mImageUri;
    /**
     * Created in onViewCreated; a create click before that point would find it null.
     */
    private CreateCirclePresenter presenter;

    public CreateCirclePresenter createPresenter() {
        return new CreateCirclePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_circle, container, false);
        // Fills the @InjectView fields from the inflated layout through the view injector.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the activity to rebuild its menu so that onCreateOptionsMenu adds this screen's
        // items.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        // Cached so getMainActivity can cast it later, until onDestroyView clears it; the cast
        // assumes the host is always a MainActivity.
        mContext = getActivity();
        presenter = createPresenter();
        ButterKnife.inject(this, view);
        FontHelper.changeFontToGothic(getActivity(), createCircleText1, 0);
        FontHelper.changeFontToGothic(getActivity(), createCircleButton, 0);
        FontHelper.changeFontToGothic(getActivity(), circleName, 0);
        FontHelper.changeFontToGothic(getActivity(), circleNameTil, 1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_circle_manage, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().setActionBarTitle(1, getString(R.string.add_group_title), false);
        dismissKeyboard();
        // Shows the form and hides the loading view, so the screen is usable again after a return
        // from the camera or gallery.
        container_View.setVisibility(View.VISIBLE);
        loading_View.setVisibility(View.INVISIBLE);
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext = null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity holds focus; it needs an
     * attached activity.
     */
    public void dismissKeyboard() {
        Log.i(TAG, "dismissKeyboard: ");
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(),
                    0);
        }
    }
    /**
     * Turns a result code into user feedback and does nothing once getMainActivity is null. Every
     * code except 4 shows the form again and hides the loading view. Codes 0 and 3 also show an
     * internet message, and any other such code only shows the form. Code 4 keeps the loading view
     * up while the activity closes this screen and reports that the group was created.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() != null) {
            if (MESSAGE_TYPE != 4) {
                container_View.setVisibility(View.VISIBLE);
                loading_View.setVisibility(View.INVISIBLE);
            }
            switch (MESSAGE_TYPE) {
                case 0:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                    break;
                case 3:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                    break;
                case 4:
                    getMainActivity().COMING_TO_CIRCLE_FRAGMENT = true;
                    getMainActivity().onCloseCreateCircle();
                    getMainActivity().createSnackbar(R.string.group_created ,this,-1);
                    break;
            }
        }
    }

    /**
     * No message type needs any action when its snackbar closes.
     */
    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {
            default:
                break;
        }
    }

    @OnClick(R.id.create_circle)
    public void onCreateClicked() {
        String name = circleName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            circleNameTil.setError(getResources().getString(R.string.create_group_error));
        } else {
            User user = new User();
            user.setObjectId(ParseUser.getCurrentUser().getObjectId());
            user.setType("Pointer");
            // LinkedHashMap keeps insertion order, so the creator's entry, ACL(true, true), comes
            // before the "*" entry, ACL(true, null).
            LinkedHashMap<String, ACL> acls = new LinkedHashMap<>();
            acls.put(user.getObjectId(), new ACL(true, true));
            acls.put("*", new ACL(true, null));

            List<User> admin = new ArrayList<>();
            admin.add(user);

            Circle circle = new Circle.CircleBuilder()
                    .name(name)
                    .creator(user)
                    .admins(admin)
                    .maxNumberOfPermits(5)
                    .acl(acls)
                    .build();

            // The form stays hidden behind the loading view until showSnackbar shows it again or
            // the screen closes.
            dismissKeyboard();
            container_View.setVisibility(View.INVISIBLE);
            loading_View.setVisibility(View.VISIBLE);

            // The drawing cache is turned on only after a picked photo is shown. With no photo,
            // this should be null and the circle is created without an image.
            Bitmap bitmap = circleImage.getDrawingCache();
            if (bitmap != null) {
                presenter.create(circle, bitmap);
            } else {
                presenter.create(circle);
            }
        }
    }

    @OnClick(R.id.circle_image)
    public void onPictureClicked() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setPositiveButton(R.string.camera, (dialogInterface, i) -> {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            MainActivity activity = (MainActivity) getActivity();
            // Nothing happens if no camera app can handle the intent.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // An IOException leaves photoFile null, so the camera is not launched.
                    photoFile = activity.createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    Uri fileUri = Uri.fromFile(photoFile);
                    // The URI and path are stored on MainActivity so that onCameraPhotoResult can
                    // find the file after the camera returns. EXTRA_OUTPUT tells the camera to
                    // write the full image there.
                    activity.setCapturedImageURI(fileUri);
                    activity.setCurrentPhotoPath(fileUri.getPath());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getCapturedImageURI());
                    getMainActivity().putPreference("go_to_camera", "true");
                    startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        }).setNegativeButton(R.string.album, (dialog, which) -> {
            getMainActivity().putPreference("go_to_camera", "true");
            startActivityForResult(
                    MediaIntents.newSelectPictureIntent(),
                    SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
        });
        mBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Velodrome calls the method whose @OnActivityResult matches both codes. Cancelled or
        // failed results match neither handler and are dropped.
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
        // A result with a URI goes through the cursor loader. A result without one falls back to a
        // bitmap in the "data" extra, and when that is missing too the failure is only logged.
        if (data != null) {
            mImageUri = data.getData();
            Timber.d("uri " + mImageUri);
            if (mImageUri == null) {
                Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                if (bitmap == null) {
                    Timber.d("capture image failed");
                } else{
                    ImageHelper.scaleCenterCropObservable(bitmap, PHOTO_SIZE, PHOTO_SIZE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bp -> {
                                // Turning on the drawing cache here is what lets onCreateClicked
                                // pick up the picture.
                                circleImage.setDrawingCacheEnabled(true);
                                circleImage.setImageBitmap(bp);
                            }, Throwable::printStackTrace);
                }
            } else {
                // restartLoader drops any earlier query and rebuilds it from the current mImageUri
                // through onCreateLoader.
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @DebugLog
    private void onCameraPhotoResult(Intent data) {
        MainActivity activity = (MainActivity) getActivity();
        String currentPhotoPath = activity.getCurrentPhotoPath();
        if (currentPhotoPath != null) {
            // Decoding, with its retries, runs off the main thread; the scaled photo is set on it.
            Observable.just(currentPhotoPath).subscribeOn(Schedulers.io()).subscribe(path -> {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
                // Counts retries. With the first decode this allows at most six decode attempts
                // before giving up.
                int countRepeat = 0;
                // The camera may not have finished writing the file yet. Retries once a second, giving
                // up silently after 5 retries (about 5 seconds).
                while (bitmap == null) {
                    if (countRepeat == 5) return;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
                    countRepeat++;
                }
                if (bitmap == null) {
                    Log.i(TAG, "onPhotoResult: capture image failed");
                } else {
                    Log.i(TAG, "onPhotoResult: picture will be scaled");
                    // The outer work already runs on an io thread. This chain scales on io again
                    // and moves to the main thread only to set the image.
                    ImageHelper.scaleCenterCropObservable(bitmap, PHOTO_SIZE, PHOTO_SIZE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bp -> {
                                circleImage.setDrawingCacheEnabled(true);
                                circleImage.setImageBitmap(bp);
                            }, Throwable::printStackTrace);
                }
            });
        } else {
            Log.i(TAG, "onPhotoResult: no photo taken, restart loader");
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    /**
     * Queries only the DATA column of mImageUri, with no selection or sort; the id and bundle are
     * ignored.
     */
    @Override public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Timber.d("onCreateLoader");
        String[] proj = {MediaStore.Images.ImageColumns.DATA};
        return new CursorLoader(getActivity(), mImageUri, proj, null, null, null);
    }

    /**
     * The orientation is read from the cursor on the spot, before destroyLoader releases it. The
     * image is then scaled from mImageUri, rotated by that orientation and shown on the main
     * thread. For example, an orientation of 90 rotates the 192 by 192 crop before display.
     */
    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Timber.d("onLoadFinished");
        if (loader.getId() == LOADER_ID) {
            int orientation = ImageHelper.getImageOrientation(data);
            Timber.d("orientation " + orientation);
            ImageHelper.scaleCenterCropObservable(mImageUri, getActivity().getContentResolver(), PHOTO_SIZE, PHOTO_SIZE)
                    .map(bitmap -> ImageHelper.rotateBitmap(bitmap, orientation))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        circleImage.setDrawingCacheEnabled(true);
                        circleImage.setImageBitmap(bitmap);
                    }, Throwable::printStackTrace);
            getLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    /**
     * The fragment keeps no reference to the cursor, so there is nothing to release.
     */
    @Override public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Returns null before onViewCreated and after onDestroyView; showSnackbar checks for this, but
     * onResume and the dialog handlers do not.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) mContext;
    }
}
