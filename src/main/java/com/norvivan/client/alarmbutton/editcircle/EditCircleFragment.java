/*
 * Shows one circle for viewing or editing: its name, its picture and its member list, with
 * controls chosen by the editing mode that MainActivity reports. On resume, or on
 * swipe-to-refresh, the fragment asks EditCirclePresenter to load the current editing circle. The
 * presenter reports back through loading, loadingFinish, updateCircleInfo, updateCircleMemberList,
 * showSnackbar and onCircleDeleted. A new picture comes from the camera or the gallery. Velodrome
 * routes the activity result to an annotated handler, and the image is center-cropped to 192 px
 * off the main thread. Turning on the ImageView's drawing cache marks the picture as changed, and
 * updateCircle uses that mark to upload it. In mode 0, updateCircle also runs in onDestroyView, so
 * edits are sent when the screen closes.
 */
package com.norvivan.client.alarmbutton.editcircle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.net.helper.ImageHelper;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.briledor.velodrome.Velodrome;
import com.briledor.velodrome.annotations.OnActivityResult;
import com.velletro.intents.MediaIntents;
import com.nostra13.universalimageloader.core.ImageLoader;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The cursor loader callbacks are used only to look up a gallery image's DATA column for
 * mImageUri, so its orientation can be read before the image is shown.
 */
public class EditCircleFragment extends NetworkFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = EditCircleFragment.class.getName();
    @InjectView(R.id.add_member_layout)
    MaterialRippleLayout addMember_View;
    @InjectView(R.id.loadingViewEditCircle)
    RelativeLayout loading_View;
    @InjectView(R.id.contentViewEditCircle)
    SwipeRefreshLayout content_View;
    @InjectView(R.id.delete_circle)
    Button deleteCircle;
    @InjectView(R.id.circle_edit_image)
    ImageView circleImage;
    @InjectView(R.id.circle_name)
    EditText circleName;
    @InjectView(R.id.circle_name_til)
    TextInputLayout circleName_til;
    @InjectView(R.id.edit_circle_text_1)
    TextView editCircleText1;
    @InjectView(R.id.edit_circle_text_2)
    TextView editCircleText2;
    @InjectView(R.id.member_list)
    RecyclerView memberList;
    /**
     * Set from MainActivity in onResume and on refresh. It stays null if the device was offline at
     * every resume, because loading is skipped then.
     */
    public Circle loadingCircle = null;
    /**
     * Replaced on every updateCircleMemberList call. The member click handler indexes this list by
     * adapter position, so it must be the same list the adapter was built with.
     */
    public List<CirclePermit> loadingCircleMembers = null;
    // 0: circle can be edited and deleted, 1: circle can only be left, 2: read only
    public int editingMode = -1;
    private EditCirclePresenter presenter;
    private Context mContext;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 101;
    private static final int LOADER_ID = 19;
    /**
     * Width and height, in pixels, of the square that every picked or captured photo is
     * center-cropped to.
     */
    private static final int PHOTO_SIZE = 192;
    int statusBarColor;
    Drawable actionBarColor;
    Bitmap bitmap;
    /**
     * Holds the URI from a gallery result. onCreateLoader queries it and onLoadFinished scales it,
     * so it must be set before restartLoader is called.
     */
    Uri mImageUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_circle, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getMainActivity casts this context, so it returns null until this line has run.
        mContext = getActivity();

        this.presenter = new EditCirclePresenter(this);

        ButterKnife.inject(this, view);

        FontHelper.changeFontToGothic(getActivity(), editCircleText1, 0);
        FontHelper.changeFontToGothic(getActivity(), deleteCircle, 0);
        FontHelper.changeFontToGothic(getActivity(), circleName, 0);
        FontHelper.changeFontToGothic(getActivity(), circleName_til, 1);
        FontHelper.changeFontToGothic(getActivity(), editCircleText2, 1);

        loading_View.setVisibility(RelativeLayout.INVISIBLE);
        content_View.setVisibility(RelativeLayout.VISIBLE);

        // A pull-to-refresh re-reads the circle from MainActivity, in case the current editing
        // circle has changed. loadingFinish then stops the spinner.
        content_View.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingCircle = (getMainActivity()).getCurrentEditingCircle();
                presenter.loadCircle(loadingCircle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        getMainActivity().setActionBarTitle(1, getString(R.string.group_setting), false);

        // When offline, neither loadingCircle nor editingMode is refreshed. They keep their
        // previous values, initially null and -1, and no mode-specific controls are set.
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        } else {
            loadingCircle = (getMainActivity()).getCurrentEditingCircle();

            // Mode 0 owns the circle, 1 can only leave it, 2 is read-only. Any other value leaves
            // the layout's default visibility.
            editingMode = (getMainActivity()).getEditingCircleAsIs();

            presenter.loadCircle(loadingCircle);

            if (editingMode == 0) {
                deleteCircle.setVisibility(Button.VISIBLE);
                deleteCircle.setText(getString(R.string.delete_group));
                addMember_View.setVisibility(View.VISIBLE);
            } else if (editingMode == 1) {
                deleteCircle.setVisibility(Button.VISIBLE);
                deleteCircle.setText(getString(R.string.leave_group));
                // Making the name field non-focusable stops non-owners from typing into it.
                // updateCircle then sees no name change.
                circleName.setFocusable(false);
                addMember_View.setVisibility(View.GONE);
            } else if (editingMode == 2) {
                deleteCircle.setVisibility(Button.GONE);
                circleName.setFocusable(false);
                addMember_View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {

        dismissKeyboard();

        // Only owners save on leaving the screen. updateCircle reads the name field and the
        // image's drawing cache, which are still bound at this point.
        if (editingMode == 0) {
            updateCircle();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends an update when the stored name is null, the typed name differs from it, or a new
     * picture was set, because only the picture handlers enable the drawing cache. An empty field
     * falls back to the stored name, or to the group_name string when none is stored. For example,
     * stored "Family" and an empty field gives "" ≠ "Family", so the update is sent with the name
     * "Family". If there is no cached bitmap, only the name is sent.
     */
    public void updateCircle() {
        if (loadingCircle.getCircleName() == null || !loadingCircle.getCircleName().equals(circleName.getText().toString()) || circleImage.isDrawingCacheEnabled()) {
            String name = circleName.getText().toString();

            if (TextUtils.isEmpty(name)) {
                if (loadingCircle.getCircleName() != null) {
                    name = loadingCircle.getCircleName();
                } else {
                    name = getString(R.string.group_name);
                }
            }

            // The drawing cache is the ImageView's rendered bitmap. Enabling it is the only way a
            // changed picture reaches the presenter.
            Bitmap cache = circleImage.getDrawingCache();

            if (cache != null) {
                presenter.update(loadingCircle, name, cache);
            } else {
                presenter.update(loadingCircle, name);
            }
        }
    }


    /**
     * Called by the presenter while a request runs. The keyboard is hidden so it does not sit over
     * the loading view.
     */
    public void loading() {

        dismissKeyboard();

        loading_View.setVisibility(RelativeLayout.VISIBLE);
        content_View.setVisibility(RelativeLayout.INVISIBLE);
    }

    /**
     * Also clears the swipe spinner, so a refresh started by a pull ends here too.
     */
    @Override
    public void loadingFinish() {
        loading_View.setVisibility(RelativeLayout.INVISIBLE);
        content_View.setVisibility(RelativeLayout.VISIBLE);
        content_View.setRefreshing(false);
    }

    /**
     * Checks the activity first, because this runs from onDestroyView and from presenter callbacks
     * that may arrive after the fragment has been detached. With no focused view there is no
     * keyboard window to close.
     */
    public void dismissKeyboard() {
        if (getActivity() != null && getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * Message codes 0, 3, 5 and 7 each map to a snackbar; any other code does nothing. Code 7 also
     * flags MainActivity to return to the circle screen and closes the update flow before showing
     * "group updated".
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() != null) {
            switch (MESSAGE_TYPE) {
                case 0:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                    break;
                case 3:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                    break;
                case 5:
                    getMainActivity().createSnackbar(R.string.circle_member_invited, this, 0);
                    break;
                case 7:
                    getMainActivity().COMING_TO_CIRCLE_FRAGMENT = true;
                    getMainActivity().onCloseUpdateCircle();
                    getMainActivity().createSnackbar(R.string.group_updated, this, 0);
                    break;
            }
        }
    }

    /**
     * No message code needs follow-up when its snackbar closes.
     */
    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {
            default:
                break;
        }
    }

    public MainActivity getMainActivity() {
        return (MainActivity) mContext;
    }

    /*****
     * Shows the loaded circle data, setting only the parts that exist
     ******/

    public void updateCircleInfo(Circle circle) {
        // A null name keeps whatever the field already holds. A null picture leaves the current
        // image in place.
        if (circle.getCircleName() != null)
            circleName.setText(circle.getCircleName());
        if (circle.getPicture() != null)
            ImageLoader.getInstance().displayImage(circle.getPicture().getUrl(), circleImage);
    }

    /**
     * Builds a new adapter on every call, passing editingMode so rows can render per mode. The
     * adapter uses the application context, while setActivity gives it the activity.
     */
    public void updateCircleMemberList(List<CirclePermit> permits) {
        loadingCircleMembers = permits;
        MembersAdapter adapter = new MembersAdapter(getMainActivity().getApplicationContext(), loadingCircleMembers, editingMode);
        adapter.setActivity(getMainActivity());
        adapter.setHasStableIds(true);
        memberList.setAdapter(adapter);
        memberList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));

        adapter.setOnClickListener(new MembersAdapter.OnClickListener() {
            @Override
            public void onClick(View imageView, final int position) {

                // Only owners can remove a member. In modes 1 and 2 the click is ignored.
                if (editingMode == 0)
                    presenter.deleteMember(loadingCircleMembers.get(position));

            }
        });
    }

    /*****
     * add new member event
     ******/

    @OnClick(R.id.add_member_layout)
    public void addMember() {

        Log.v("TEST", "Add new member view");
        getMainActivity().openAddNewMember();
    }

    /*****
     * Delete circle or Leave circle event
     ******/

    @OnClick(R.id.delete_circle)
    public void deleteCircle() {
        // Passes MainActivity's current circle and mode rather than this fragment's fields, so the
        // presenter decides between deleting (mode 0) and leaving the circle.
        presenter.deleteCircle(getMainActivity().getCurrentEditingCircle(), getMainActivity().getEditingCircleAsIs());
    }

    /**
     * The snackbar text follows this fragment's editingMode: "deleted" for the owner, "left"
     * otherwise. The current circle and permit are then cleared before closing, so the next screen
     * does not reopen the removed circle.
     */
    public void onCircleDeleted() {
        if (getMainActivity() != null) {
            if (editingMode == 0)
                getMainActivity().createSnackbar(R.string.group_deleted, this, -1);
            else
                getMainActivity().createSnackbar(R.string.left_group, this, -1);

            getMainActivity().COMING_TO_CIRCLE_FRAGMENT = true;
            getMainActivity().setCurrentCircle(null);
            getMainActivity().setCurrentEditingCirclePermit(null);

            getMainActivity().onCloseEditCircle();
        }

    }

    /**
     * Same cleanup and close as onCircleDeleted, but without a snackbar.
     */
    public void onCircleAlreadyDeleted() {
        if (getMainActivity() != null) {

            getMainActivity().COMING_TO_CIRCLE_FRAGMENT = true;
            getMainActivity().setCurrentCircle(null);
            getMainActivity().setCurrentEditingCirclePermit(null);

            getMainActivity().onCloseEditCircle();
        }

    }

    /*****
     * Circle Image change Event
     ******/

    @OnClick(R.id.circle_edit_image)
    public void onPictureClicked() {
        // Only owners get the camera/album choice. In other modes a tap on the picture does
        // nothing.
        if (editingMode == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    MainActivity activity = (MainActivity) getActivity();

                    // If no app can take the picture, or the file can't be created, the dialog
                    // closes with no further effect.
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

                            Uri mUri = Uri.fromFile(photoFile);

                            // The URI and path are kept on the activity, not the fragment, because
                            // onCameraPhotoResult reads the path back from there once the camera
                            // returns.
                            activity.setCapturedImageURI(mUri);
                            activity.setCurrentPhotoPath(mUri.getPath());

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getCapturedImageURI());

                            getMainActivity().putPreference("go_to_camera", "true");

                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }
            })
                    .setNegativeButton(R.string.album, (dialog, which) -> {

                        getMainActivity().putPreference("go_to_camera", "true");
                        startActivityForResult(MediaIntents.newSelectPictureIntent(), SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
                    });
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Velodrome calls the @OnActivityResult method whose request code and result code both
        // match. Cancelled or failed results reach no handler.
        Velodrome.handleResult(this, requestCode, resultCode, data);
    }

    @OnActivityResult(resultCode = Activity.RESULT_OK, value = SELECT_PHOTO_ACTIVITY_REQUEST_CODE)
    public void onSelectPhotoResult(Intent data) {
        onGalleryPhotoResult(data);
    }

    @OnActivityResult(resultCode = Activity.RESULT_OK, value = CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
    public void onTakePhotoResult(Intent data) {
        onCameraPhotoResult(data);
    }

    @DebugLog
    private void onGalleryPhotoResult(Intent data) {

        // Tries the returned URI first. Without one, it falls back to a bitmap in the "data"
        // extra; if that bitmap is also absent, the result is dropped.
        if (data != null) {
            mImageUri = data.getData();
            Log.i(TAG, "onPhotoResult: data.uri:" + mImageUri);
            if (mImageUri == null) {
                Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                if (photo == null) {
                    Log.i(TAG, "onPhotoResult: capture image failed");
                    return;
                } else {
                    Log.i(TAG, "onPhotoResult: picture will be scaled");
                }
                Log.i(TAG, "onPhotoResult: photo:" + photo);
                ImageHelper.scaleCenterCropObservable(photo, PHOTO_SIZE, PHOTO_SIZE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(scaled -> {
                            // Enabling the cache must happen before updateCircle, or updateCircle
                            // would see no picture change.
                            circleImage.setDrawingCacheEnabled(true);
                            circleImage.setImageBitmap(scaled);
                            updateCircle();
                        }, throwable -> throwable.printStackTrace());
            } else {
                Log.i(TAG, "onPhotoResult: data uri is not null, restart loader");
                // Restarting the loader runs onCreateLoader with the mImageUri just set.
                // onLoadFinished then scales and rotates the image.
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            }

        }


    }

    @DebugLog
    private void onCameraPhotoResult(Intent data) {
        // The intent's data is not read. The photo comes from the path stored on the activity
        // before the camera was launched.
        MainActivity activity = (MainActivity) getActivity();

        String photoPath = activity.getCurrentPhotoPath();
        if (photoPath != null) {
            // Decoding, with its retries, runs off the main thread; the scaled photo is set on it.
            Observable.just(photoPath).subscribeOn(Schedulers.io()).subscribe(path -> {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap photo = BitmapFactory.decodeFile(photoPath, options);
                int countRepeat = 0;
                // The camera may not have finished writing the file. Decoding is retried once a
                // second, up to 5 more times (about 5 s), on the io thread.
                while (photo == null) {
                    if (countRepeat == 5) {
                        return;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    photo = BitmapFactory.decodeFile(photoPath, options);
                    countRepeat++;
                }
                if (photo == null) {
                    Log.i(TAG, "onPhotoResult: capture image failed");
                    return;
                } else {
                    Log.i(TAG, "onPhotoResult: picture will be scaled");
                }


                // The scaled image is set without calling updateCircle. For owners it is sent
                // later, from onDestroyView, because the drawing cache is now enabled.
                ImageHelper.scaleCenterCropObservable(photo, PHOTO_SIZE, PHOTO_SIZE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(scaled -> {
                            circleImage.setDrawingCacheEnabled(true);
                            circleImage.setImageBitmap(scaled);
                        }, throwable -> throwable.printStackTrace());

            });
        } else {
            Log.i(TAG, "onPhotoResult: no photo taken, restart loader");
            // With no stored path, the loader is rerun against whatever mImageUri currently holds.
            getLoaderManager().restartLoader(LOADER_ID, null, this);

        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader");

        // Only the file-path column is requested. ImageHelper.getImageOrientation reads the
        // orientation from this cursor.
        String[] proj = {MediaStore.Images.Media.DATA};

        return new CursorLoader(getActivity(), mImageUri, proj, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.i(TAG, "onLoadFinished");
        // Checked so that only the gallery lookup loader drives the picture update.
        if (loader.getId() == LOADER_ID) {

            int orientation = ImageHelper.getImageOrientation(data);
            Log.i(TAG, "orientation " + orientation);
            // The orientation is taken from the cursor before the async chain, so the lambda
            // captures it. The image is then scaled first and rotated second, on the io scheduler.
            ImageHelper.scaleCenterCropObservable(mImageUri, getActivity().getContentResolver(), PHOTO_SIZE, PHOTO_SIZE)
                    .map(scaled -> ImageHelper.rotateBitmap(scaled, orientation))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rotated -> {
                        circleImage.setDrawingCacheEnabled(true);
                        circleImage.setImageBitmap(rotated);

                        updateCircle();
                    }, throwable -> throwable.printStackTrace());

            // Destroying the loader after one delivery stops the same cursor from being
            // redelivered later and reapplying this picture.
            getLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    /**
     * No cursor is kept after onLoadFinished, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
