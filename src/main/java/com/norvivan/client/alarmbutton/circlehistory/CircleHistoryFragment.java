/*
 * Shows a circle's log history as a paged list drawn bottom-up, and lets the user send a location
 * message with optional text and an optional compressed photo. A short tap on the buddy image
 * sends at once. A long press starts a cancellable nine-second countdown that then sends with a
 * different flag. onViewCreated binds the views and wires the text watcher. onResume reads the
 * current circle and permit from MainActivity and closes the fragment if either is missing;
 * otherwise it sets disableSending and drops any attached image. Camera and gallery results are
 * routed through Velodrome to the annotated handlers, and each successful path compresses the
 * image off the main thread, then stores it in stored and sets imageUploadLayoutShown, which the
 * send methods check. New records from the presenter or from push messages are inserted at the top
 * of the list when they belong to the circle being viewed.
 */
package com.norvivan.client.alarmbutton.circlehistory;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.base.IDataAdapter;
import com.norvivan.client.alarmbutton.base.view.BaseSwipeToRefreshLoadMoreFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.domain.entity.LogRecord;
import com.briledor.velodrome.Velodrome;
import com.briledor.velodrome.annotations.OnActivityResult;
import com.velletro.intents.MediaIntents;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import hugo.weaving.DebugLog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CircleHistoryFragment
        extends BaseSwipeToRefreshLoadMoreFragment<SwipyRefreshLayout, List<LogRecord>, CircleHistoryView, CircleHistoryPresenter>
        implements CircleHistoryView, SwipyRefreshLayout.OnRefreshListener, CircleHistoryAdapter.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>{

    private static final String TAG = CircleHistoryFragment.class.getName();

    /**
     * Page size returned by getPageSize; paging starts at page 0, as getFirstPage returns.
     */
    private static final int LIMIT = 20;
    /**
     * Id of the gallery cursor loader; onLoadFinished acts only on a loader with this id.
     */
    private static final int LOADER_ID = 19;
    private static final int PHOTO_SIZE = 192;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 101;

    private Context mContext;
    private CircleHistoryAdapter adapter;
    /**
     * True only while a compressed bitmap is held in stored and the preview layout is visible; it
     * decides whether a send goes through uploadImageMessage with the bitmap or through
     * sendLogRecord with text only.
     */
    private boolean imageUploadLayoutShown = false;
    /**
     * Set in onResume for a pro circle whose permit is unused; while true, the buddy image, the
     * upload button and the message box show the cannot-send dialog instead of acting.
     */
    private boolean disableSending = false;
    /**
     * Message types passed to createSnackbar together with this fragment, and matched in
     * showSnackbar and onCloseSnackbar.
     */
    private final int NO_INTERNET_CONNECTION = 0;
    private final int CONNECTION_FAILED = 3;
    private final int CIRCLE_MEMBER_INVITED = 5;
    /**
     * Time of the last accepted short tap, in milliseconds since the epoch; 0 means no tap has
     * been accepted yet.
     */
    long lastPressedTime = 0L;
    /**
     * Countdown started by a long press; onAlertDialogCancel and onAlertDialogSend cancel it so
     * onFinish cannot send a second time.
     */
    CountDownTimer alertSendingTimer = null;

    @InjectView(R.id.virtual_buddy)
    ImageView virtualBuddy;
    @InjectView(R.id.image_upload_layout)
    RelativeLayout imageUploadLayout;
    @InjectView(R.id.image_upload_btn)
    MaterialRippleLayout imageUploadButtonRipple;
    @InjectView(R.id.image_upload_btn_img)
    ImageView imageUploadButton;
    @InjectView(R.id.image_upload)
    ImageView imageUpload;
    @InjectView(R.id.image_upload_zoom_guide)
    ImageView imageUploadZoomGuide;
    /**
     * Zoom handler for the preview image; it is built once in onViewCreated and must be updated
     * after each new bitmap so its scaling fits the new image.
     */
    PhotoViewAttacher imageUploadAttacher;
    @InjectView(R.id.share_location_text)
    EditText shareLocationEditText;
    @InjectView(R.id.character_count_share_location)
    TextView characterCount;
    TextWatcher shareLocationEditTextListener;
    Uri mImageUri;
    /**
     * Compressed photo waiting to be sent; removeUploadedImage recycles it and sets it back to
     * null.
     */
    Bitmap stored = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        // Invalidating makes onCreateOptionsMenu run again, so the menu reflects the current
        // do-not-disturb preference.
        getActivity().invalidateOptionsMenu();

        // getMainActivity casts this field, so it must be set before any call that goes through
        // MainActivity.
        mContext = getActivity();

        // Every bound view used below is null until this injection runs.
        ButterKnife.inject(this, view);

        FontHelper.changeFontToGothic((Activity)mContext, emptyView, 1);
        FontHelper.changeFontToGothic(getActivity(), shareLocationEditText, 1);
        FontHelper.changeFontToGothic(getActivity(), characterCount, 1);

        imageUploadAttacher = new PhotoViewAttacher(imageUpload);
        imageUploadLayout.setVisibility(View.GONE);
        imageUploadLayoutShown = false;

        // reverseLayout is true, so position 0 is drawn at the bottom; inserting at 0 and
        // scrolling to 0 in showNewRecordOnList shows the newest record at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, true);
        emptyRecyclerView.setLayoutManager(layoutManager);

        adapter = new CircleHistoryAdapter();
        adapter.setOnClickListener(this);
        emptyRecyclerView.setAdapter(adapter);

        shareLocationEditTextListener = new TextWatcher() {
            // Carries the fact that a newline was just typed from onTextChanged to
            // afterTextChanged, where the text can be edited.
            boolean changed = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A newline at the end is taken as "done": the cursor is hidden, the keyboard
                // closed and the text marked for trimming. For example, typing Enter after "hello"
                // leaves "hello" and shows "5/50".
                if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) {
                    shareLocationEditText.scrollTo(0, shareLocationEditText.getBottom());
                    shareLocationEditText.setCursorVisible(false);
                    shareLocationEditText.clearFocus();
                    dismissKeyboard();
                    changed = true;
                } else {
                    // The counter shows the length out of 50, for example "abc" gives "3/50"; this
                    // watcher does not itself stop input at 50.
                    characterCount.setText(shareLocationEditText.getText().toString().length() + "/50");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (changed) {
                    changed = false;

                    // setText fires this same watcher, so it is detached around the edit;
                    // otherwise the watcher would run again on its own change.
                    removeListenersForEditText();

                    shareLocationEditText.setText(s.toString().trim());
                    characterCount.setText(shareLocationEditText.getText().toString().length() + "/50");

                    addBackListenersForEditText();
                }
            }
        };
        // removeListenersForEditText and addBackListenersForEditText must stay paired; an extra
        // add would attach the watcher twice and run every callback twice.
        addBackListenersForEditText();

        shareLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While sending is disabled, a tap makes the box unfocusable so no typing can
                // start, and shows the cannot-send dialog.
                if(v.getId() == shareLocationEditText.getId() && disableSending){
                    shareLocationEditText.setFocusable(false);
                    dismissKeyboard();
                    createDialog(R.string.cannot_send_title, R.string.cannot_modify_company_circle_message_3);
                }else{
                    shareLocationEditText.setCursorVisible(true);
                }
            }
        });
    }

    public void removeListenersForEditText(){
        shareLocationEditText.removeTextChangedListener(shareLocationEditTextListener);
    }

    public void addBackListenersForEditText(){
        shareLocationEditText.addTextChangedListener(shareLocationEditTextListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from piling up each time the menu is rebuilt after
        // invalidateOptionsMenu.
        menu.clear();
        if(getMainActivity().getPreferenceInBoolean("do_not_disturb")){
            inflater.inflate(R.menu.menu_circle_history_dnd, menu);
        }else{
            inflater.inflate(R.menu.menu_circle_history, menu);
        }
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    public void close(){
        getMainActivity().onCloseCircleHistoryFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both the circle and its permit are needed below, so the fragment closes through
        // MainActivity if either is missing.
        if(getMainActivity().getCurrentEditingCircle() == null || getMainActivity().getCurrentEditingCirclePermit() == null){
            close();
        }else{
            boolean isProCircle = getMainActivity().getCurrentEditingCircle().getProCircle();

            if(isProCircle){
                imageUploadButtonRipple.setVisibility(View.VISIBLE);

                // Any image attached earlier is dropped on every resume, for both pro and ordinary
                // circles.
                removeUploadedImage();

                // A pro circle whose permit has not been used blocks all sending from this screen.
                if(!getMainActivity().getCurrentEditingCirclePermit().isPermitUsed()){
                    disableSending = true;
                }
            }else{
                imageUploadButtonRipple.setVisibility(View.GONE);

                removeUploadedImage();
            }

            getMainActivity().setActionBarTitle(1, getString(R.string.group_history), false);

            dismissKeyboard();

            if(getMainActivity().getCurrentEditingCircle() == null ||
                    getMainActivity().getCurrentEditingCircle().getCircleName() == null){
                getMainActivity().setActionBarTitle(1, getString(R.string.group_history), false);
            }else{
                if(getMainActivity().getCurrentEditingCircle().getProCircle()){
                    getMainActivity().setActionBarTitle(1, getMainActivity().getCurrentEditingCircle().getCircleName(), false);
                }else{
                    getMainActivity().setActionBarTitle(1, getMainActivity().getCurrentEditingCircle().getCircleName(), false);
                }
            }

            // Connectivity is checked only here on resume; a later loss of network shows no
            // snackbar from this method.
            if(!isInternetAvailable()){
                getMainActivity().createSnackbar(R.string.no_internet_access, this, NO_INTERNET_CONNECTION);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The argument is not read; the keyboard is hidden either way.
        showSoftwareKeyboard(false);
        // Cancelling the countdown here keeps an alert from being sent after the fragment has left
        // its activity.
        onAlertDialogCancel();
    }

    /**
     * Stops the pending alert without sending it and hides the overlay.
     */
    public void onAlertDialogCancel(){
        if(alertSendingTimer != null)
            alertSendingTimer.cancel();
        getMainActivity().hideAlertDialogLayer();
    }

    /**
     * Sends the alert at once instead of waiting for the countdown to finish.
     */
    public void onAlertDialogSend(){
        if(alertSendingTimer != null)
            alertSendingTimer.cancel();
        sendAlert();
    }

    protected void showSoftwareKeyboard(boolean showKeyboard){
        // Acts only with an attached activity whose focused view has a window token; otherwise it
        // does nothing.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            Activity activity = getActivity();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void clearMessageBox(){
        // The null check covers calls made before the views are bound; after clearing, the counter
        // reads "0/50" and any attached image is dropped.
        if(shareLocationEditText != null){
            dismissKeyboard();

            shareLocationEditText.setText("");
            shareLocationEditText.setCursorVisible(false);
            shareLocationEditText.clearFocus();
            characterCount.setText(shareLocationEditText.getText().toString().length() + "/50");

            removeUploadedImage();
        }
    }

    @Override
    public void onDestroyView() {
        dismissKeyboard();
        super.onDestroyView();
    }

    public void dismissKeyboard(){
        // Hides the keyboard only when the activity has a focused view to take the window token
        // from.
        if(getActivity()!=null && getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)!=null
                && getActivity().getCurrentFocus()!=null){
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSnackbar(int MESSAGE_TYPE){
        if(getMainActivity() != null){
            // A type other than the three constants shows nothing.
            switch (MESSAGE_TYPE){
                case NO_INTERNET_CONNECTION:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, NO_INTERNET_CONNECTION);
                    break;
                case CONNECTION_FAILED:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, CONNECTION_FAILED);
                    break;
                case CIRCLE_MEMBER_INVITED:
                    getMainActivity().createSnackbar(R.string.circle_member_invited, this, CIRCLE_MEMBER_INVITED);
                    break;
            }
        }
    }

    public void onCloseSnackbar(int MESSAGE_TYPE){
        switch (MESSAGE_TYPE){
            case NO_INTERNET_CONNECTION:
                break;
            case CONNECTION_FAILED:
                break;
            case CIRCLE_MEMBER_INVITED:
                break;
        }
    }

    public MainActivity getMainActivity(){
        // Returns null before onViewCreated sets mContext, and the cast fails if the host activity
        // is not a MainActivity.
        return (MainActivity) mContext;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_circle_history;
    }

    @Override
    protected IDataAdapter<List<LogRecord>> getIDataAdapter() {
        return adapter;
    }

    @Override
    protected int getFirstPage() {
        return 0;
    }

    @Override
    protected int getPageSize() {
        return LIMIT;
    }

    @Override
    public CircleHistoryPresenter createPresenter() {
        return new CircleHistoryPresenter(this);
    }

    @Override
    public void onClick(View itemView, int position) {

        // The whole loaded list goes to MainActivity together with the tapped position, so the
        // details screen can open that record within the same list.
        getMainActivity().setHistoryRecords(adapter.getData());

        Bundle bundle = new Bundle();
        bundle.putInt("clickedItem", position);
        bundle.putString("viewTitle", getString(R.string.group_history));

        getMainActivity().openHistoryDetails(bundle, false);
    }

    @Override
    public void onLikeClick(View itemView, int position) {
        // The presenter gets the full list and the position, so it can find the record to like.
        presenter.like(adapter.getData(), position);
    }

    @Override
    public void onLikeListClick(View itemView, int position) {
        presenter.likeList(adapter.getData(), position);
    }

    public boolean isInternetAvailable()  {
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    @OnClick(R.id.virtual_buddy)
    public void buddyClicked(){

        if(disableSending){
            dismissKeyboard();
            createDialog(R.string.cannot_send_title, R.string.cannot_modify_company_circle_message_3);
        }else{
            dismissKeyboard();

            Log.v("TEST", "Short click buddy");
            long currentPressedTime = System.currentTimeMillis();

            // Accepts the first tap, or one more than 1000 ms after the last accepted tap. For
            // example, with the last tap at 5000, a tap at 5800 is ignored and one at 6001 is
            // accepted; ignored taps do not move the timestamp.
            if(lastPressedTime == 0L || ((currentPressedTime - lastPressedTime) > 1000)){
                lastPressedTime = currentPressedTime;

                Buddy buddy = new Buddy();
                buddy.setShareLocation();
                buddy.setVersion("3.0.0");

                // With an image attached, the text goes as its caption through uploadImageMessage;
                // otherwise it goes as a plain log record. A short tap passes 0 where sendAlert
                // passes 1.
                if(imageUploadLayoutShown){
                    presenter.uploadImageMessage(buddy, shareLocationEditText.getText().toString(), stored, 0);
                }else{
                    getMainActivity().getPresenter().sendLogRecord(buddy, "App", 0, shareLocationEditText.getText().toString(),  this, null);
                }
            }
        }
    }

    @OnLongClick(R.id.virtual_buddy)
    public boolean buddyLongClicked(){
        if(disableSending){
            dismissKeyboard();
            createDialog(R.string.cannot_send_title, R.string.cannot_modify_company_circle_message_3);
            // Returning false leaves the long press unconsumed, so the view does not treat it as
            // handled.
            return false;
        }
        else {
            Log.v("TEST", "Long click buddy");

            dismissKeyboard();

            getMainActivity().showAlertDialogLayer();
            // Counts 9000 ms in 1000 ms ticks; onTick does nothing, and onFinish sends the alert
            // unless one of the cancel paths stopped the timer first.
            alertSendingTimer = new CountDownTimer(9000, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    sendAlert();
                }
            }.start();

            return true;
        }
    }

    public void sendAlert(){
        // Hides the overlay before building the message; the send branches match buddyClicked but
        // pass 1 instead of 0.
        getMainActivity().hideAlertDialogLayer();

        Buddy buddy = new Buddy();
        buddy.setShareLocation();
        buddy.setVersion("3.0.0");

        if(imageUploadLayoutShown){
            presenter.uploadImageMessage(buddy, shareLocationEditText.getText().toString(), stored, 1);
        }else{
            getMainActivity().getPresenter().sendLogRecord(buddy, "App", 1, shareLocationEditText.getText().toString(),  this, null);
        }
    }

    @OnClick(R.id.image_upload_remove)
    public void removeUploadedImage(){
        // Does nothing when no image is attached. Otherwise it recycles the bitmap, then restores
        // the plain hint, hides the preview and resets the upload icon.
        if(imageUploadLayoutShown){
            imageUploadLayoutShown = false;

            if(stored != null){
                stored.recycle();
            }

            stored = null;
            shareLocationEditText.setHint(R.string.share_location_button_new);

            imageUploadLayout.setVisibility(View.GONE);

            imageUploadButton.setImageDrawable(getResources().getDrawable(R.drawable.upload));

            imageUpload.setDrawingCacheEnabled(false);
            imageUpload.setImageBitmap(null);
            imageUpload.invalidate();
        }
    }

    @OnClick(R.id.image_upload_btn)
    public void imageUploadClicked(){

        if(disableSending){
            dismissKeyboard();
            createDialog(R.string.cannot_send_title, R.string.cannot_modify_company_circle_message_3);
        }else{
            // The camera or album choice is offered only when no image is attached; with an image
            // present the button does nothing.
            if(!imageUploadLayoutShown) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        MainActivity activity = (MainActivity) getActivity();

                        // The camera is launched only if an app can handle the intent and
                        // MainActivity can create a target file; an IOException leaves photoFile
                        // null, so nothing starts.
                        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

                            File photoFile = null;
                            try {
                                photoFile = activity.createImageFile();
                            } catch (IOException ex) {
                            }

                            if (photoFile != null) {
                                Uri fileUri = Uri.fromFile(photoFile);
                                // The file path is kept on MainActivity because the camera writes
                                // to the EXTRA_OUTPUT file, and onCameraPhotoResult reads the path
                                // from there rather than from the result intent.
                                activity.setCapturedImageURI(fileUri);
                                activity.setCurrentPhotoPath(fileUri.getPath());

                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getCapturedImageURI());
                                getMainActivity().putPreference("go_to_camera", "true");
                                startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                            }
                        }
                    }

                }).setNegativeButton(R.string.album, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMainActivity().putPreference("go_to_camera", "true");
                        startActivityForResult(MediaIntents.newSelectPictureIntent(), SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
                    }
                });

                builder.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Velodrome dispatches the result to the method below whose annotation matches the request
        // code and result code.
        Velodrome.handleResult(this, requestCode, resultCode, data);
    }

    /**
     * Only RESULT_OK results reach these handlers; a cancelled pick or capture is dropped.
     */
    @OnActivityResult(resultCode = Activity.RESULT_OK,
            value   = SELECT_PHOTO_ACTIVITY_REQUEST_CODE)
    public void onSelectPhotoResult(Intent data) {
        onGalleryPhotoResult(data);
    }

    @OnActivityResult(resultCode = Activity.RESULT_OK,
            value = CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
    public void onTakePhotoResult(Intent data) {
        onCameraPhotoResult(data);
    }

    @DebugLog
    private void onGalleryPhotoResult(Intent data){
        // A URI in the result is resolved to a file path by the cursor loader. Without one, the
        // bitmap in the "data" extra is written to a JPEG file in the app's files folder and
        // compressed from there.
        if (data != null) {

            mImageUri = data.getData();

            Log.i(TAG, "onPhotoResult: data.uri:" + mImageUri);

            if (mImageUri == null) {
                Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");

                if (photo == null) {
                    Log.i(TAG, "onPhotoResult: capture image failed");
                } else {
                    Log.i(TAG, "onPhotoResult: picture will be ziped");
                    // write the photo to a file, then scale it down
                    File f = new File(getActivity().getApplicationContext().getFilesDir(), "2.jpeg");

                    try {

                        FileOutputStream out = new FileOutputStream(f);
                        // Quality 100 keeps the intermediate file as close to the picked bitmap as
                        // the format allows before Compressor scales it.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                        // Compression runs on the io scheduler, and results are observed on the
                        // main thread because the lambda updates views.
                        Compressor.getDefault(getActivity())
                                .compressToBitmapAsObservable(f)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(scaled -> {
                                    if (scaled != null) {
                                        Log.i(TAG, "onLoadFinished: s_w=" + scaled.getWidth() + ", s_h=" + scaled.getHeight());

                                        imageUploadLayoutShown = true;
                                        stored = scaled;
                                        imageUploadLayout.setVisibility(View.VISIBLE);
                                        imageUploadButton.setImageDrawable(getResources().getDrawable(R.drawable.upload_active));
                                        imageUpload.setDrawingCacheEnabled(false);
                                        imageUpload.setImageBitmap(scaled);
                                        imageUpload.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        imageUploadAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        imageUploadAttacher.update();
                                    }
                                }, throwable -> {
                                    // Errors are only printed; the preview and the send state stay
                                    // as they were.
                                    throwable.printStackTrace();
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Do this work using a backgrounded thread
                Log.i(TAG, "onPhotoResult: data uri is not null, restart loader");
                // restartLoader, unlike initLoader, discards an earlier load with the same id, so
                // the query runs again for the new mImageUri.
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @DebugLog
    private void onCameraPhotoResult(Intent data){
        MainActivity activity = (MainActivity) getActivity();
        // The path was stored when the camera was launched; null means no file was prepared, so
        // there is nothing to compress.
        String currentPhotoPath = activity.getCurrentPhotoPath();

        if (currentPhotoPath == null) {
            Log.i(TAG, "onPhotoResult: capture image failed");
        } else {
            Log.i(TAG, "onPhotoResult: picture will be ziped");

            Compressor.getDefault(getActivity())
                    .compressToBitmapAsObservable(new File(currentPhotoPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(scaled -> {
                        if (scaled != null) {
                            Log.i(TAG, "onLoadFinished: s_w=" + scaled.getWidth() + ", s_h=" + scaled.getHeight());

                            imageUploadLayoutShown = true;
                            stored = scaled;
                            shareLocationEditText.setHint(R.string.image_caption_new);
                            imageUploadLayout.setVisibility(View.VISIBLE);
                            imageUploadButton.setImageDrawable(getResources().getDrawable(R.drawable.upload_active));
                            imageUpload.setDrawingCacheEnabled(false);
                            imageUpload.setImageBitmap(scaled);
                            imageUpload.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageUploadAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageUploadAttacher.update();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        // Queries the DATA column on the calling thread through loadInBackground. It returns null
        // when the query yields no cursor or no rows, and throws if the column is absent.
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        return cursor.moveToFirst() ? cursor.getString(column_index) : null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Timber.d("onCreateLoader");
        // Queries the same DATA column for mImageUri, which onGalleryPhotoResult sets before
        // restarting this loader.
        return new android.support.v4.content.CursorLoader(getActivity(), mImageUri,
                new String[] {MediaStore.Images.Media.DATA},
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Timber.d("onLoadFinished");
        switch (loader.getId()) {
            case LOADER_ID:
                // The path is read through getRealPathFromURI with mImageUri, not from the cursor
                // passed in.
                final String imagePath = getRealPathFromURI(mImageUri);
                if (imagePath == null) {
                    Log.i(TAG, "onLoadFinished: image path not found");
                    // The loader is destroyed on both the failure and success paths, so a finished
                    // load is not delivered again and the next gallery pick starts a fresh query.
                    this.getLoaderManager().destroyLoader(LOADER_ID);
                    break;
                }
                final File imageFile = new File(imagePath);

                Compressor.getDefault(getActivity())
                        .compressToBitmapAsObservable(imageFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(scaled -> {
                            if (scaled != null) {
                                Log.i(TAG, "onLoadFinished: s_w=" + scaled.getWidth() + ", s_h=" + scaled.getHeight());

                                imageUploadLayoutShown = true;
                                stored = scaled;
                                shareLocationEditText.setHint(R.string.image_caption_new);
                                imageUploadLayout.setVisibility(View.VISIBLE);
                                imageUploadButton.setImageDrawable(getResources().getDrawable(R.drawable.upload_active));
                                imageUpload.setDrawingCacheEnabled(false);
                                imageUpload.setImageBitmap(scaled);
                                imageUpload.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageUploadAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageUploadAttacher.update();

                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });

                this.getLoaderManager().destroyLoader(LOADER_ID);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Adds a new log record to the top of the list if it belongs to the circle being viewed
     */
    public void showNewRecordOnList(LogRecord log) {

        // A pro-circle id takes precedence over a plain circle id; a record with neither is
        // ignored.
        String circleId = "";
        if(log.getProCircle() != null){
            circleId = log.getProCircle().getObjectId();
        }else if(log.getCircle() != null){
            circleId = log.getCircle().getObjectId();
        }else{
            return;
        }

        // Only records for the circle being viewed are shown; that circle is marked read, and the
        // record goes in at position 0, which the reversed layout draws at the bottom.
        if(circleId.equals(getMainActivity().getCurrentEditingCircle().getObjectId())){
            getMainActivity().makeCircleRead(circleId);
            adapter.getData().add(0, log);
            adapter.notifyItemInserted(0);
            emptyRecyclerView.scrollToPosition(0);
        }
    }

    public void showNewRecordOnList(JSONObject message) {

        // Push messages are converted only while the fragment is visible; messages that arrive at
        // other times are not added here.
        if(isVisible()){
            Log.v("TEST", "Push message will be converted to a new log.");
            Log.v("TEST", message.toString());

            // The presenter turns the JSON into a log record.
            presenter.convertJSONToCircleLog(message);
        }
    }

    public void createDialog(int title, int message){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setMessage(getResources().getString(message)).setTitle(getResources().getString(title));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();

        // The title and message views are looked up by their platform ids only after show(), since
        // the dialog builds its views then; they are recoloured and given the Gothic font.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);

        // Change line spacing of message box
        messageTv.setLineSpacing(0, 1.3f);
    }
}
