/*
 * Shows location records on a map as framed avatar markers, lets the user pick from a spinner the
 * circle that receives their messages, and sends a short text, optionally with a compressed photo,
 * as a share on tap or as an alert after a long press and a nine-second countdown. When the map is
 * ready, the presenter is asked for circles. updateCircleLists then fills the spinner and asks for
 * members, whose records arrive one at a time, each placement requesting the next. The markers and
 * logs lists stay index-aligned, and each marker's snippet packs its info-window fields as
 * newline-separated text that pin writes and the adapter parses.
 */
package com.norvivan.client.alarmbutton.map;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.prospinner.ProSpinner;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.Picture;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.briledor.velodrome.Velodrome;
import com.briledor.velodrome.annotations.OnActivityResult;
import com.velletro.intents.MediaIntents;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseUser;

import hugo.weaving.DebugLog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CircleMapFragment extends NetworkFragment implements ProSpinner.OnSelectedItemListener, OnMapReadyCallback, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = CircleMapFragment.class.getName();

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 101;
    private static final int PHOTO_SIZE = 192;
    /**
     * Identifies the cursor loader that is restarted after a gallery pick with a content Uri;
     * onLoadFinished acts only for this id and destroys the loader afterwards, so each new pick
     * builds a fresh one.
     */
    private static final int LOADER_ID = 19;
    /**
     * Created in onViewCreated and set to null in onDestroy; the image-loader callbacks test it
     * for null, so records whose images finish loading after destruction are dropped instead of
     * touching a dead fragment.
     */
    private CircleMapPresenter presenter;

    /**
     * Holds two children, at index 0 and 1; flipView toggles between them, and onResume chooses
     * the flip button icon from whichever child is displayed.
     */
    @InjectView(R.id.viewFlipper)
    ViewFlipper flipper;

    @InjectView(R.id.circle_spinner)
    ProSpinner circleSpinner;

    @InjectView(R.id.character_count_share_location)
    TextView characterCount;

    @InjectView(R.id.share_location_text)
    EditText shareLocationEditText;

    @InjectView(R.id.sending_circle_instruction)
    TextView sendingCircleInstructionTv;

    @InjectView(R.id.flip_view)
    ImageView btnFlipView;

    @InjectView(R.id.virtual_buddy)
    ImageView virtualBuddy;

    @InjectView(R.id.image_upload_layout)
    RelativeLayout imageUploadLayout;

    @InjectView(R.id.image_upload_btn)
    MaterialRippleLayout imageUploadButtonRipple;

    @InjectView(R.id.image_upload_btn_img)
    ImageView imageUploadButton;

    @InjectView(R.id.image_upload_zoom_guide)
    ImageView imageUploadZoomGuide;

    @InjectView(R.id.image_upload)
    ImageView imageUpload;
    /**
     * Pinch-zoom helper bound to imageUpload in onViewCreated; after every new preview bitmap it
     * gets the same scale type and an update call so it matches the image.
     */
    PhotoViewAttacher imageUploadAttacher;


    private Random rand = null;

    /**
     * Kept as a field so it can be detached and re-attached around programmatic setText calls,
     * which would otherwise fire it again.
     */
    TextWatcher shareLocationEditTextListener;

    /**
     * True while a compressed photo sits in stored and its preview is visible; both send paths use
     * it to choose an image upload over a plain log record, and removeUploadedImage does nothing
     * while it is false.
     */
    private boolean imageUploadLayoutShown = false;

    /**
     * A partition of permits built by updateCircleLists: non-pro circles created by the current
     * user, non-pro circles created by someone else, and pro circles that have a parent.
     */
    private List<CirclePermit> ownCircles = null;
    private List<CirclePermit> friendCircles = null;
    private List<CirclePermit> companyCircles = null;
    /**
     * Stay -1 until the first updateCircleLists call. companyCircleSize chooses behaviour
     * elsewhere: exactly 0 sends selections to the normal handler, any other value (including -1)
     * to the pro handler, while showNewRecordOnMap uses the circle path only when it is above 0.
     */
    private int ownCircleSize = -1;
    private int friendCircleSize = -1;
    private int companyCircleSize = -1;

    /**
     * dataset and datasetPermits are parallel: row i of the spinner shows dataset.get(i), and
     * datasetPermits.get(i) is that row's permit, or null for row 0 and the section header rows.
     */
    public List<CirclePermit> permits = null;
    public List<String> dataset = null;
    public List<CirclePermit> datasetPermits = null;


    @InjectView(R.id.map)
    MapView mapView;
    /**
     * Assigned in onMapReady; pin and all the camera helpers call it directly, so they can run
     * only after the map callback has fired.
     */
    GoogleMap map;

    /**
     * Index-aligned pair: markers.get(i) was created from logs.get(i). Every placement appends to
     * both, and every replacement removes index i from both, so the long-click handler can look up
     * a marker's record by position.
     */
    public List<Marker> markers = null;
    public List<LogRecord> logs = null;
    /**
     * Index of the marker whose info window switchMember opened last; starting at -1 makes the
     * first press open index 0.
     */
    public int shownMarker = -1;
    /**
     * User id whose marker should open its info window as soon as it is placed; the placement that
     * matches clears it, so it fires once.
     */
    public String currentUserPopup = null;
    /**
     * Spinner row that was last accepted; the pro handler reselects it when a company circle
     * cannot be chosen.
     */
    private int previousSelected = -1;

    /**
     * Set true just before an info window is opened and cleared by getInfoContents once the
     * window's picture has arrived (or at once when there is none); the re-show timers poll it.
     */
    private boolean imageDownloading = false;
    /**
     * Holds the most recently started re-show timer so onDestroy can cancel it.
     */
    private CountDownTimer reShowInfoWindowTimer = null;

    /**
     * Position in colorCodes for the next placeholder circle icon; it advances once per icon and
     * wraps to 0 after the last code.
     */
    public int colorIndex = 0;

    private String[] colorCodes = {"f58232", "03b0ae", "ffcc2b", "3cb7e2", "ff8c9e"};

    /**
     * Compressed photo waiting to be sent with the message; removeUploadedImage recycles it and
     * sets it back to null.
     */
    Bitmap stored = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The MapView needs the host's lifecycle calls forwarded by hand: onCreate here, then
        // onResume, onLowMemory and onDestroy in the matching callbacks below. getMapAsync
        // continues the setup in onMapReady once the map object exists.
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.inject(this, v);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        rand = new Random(System.currentTimeMillis());

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Invalidating makes the activity rebuild its menu, so onCreateOptionsMenu runs and picks
        // the menu matching the current do_not_disturb preference.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        FontHelper.changeFontToGothic(getActivity(), sendingCircleInstructionTv, 1);
        FontHelper.changeFontToGothic(getActivity(), shareLocationEditText, 1);
        FontHelper.changeFontToGothic(getActivity(), characterCount, 1);
        // The attacher needs the bound ImageView, so it can only be created after ButterKnife has
        // injected the views in onCreateView.
        imageUploadAttacher = new PhotoViewAttacher(imageUpload);
        imageUploadLayout.setVisibility(View.GONE);
        imageUploadLayoutShown = false;

        // onMapReady calls presenter.loadCircles only when this field is set, so the circle
        // loading depends on the presenter existing by the time the map is ready.
        presenter = new CircleMapPresenter(this);

        // Marks only the map entry as checked in the navigation drawer and clears the other four
        // entries.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

        // Treats a newline as the end of typing: when the last character is a newline the cursor
        // is hidden, focus and keyboard go away, and changed is flagged; afterTextChanged then
        // trims the text. Any other edit just refreshes the character counter.
        shareLocationEditTextListener = new TextWatcher() {

            boolean changed = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "hi" then Enter gives "hi\n": the last character is a
                // newline, so changed becomes true and afterTextChanged replaces the text with
                // "hi" and shows "2/50".
                if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) {
                    shareLocationEditText.scrollTo(0, shareLocationEditText.getBottom());
                    shareLocationEditText.setCursorVisible(false);
                    shareLocationEditText.clearFocus();
                    dismissKeyboard();
                    changed = true;
                } else {
                    // The counter shows the current length over 50; nothing in this watcher stops
                    // the text from going past that number.
                    characterCount.setText(shareLocationEditText.getText().toString().length() + "/50");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changed) {
                    changed = false;
                    // setText would call this watcher again from inside itself, so the listener is
                    // detached for the trim and re-attached afterwards; changed is cleared first
                    // for the same reason.
                    removeListenersForEditText();
                    shareLocationEditText.setText(s.toString().trim());
                    characterCount.setText(shareLocationEditText.getText().toString().length() + "/50");
                    addBackListenersForEditText();
                }
            }
        };

        addBackListenersForEditText();

        // The cursor is hidden after Enter or clearMessageBox; tapping the field makes it visible
        // again for the next edit.
        shareLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == shareLocationEditText.getId()) {
                    shareLocationEditText.setCursorVisible(true);
                }
            }
        });

        btnFlipView.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that only one of the two menu resources is shown, whichever
        // matches do_not_disturb.
        menu.clear();
        if (getMainActivity().getPreferenceInBoolean("do_not_disturb")) {
            inflater.inflate(R.menu.menu_circle_map_dnd, menu);
        } else {
            inflater.inflate(R.menu.menu_circle_map, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * This method and addBackListenersForEditText form a pair used around programmatic text
     * changes; onViewCreated also uses the add half to install the watcher the first time.
     */
    public void removeListenersForEditText() {
        shareLocationEditText.removeTextChangedListener(shareLocationEditTextListener);
    }

    public void addBackListenersForEditText() {
        shareLocationEditText.addTextChangedListener(shareLocationEditTextListener);
    }

    @Override
    public void onResume() {
        // Forwards resume to the MapView before the fragment's own resume work, as the MapView
        // lifecycle requires.
        mapView.onResume();
        super.onResume();

        getMainActivity().setActionBarTitle(1, getString(R.string.main_view), true);

        dismissKeyboard();

        // isInternetAvailable only asks whether any active network exists, so this check does not
        // prove the server is reachable.
        if (isInternetAvailable()) {
            if (getMainActivity().getCurrentUser() != null) {
            }
        } else {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }

        // The button shows the view you would switch to: the list icon while child 0 is displayed,
        // the map icon otherwise, matching what flipView sets.
        if (flipper.getDisplayedChild() == 0) {
            btnFlipView.setImageResource(R.drawable.list_flip);
        } else {
            btnFlipView.setImageResource(R.drawable.map_flip);
        }

        getMainActivity().showInfoCircle();
    }

    @Override
    public void onDetach() {
        // Hiding the keyboard and cancelling any running alert countdown on detach stops a pending
        // alert from being sent after the fragment has left its activity.
        super.onDetach();
        showSoftwareKeyboard(false);
        onAlertDialogCancel();
    }

    protected void showSoftwareKeyboard(boolean showKeyboard) {
        // Hides the keyboard of the focused window when there is an activity, a focused view and a
        // window token, and does nothing otherwise; HIDE_NOT_ALWAYS leaves a keyboard the user
        // opened explicitly.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            Activity activity = getActivity();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the latest info-window re-show timer so it does not tick against a destroyed
        // fragment.
        if (reShowInfoWindowTimer != null) {
            reShowInfoWindowTimer.cancel();
        }

        dismissKeyboard();
        // Only with an attached activity and bound views is the fused location source released,
        // the presenter dropped and the activity's reference to this fragment cleared; the
        // image-loader callbacks then see a null presenter and stop.
        if (getMainActivity() != null && shareLocationEditText != null && shareLocationEditText.getText() != null) {

            getMainActivity().deInitFusedLocationSourceForMap();

            presenter = null;
            getMainActivity().circleMapFragment = null;
        }

        // Forwards destroy to the MapView last, once the other references are cleared.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the location feed for the map while paused; getMainActivity is null-checked
        // because pausing can happen during detach.
        if (getMainActivity() != null) {
            getMainActivity().deInitFusedLocationSourceForMap();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes low-memory signals to the MapView, as its lifecycle forwarding requires.
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Rebuilds the spinner from fresh permits. It first resets to no sending circle and hides
     * image upload, then sorts permits into own, friend and company lists and appends each group
     * under a header row. The permit flagged isUsedForSending becomes the selected row and the
     * activity's current circle. For example, own=[A, sending] and company=[C] give rows 0
     * "ACTIVATE", 1 header, 2 A, 3 header, 4 C, with ignored rows [1, 3] and row 2 selected.
     */
    public void updateCircleLists(List<CirclePermit> updatedPermits) {

        // Needs a logged-in user: the id is used to tell circles the user created from circles
        // created by others.
        String currentUserId = ParseUser.getCurrentUser().getObjectId();

        int next_select_index = 0;

        getMainActivity().setCurrentCircle(null);
        getMainActivity().setCurrentCircleCompany(false);
        imageUploadButtonRipple.setVisibility(View.GONE);
        removeUploadedImage();

        permits = new ArrayList<>();
        ownCircles = new ArrayList<>();
        friendCircles = new ArrayList<>();
        companyCircles = new ArrayList<>();

        // Copies only the list; the permit objects are shared, so the flags the selection handlers
        // change later are seen through every list that holds them.
        for (CirclePermit pm : updatedPermits) {
            permits.add(pm);
        }

        for (int i = 0; i < permits.size(); i++) {
            // Pro circles without a parent land in none of the three lists and so never appear in
            // the spinner.
            if (permits.get(i).getInviterCircle().getProCircle() == false) {

                if (permits.get(i).getInviterCircle().getCreator().getObjectId().equals(currentUserId)) {
                    ownCircles.add(permits.get(i));
                } else {
                    friendCircles.add(permits.get(i));
                }

            } else {

                if (permits.get(i).getInviterCircle().getParent() != null) {
                    companyCircles.add(permits.get(i));
                }
            }
        }

        ownCircleSize = ownCircles.size();
        friendCircleSize = friendCircles.size();
        companyCircleSize = companyCircles.size();

        Log.i(TAG, "updateCircleLists: ownCircleSize=" + ownCircleSize);
        Log.i(TAG, "updateCircleLists: friendCircleSize=" + friendCircleSize);
        Log.i(TAG, "updateCircleLists: companyCircleSize=" + companyCircleSize);

        // count always equals the index the next appended row will get, so the indices stored in
        // ignore_index, highlight_index and next_select_index match spinner positions exactly.
        int count = 0;
        ArrayList<Integer> ignore_index = new ArrayList<>();
        ArrayList<List<Integer>> highlight_index = new ArrayList<>();
        // The spinner takes seven highlight rows; this method only ever fills row 0, with the
        // positions of permits whose isPermitUsed is true.
        for (int i = 0; i < 7; i++) {
            highlight_index.add(i, new ArrayList<Integer>());
        }
        dataset = new ArrayList<>();
        datasetPermits = new ArrayList<>();

        // Row 0 has a null permit and is not in ignore_index, so it stays selectable; the
        // selection handlers treat its null permit as choosing no sending circle.
        dataset.add("APP: YOUR ACTIVATE CIRCLE");
        datasetPermits.add(null);
        count++;

        // Header rows get a null permit and are added to ignore_index; empty groups add no header
        // at all.
        if (ownCircleSize > 0) {
            dataset.add("APP: YOUR OWN CIRCLES");
            datasetPermits.add(null);
            ignore_index.add(count);
            count++;

            for (int i = 0; i < ownCircles.size(); i++) {
                dataset.add(ownCircles.get(i).getInviterCircle().getCircleName());
                datasetPermits.add(ownCircles.get(i));
                if (ownCircles.get(i).isPermitUsed() == true) {
                    highlight_index.get(0).add(count);
                }
                // If several permits carry the flag, each one overwrites the previous choice, so
                // the last in own, friend, company order wins and becomes the selected row and
                // current circle.
                if (ownCircles.get(i).isUsedForSending() == true) {
                    next_select_index = count;
                    getMainActivity().setCurrentCircle(ownCircles.get(i).getInviterCircle());
                    getMainActivity().setCurrentCircleCompany(false);
                    imageUploadButtonRipple.setVisibility(View.GONE);
                    removeUploadedImage();
                }
                count++;
            }
        }

        if (friendCircleSize > 0) {
            dataset.add("APP: OTHER PEOPLE'S CIRCLES");
            datasetPermits.add(null);
            ignore_index.add(count);
            count++;

            for (int i = 0; i < friendCircles.size(); i++) {
                dataset.add(friendCircles.get(i).getInviterCircle().getCircleName());
                datasetPermits.add(friendCircles.get(i));
                if (friendCircles.get(i).isPermitUsed() == true) {
                    highlight_index.get(0).add(count);
                }
                if (friendCircles.get(i).isUsedForSending() == true) {
                    next_select_index = count;
                    getMainActivity().setCurrentCircle(friendCircles.get(i).getInviterCircle());
                    getMainActivity().setCurrentCircleCompany(false);
                    imageUploadButtonRipple.setVisibility(View.GONE);
                    removeUploadedImage();
                }
                count++;
            }
        }

        // Only company circles switch the image upload button on; choosing one here also keeps an
        // already attached photo, unlike the own and friend branches.
        if (companyCircleSize > 0) {
            dataset.add("APP: ORGANIZATION CIRCLES");
            datasetPermits.add(null);
            ignore_index.add(count);
            count++;

            for (int i = 0; i < companyCircles.size(); i++) {
                dataset.add(companyCircles.get(i).getInviterCircle().getCircleName());
                datasetPermits.add(companyCircles.get(i));
                if (companyCircles.get(i).isPermitUsed() == true) {
                    highlight_index.get(0).add(count);
                }
                if (companyCircles.get(i).isUsedForSending() == true) {
                    next_select_index = count;
                    getMainActivity().setCurrentCircle(companyCircles.get(i).getInviterCircle());
                    getMainActivity().setCurrentCircleCompany(true);
                    imageUploadButtonRipple.setVisibility(View.VISIBLE);

                }
                count++;
            }
        }

        // Turns the list of lists into the Integer[][] that attachDataSource expects, one inner
        // array per highlight row; rows 1 to 6 end up empty.
        Integer[][] highlight_index_2d_array = new Integer[7][];
        for (int i = 0; i < 7; i++) {
            highlight_index_2d_array[i] = new Integer[highlight_index.get(i).size()];
            for (int j = 0; j < highlight_index.get(i).size(); j++) {
                highlight_index_2d_array[i][j] = highlight_index.get(i).get(j);
            }
        }

        // The listener is set before attaching data, so onSelect reaches this fragment for any
        // selection the spinner reports from then on.
        circleSpinner.setOnSelectedItemListener(this);
        circleSpinner.attachDataSource(dataset, next_select_index, ignore_index.toArray(new Integer[ignore_index.size()]), highlight_index_2d_array, getString(R.string.your_activate_sending_circle), getString(R.string.disable_sending));
        sendingCircleInstructionTv.setText(R.string.choose_sending_group);

        // Asks the presenter for the members of all circles, passing the total number of circles
        // listed.
        presenter.loadAllCircleMember(ownCircleSize + friendCircleSize + companyCircleSize);

        // Remembers the selected row so the pro handler can revert to it when a company circle is
        // refused.
        previousSelected = next_select_index;
    }

    /**
     * Selects the spinner row whose permit has the same objectId as the given one, skipping the
     * null header rows; it does nothing before the spinner has data or when no row matches.
     */
    public void setNewSelected(CirclePermit permit) {
        if (datasetPermits == null || circleSpinner == null) {
            return;
        }

        for (int i = 0; i < datasetPermits.size(); i++) {
            if (datasetPermits.get(i) == null) {
                continue;
            }

            if (datasetPermits.get(i).getObjectId().equals(permit.getObjectId())) {
                circleSpinner.setSelectedIndex(i);
                return;
            }
        }
    }

    public MainActivity getMainActivity() {
        // Cast of the host activity; it returns null while detached, which is why many callers
        // check it first.
        return (MainActivity) getActivity();
    }

    /**
     * Only types 0 and 3 show a message; any other type is ignored, as is any call while detached.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() == null) {
            return;
        }

        switch (MESSAGE_TYPE) {
            case 0:
                getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                break;
            case 3:
                getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                break;
        }
    }

    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {
            default:
                break;
        }
    }

    @Override
    public boolean isInternetAvailable() {
        // Returns true whenever the system reports any active network; it needs an attached
        // activity for the system service lookup.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public void dismissKeyboard() {
        // Hides the keyboard of the currently focused window with flags 0 and does nothing when
        // there is no activity, focus or window token.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            Log.i(TAG, "dismissKeyboard: ");
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The context must be an Activity, since it is cast to one to find the focused view; with
     * nothing focused the method returns without hiding anything.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onSelect(int position) {

        Log.i(TAG, "onSelect: previous_select_index = " + previousSelected);

        if (companyCircleSize == 0) {
            handleOnSelectNormalCircleUser(position);
        } else {
            handleOnSelectProCircleUser(position);
        }
    }

    /**
     * Reacts to a spinner pick for a user with no company circles. A null row clears every sending
     * flag and the current circle; a permit row becomes the only one flagged for sending, each
     * permit is saved through the presenter, and the new circle's members are loaded on a cleared
     * map.
     */
    public void handleOnSelectNormalCircleUser(int position) {

        // Row 0 is the only selectable null row; choosing it switches sending off, but only when a
        // circle is current, so picking it twice does no work the second time.
        if (datasetPermits.get(position) == null) {
            previousSelected = position;
            Log.i(TAG, "onSelect - normalBehaviour: position = " + position + ", content = null");

            if (getMainActivity().getCurrentCircle() != null) {
                for (CirclePermit permit : ownCircles) {
                    permit.setIsUsedForSending(false);
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : friendCircles) {
                    permit.setIsUsedForSending(false);
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : companyCircles) {
                    permit.setIsUsedForSending(false);
                    presenter.updateCirclePermit(permit);
                }
                getMainActivity().setCurrentCircle(null);
                getMainActivity().setCurrentCircleCompany(false);
                imageUploadButtonRipple.setVisibility(View.GONE);
                removeUploadedImage();

                // The current circle was just set to null, so this reload asks the presenter for
                // members with no circle.
                presenter.loadCircleMember(getMainActivity().getCurrentCircle());
            }
        } else {

            CirclePermit selectedPermit = datasetPermits.get(position);

            Log.i(TAG, "onSelect - normalBehaviour: postion = " + position + ", content = " + selectedPermit.getInviterCircle().getCircleName());

            boolean wasPreviouslyChosen = false;
            // Picking the circle that is already sending and in use returns at once: no flags are
            // saved, no members reloaded, and previousSelected is left unchanged.
            if (selectedPermit.isUsedForSending() && selectedPermit.isPermitUsed()) {
                wasPreviouslyChosen = true;
            }

            if (!wasPreviouslyChosen) {

                String currentUserId = ParseUser.getCurrentUser().getObjectId();
                boolean isCompanyCircle = false;

                // Only a match in companyCircles sets the flag to true; matches in the own and
                // friend loops leave it false, so the first two loops decide nothing by
                // themselves.
                for (CirclePermit permit : ownCircles) {
                    if (permit.getObjectId().equals(selectedPermit.getObjectId())) {
                        isCompanyCircle = false;
                        break;
                    }
                }
                for (CirclePermit permit : friendCircles) {
                    if (permit.getObjectId().equals(selectedPermit.getObjectId())) {
                        isCompanyCircle = false;
                        break;
                    }
                }
                for (CirclePermit permit : companyCircles) {
                    if (permit.getObjectId().equals(selectedPermit.getObjectId())) {
                        isCompanyCircle = true;
                        break;
                    }
                }

                if (isCompanyCircle) {
                    getMainActivity().setCurrentCircleCompany(true);
                    imageUploadButtonRipple.setVisibility(View.VISIBLE);
                } else {
                    getMainActivity().setCurrentCircleCompany(false);
                    imageUploadButtonRipple.setVisibility(View.GONE);
                    removeUploadedImage();
                }

                // Uses reference comparison: datasetPermits holds the very objects stored in these
                // lists, so exactly one permit in all three lists ends up flagged for sending, and
                // every permit is saved whether it changed or not.
                for (CirclePermit permit : ownCircles) {

                    if (isCompanyCircle) {
                        permit.setIsUsedForSending(false);
                    } else {
                        if (permit != selectedPermit) {
                            permit.setIsUsedForSending(false);
                        } else {
                            permit.setIsUsedForSending(true);
                        }

                    }
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : friendCircles) {

                    if (isCompanyCircle) {
                        permit.setIsUsedForSending(false);
                    } else {
                        if (permit != selectedPermit) {
                            permit.setIsUsedForSending(false);
                        } else {
                            permit.setIsUsedForSending(true);
                        }

                    }
                    presenter.updateCirclePermit(permit);
                }
                // The company loop always compares with the selected permit, so when an own or
                // friend circle is chosen no company permit is identical and all of them are
                // cleared.
                for (CirclePermit permit : companyCircles) {
                    if (permit != selectedPermit) {
                        permit.setIsUsedForSending(false);
                    } else {
                        permit.setIsUsedForSending(true);
                    }
                    presenter.updateCirclePermit(permit);
                }

                if (selectedPermit != null) {
                    getMainActivity().setCurrentCircle(selectedPermit.getInviterCircle());
                } else {
                    getMainActivity().setCurrentCircle(null);
                }
                // Loads only the chosen circle's members, unlike the pro handler, which loads all
                // of them.
                presenter.loadCircleMember(getMainActivity().getCurrentCircle());

            } else {
                return;
            }

            previousSelected = position;

            // Clears the map so the new circle's members are drawn on a clean map, then recenters
            // on the last known location.
            map.clear();
            centerMapView();
        }
    }

    /**
     * Same flow as the normal handler with three differences: a null row does not reload members,
     * a company circle whose permit is not in use is refused with a dialog, and a successful pick
     * reloads all members with a count of 1.
     */
    public void handleOnSelectProCircleUser(int position) {
        if (datasetPermits.get(position) == null) {
            previousSelected = position;
            Log.i(TAG, "onSelect - proBehaviour: position = " + position + ", content = null");

            if (getMainActivity().getCurrentCircle() != null) {
                for (CirclePermit permit : ownCircles) {
                    permit.setIsUsedForSending(false);
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : friendCircles) {
                    permit.setIsUsedForSending(false);
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : companyCircles) {
                    permit.setIsUsedForSending(false);
                    presenter.updateCirclePermit(permit);
                }
                getMainActivity().setCurrentCircle(null);
                getMainActivity().setCurrentCircleCompany(false);
                imageUploadButtonRipple.setVisibility(View.GONE);
                removeUploadedImage();
            }
        } else {

            CirclePermit selectedPermit = datasetPermits.get(position);

            Log.i(TAG, "onSelect - proBehaviour: postion = " + position + ", content = " + selectedPermit.getInviterCircle().getCircleName());

            boolean wasPreviouslyChosen = false;
            if (selectedPermit.isUsedForSending() && selectedPermit.isPermitUsed()) {
                wasPreviouslyChosen = true;
            }

            if (!wasPreviouslyChosen) {

                String currentUserId = ParseUser.getCurrentUser().getObjectId();
                boolean isCompanyCircle = false;

                for (CirclePermit permit : ownCircles) {
                    if (permit.getObjectId().equals(selectedPermit.getObjectId())) {
                        isCompanyCircle = false;
                        break;
                    }
                }
                for (CirclePermit permit : friendCircles) {
                    if (permit.getObjectId().equals(selectedPermit.getObjectId())) {
                        isCompanyCircle = false;
                        break;
                    }
                }
                for (CirclePermit permit : companyCircles) {
                    if (permit.getObjectId().equals(selectedPermit.getObjectId())) {
                        // isPermitUsed can be null here, so it is checked before being unboxed. A
                        // refused pick undoes the spinner change, reselects previousSelected and
                        // shows the dialog, returning before any flag is changed or saved.
                        if (permit.isPermitUsed() != null && permit.isPermitUsed() == true) {
                            isCompanyCircle = true;
                            break;
                        } else {
                            circleSpinner.unsetSelectedIndex(position);
                            circleSpinner.setSelectedIndex(previousSelected);
                            createDialog(R.string.cannot_modify_company_circle_title, R.string.cannot_modify_company_circle_message_2);
                            return;
                        }
                    }
                }

                if (isCompanyCircle) {
                    getMainActivity().setCurrentCircleCompany(true);
                    imageUploadButtonRipple.setVisibility(View.VISIBLE);
                } else {
                    getMainActivity().setCurrentCircleCompany(false);
                    imageUploadButtonRipple.setVisibility(View.GONE);
                    removeUploadedImage();
                }

                for (CirclePermit permit : ownCircles) {

                    if (isCompanyCircle) {
                        permit.setIsUsedForSending(false);
                    } else {
                        if (permit != selectedPermit) {
                            permit.setIsUsedForSending(false);
                        } else {
                            permit.setIsUsedForSending(true);
                        }

                    }
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : friendCircles) {

                    if (isCompanyCircle) {
                        permit.setIsUsedForSending(false);
                    } else {
                        if (permit != selectedPermit) {
                            permit.setIsUsedForSending(false);
                        } else {
                            permit.setIsUsedForSending(true);
                        }

                    }
                    presenter.updateCirclePermit(permit);
                }
                for (CirclePermit permit : companyCircles) {
                    if (permit != selectedPermit) {
                        permit.setIsUsedForSending(false);
                    } else {
                        permit.setIsUsedForSending(true);
                    }
                    presenter.updateCirclePermit(permit);
                }

                if (selectedPermit != null) {
                    getMainActivity().setCurrentCircle(selectedPermit.getInviterCircle());
                } else {
                    getMainActivity().setCurrentCircle(null);
                }
                // After a change, every member is reloaded, with a count of 1, rather than only
                // the chosen circle's members.
                presenter.loadAllCircleMember(1);

                previousSelected = position;

                map.clear();
                centerMapView();

            } else {
                return;
            }

        }
    }

    /**
     * Brings highlight row 0 of the spinner back in line with each permit's isPermitUsed; header
     * rows, which have null permits, are skipped.
     */
    public void updateHighLight() {
        for (int i = 0; i < datasetPermits.size(); i++) {

            if (datasetPermits.get(i) != null) {
                if (datasetPermits.get(i).isPermitUsed() == true) {
                    circleSpinner.addHighLightIndex(i, 0);
                } else {
                    circleSpinner.removeHighLightIndex(i);
                }

                Log.i(TAG, "updateHighLight: circle = " + datasetPermits.get(i).getInviterCircle().getObjectId() + ", highlight = " + datasetPermits.get(i).isPermitUsed());
            }
        }
    }

    /**
     * Fields are found only by counting newline characters: it skips the alert flag, date, message
     * and circle name, and returns true when text follows the fourth newline. For
     * "true\nD\nT\nC\nU" (length 12) the scans stop at 4, 6, 8 and 10, and index 11 holds "U", so
     * the result is true; without the trailing "\nU" the last check fails and it returns false.
     */
    private boolean snippetContainImage(String snippet) {

        Log.i("snippetContainImage", "snippet = " + snippet);

        int i = 0;
        while (i < snippet.length() && snippet.charAt(i) != '\n') {
            i++;
        }
        int j = i + 1;
        while (j < snippet.length() && snippet.charAt(j) != '\n') {
            j++;
        }
        int k = j + 1;
        while (k < snippet.length() && snippet.charAt(k) != '\n') {
            k++;
        }
        if (k + 1 < snippet.length()) {
            int m = k + 1;
            while (m < snippet.length() && snippet.charAt(m) != '\n') {
                m++;
            }
            if (m + 1 < snippet.length()) {
                String pictureUrl = snippet.substring(m + 1, snippet.length());
                Log.i("snippetContainImage", "pictureUrl = " + pictureUrl);

                if (pictureUrl == null) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the same newline scan as snippetContainImage and returns everything after the fourth
     * newline, which pin fills with the picture URL, or null when the snippet has no fifth field.
     */
    private String getImageFromSnippet(String snippet) {

        Log.i("getImageFromSnippet", "snippet = " + snippet);

        int i = 0;
        while (i < snippet.length() && snippet.charAt(i) != '\n') {
            i++;
        }
        int j = i + 1;
        while (j < snippet.length() && snippet.charAt(j) != '\n') {
            j++;
        }
        int k = j + 1;
        while (k < snippet.length() && snippet.charAt(k) != '\n') {
            k++;
        }
        if (k + 1 < snippet.length()) {
            int m = k + 1;
            while (m < snippet.length() && snippet.charAt(m) != '\n') {
                m++;
            }
            if (m + 1 < snippet.length()) {
                String pictureUrl = snippet.substring(m + 1, snippet.length());
                Log.i("getImageFromSnippet", "pictureUrl = " + pictureUrl);

                if (pictureUrl == null) {
                    return null;
                } else {
                    return pictureUrl;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /** Google maps */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Keeps the map for the rest of the fragment; everything below it needs an attached
        // activity, since the activity also acts as the map's location source.
        map = googleMap;

        if (getMainActivity() != null) {
            // The activity's fused location source is started before it is handed to the map, so
            // the map gets position updates from it.
            getMainActivity().initFusedLocationSourceForMap();
            map.setLocationSource(getMainActivity());
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(true);
            try {
                // Enabling the my-location layer throws SecurityException without location
                // permission; permission is then requested again only while the activity's checked
                // count is below 5.
                map.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                if (SplashActivity.countCheckedPermission(getMainActivity()) < 5) {
                    SplashActivity.requestPermission(getMainActivity());
                }
            }
            
            try {
                // Failure to initialise the maps library is only printed; setup carries on.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getInfoWindow returning null keeps the default window frame and uses
            // getInfoContents. The contents come from the marker snippet: an optional circle
            // banner, red for alerts and green otherwise, then the bold title, a gray date, an
            // italic message (red for alerts) and, if a URL is present, a picture.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(final Marker marker) {
                    Context mContext = CircleMapFragment.this.getContext();

                    LinearLayout info = new LinearLayout(mContext);
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(mContext);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());
                    FontHelper.changeFontToGothic(getActivity(), title, 2);

                    int i = 0, j = 0, k = 0, m = 0;

                    Log.v("TEST", "snippet = " + marker.getSnippet());
                    // The same newline scan as the snippet helpers, but keeping each field: alert
                    // flag, date and message always, circle name and picture URL only when the
                    // snippet goes beyond three fields.
                    while (i < marker.getSnippet().length() && marker.getSnippet().charAt(i) != '\n') {
                        i++;
                    }
                    String isAlert = marker.getSnippet().substring(0, i);
                    Log.i(TAG, "isAlert = " + isAlert);

                    j = i + 1;
                    while (j < marker.getSnippet().length() && marker.getSnippet().charAt(j) != '\n') {
                        j++;
                    }
                    String date = marker.getSnippet().substring(i + 1, j);
                    Log.i(TAG, "date = " + date);

                    k = j + 1;
                    while (k < marker.getSnippet().length() && marker.getSnippet().charAt(k) != '\n') {
                        k++;
                    }
                    String message = marker.getSnippet().substring(j + 1, k);
                    Log.i(TAG, "message = " + message);

                    String circleName = null;
                    String pictureUrl = null;

                    if (k + 1 < marker.getSnippet().length()) {
                        m = k + 1;
                        while (m < marker.getSnippet().length() && marker.getSnippet().charAt(m) != '\n') {
                            m++;
                        }
                        circleName = marker.getSnippet().substring(k + 1, m);
                        Log.i(TAG, "circleName = " + circleName);

                        if (m + 1 < marker.getSnippet().length()) {
                            pictureUrl = marker.getSnippet().substring(m + 1, marker.getSnippet().length());
                            Log.i(TAG, "pictureUrl = " + pictureUrl);
                        }
                    }

                    TextView dateSnippet = new TextView(mContext);
                    FontHelper.changeFontToGothic(getActivity(), dateSnippet, 1);
                    dateSnippet.setTextColor(Color.GRAY);
                    dateSnippet.setText(date);
                    dateSnippet.setGravity(Gravity.CENTER);

                    TextView messageSnippet = new TextView(mContext);
                    FontHelper.changeFontToGothic(getActivity(), messageSnippet, 1);
                    // pin writes "true" as the first field only for the "Alert" event type, so
                    // this is the alert check for both the message color and the banner.
                    if (isAlert.equals("true")) {
                        messageSnippet.setTextColor(Color.RED);
                    } else {
                        messageSnippet.setTextColor(Color.BLACK);
                    }
                    messageSnippet.setText(message);
                    messageSnippet.setTypeface(null, Typeface.ITALIC);

                    if (circleName != null && circleName.length() > 0) {
                        TextView topTitle = new TextView(mContext);
                        topTitle.setTextColor(Color.WHITE);
                        topTitle.setGravity(Gravity.CENTER);
                        topTitle.setTypeface(null, Typeface.BOLD);
                        topTitle.setText(" " + circleName.toUpperCase() + " ");
                        FontHelper.changeFontToGothic(getActivity(), topTitle, 3);

                        if (isAlert.equals("true")) {
                            topTitle.setBackgroundColor(getResources().getColor(R.color.red));
                        } else {
                            topTitle.setBackgroundColor(getResources().getColor(R.color.norvivanGreen));
                        }

                        info.addView(topTitle);
                    }
                    info.addView(title);
                    info.addView(dateSnippet);
                    info.addView(messageSnippet);

                    if (pictureUrl != null && pictureUrl.length() > 0) {
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setAdjustViewBounds(true);
                        // Limits the picture by screen width: on a 1080-pixel-wide screen the
                        // image is at most 360 wide and 180 high.
                        imageView.setMaxHeight(getScreenWidth() / 6);
                        imageView.setMaxWidth(getScreenWidth() / 3);

                        info.addView(imageView);
                        // An info window is drawn once as a snapshot, so the loaded bitmap only
                        // shows after showInfoWindow runs again; clearing imageDownloading here
                        // lets the re-show timer do that.
                        ImageLoader.getInstance().loadImage(pictureUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap picture) {
                                super.onLoadingComplete(imageUri, view, picture);
                                imageView.setImageBitmap(picture);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageDownloading = false;
                            }

                        });
                    } else {
                        imageDownloading = false;
                    }

                    return info;
                }
            });

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // Raises the flag before opening the window; if the snippet has a picture, a
                    // timer polls every 500 ms for up to 10 s, and the first tick after the
                    // picture arrives stops the timer and reopens the window if it is still open.
                    // Returning true skips the map's default marker-click handling.
                    imageDownloading = true;
                    marker.showInfoWindow();
                    if (snippetContainImage(marker.getSnippet())) {
                        reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (imageDownloading == false) {
                                    reShowInfoWindowTimer.cancel();
                                    if (marker.isInfoWindowShown()) {
                                        marker.showInfoWindow();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                //NOP
                            }
                        }.start();
                    }
                    return true;
                }
            });

            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Log.i(TAG, "onInfoWindowClick: ");
                    // Only windows whose snippet has a picture react to a tap: the picture is
                    // loaded again and handed to the activity to show zoomed.
                    if (snippetContainImage(marker.getSnippet())) {
                        if (markers == null) {
                            return;
                        }
                        Log.i(TAG, "onInfoWindowClick: Snippet contains image and will be zoomed");

                        if (getMainActivity() != null) {
                            String pictureUrl = getImageFromSnippet(marker.getSnippet());
                            if (pictureUrl != null) {
                                ImageLoader.getInstance().loadImage(pictureUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        getMainActivity().showImageZoomOutLayer(loadedImage);
                                    }
                                });
                            }
                        }
                    }
                }
            });

            map.setOnInfoWindowLongClickListener(new GoogleMap.OnInfoWindowLongClickListener() {
                @Override
                public void onInfoWindowLongClick(Marker marker) {
                    Log.i(TAG, "OnInfoWindowLongClickListener: ");
                    if (logs == null || logs.size() == 0) {
                        return;
                    }
                    if (markers == null || markers.size() == 0) {
                        return;
                    }
                    // Finds the pressed marker's index and reads the record at the same index in
                    // logs, which relies on the two lists staying aligned; the circle or pro
                    // circle id of that record is passed to the presenter to confirm opening
                    // history.
                    for (int i = 0; i < markers.size(); i++) {
                        if (markers.get(i).equals(marker)) {
                            if (i >= 0 && i < logs.size()) {
                                if (logs.get(i).getCircle() != null) {
                                    if (presenter != null) {
                                        presenter.confirmOpenHistory(logs.get(i).getCircle().getObjectId());
                                    }
                                } else if (logs.get(i).getProCircle() != null) {
                                    if (presenter != null) {
                                        presenter.confirmOpenHistory(logs.get(i).getProCircle().getObjectId());
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Centres first, then asks the presenter for circles; that request starts the chain
            // that ends in updateCircleLists and the member records.
            centerMapView();

            if ((presenter != null) && (getMainActivity() != null)) {
                presenter.loadCircles();
            }
        }
    }


    /**
     * Moves the camera to zoom 15 on the activity's last best location and leaves the camera alone
     * when there is none; the map must already be set.
     */
    public void centerMapView() {
        if (getMainActivity() == null)
            return;
        GeoPoint currentLocation = getMainActivity().getPresenter().getLastBestLocation();

        if (currentLocation != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 15);
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Same zoom-15 move as above, but on a given point, which must not be null.
     */
    public void centerMapView(GeoPoint point) {
        if (getMainActivity() == null)
            return;

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 15);
        map.moveCamera(cameraUpdate);
    }

    /**
     * Fits the camera to all markers with a padding of one twelfth of the screen width, e.g. 90 px
     * on a 1080-pixel screen. It needs at least one marker, because LatLngBounds.Builder.build
     * throws when nothing was included.
     */
    public void centerMapViewWithZoom() {
        if (getMainActivity() == null) {
            return;
        }

        if (markers == null) {
            return;
        }

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (final Marker m : markers) {
            builder.include(m.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        int padding = getScreenWidth() / 12; // offset from edges of the map in pixels
        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.moveCamera(cu);

        float currentZoom = map.getCameraPosition().zoom;
        Log.v("TEST", "Current zoom = " + currentZoom);
        // Fitting a single marker or markers very close together would zoom in fully, so the zoom
        // is capped at 17 afterwards.
        if (currentZoom > 17) {
            CameraUpdate reZoomCu = CameraUpdateFactory.zoomTo(17);
            map.moveCamera(reZoomCu);
            Log.v("TEST", "New zoom = " + map.getCameraPosition().zoom);
        }
    }

    /**
     * Width in pixels of the default display; 0 while detached, which then makes every size
     * derived from it 0.
     */
    public int getScreenWidth() {
        if (getMainActivity() == null) {
            return 0;
        }

        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    /**
     * Places one member record during the initial load. A missing location gets the fixed
     * fallback, then the avatar is either the bundled account icon or the user's loaded picture.
     * The record is pinned and stored in both lists, its window opens if it is the awaited popup
     * user, and loadNextCircleMember asks for the next record, so members are placed one after
     * another.
     */
    public void showUserRecordOnMap(final LogRecord log) {

        if (log.getLocation() == null) {
            log.setLocation(getFakeLocation(log));
        }
        // Marker avatars are one sixth of the screen width, e.g. 180 px on a 1080-pixel screen.
        int bitmapSize = getScreenWidth() / 6;

        if (log.getUser().getPicture() == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.account);
            Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
            final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
            Log.v("TEST", "Add a marker to the map (without image)");
            // The creation date is in seconds; casting to long before multiplying by 1000 avoids
            // int overflow, since for example 1,500,000,000 s times 1000 is far beyond the int
            // range. small_icon is true for the default avatar, so it is drawn inset inside the
            // frame.
            Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, null);
            if (markers != null) {
                markers.add(marker);
            }
            if (logs != null) {
                logs.add(log);
            }
            if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                marker.showInfoWindow();
                currentUserPopup = null;
            }

            presenter.loadNextCircleMember();
        } else {
            Picture picture = log.getUser().getPicture();
            Log.v("TEST", "Add a marker to the map (with image)");
            ImageLoader.getInstance().loadImage(picture.getUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // After onDestroy the presenter is null, so the record is dropped and the
                    // member chain stops here.
                    if (presenter == null) {
                        return;
                    }
                    super.onLoadingComplete(imageUri, view, bitmap);
                    Log.v("TEST", "Image loaded and marker will be added");
                    LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    // A loaded photo is passed with small_icon false, so addCircleFrame stretches
                    // it across the whole frame instead of insetting it.
                    Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), false, null, null);
                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }
                    if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                        marker.showInfoWindow();
                        currentUserPopup = null;
                    }

                    presenter.loadNextCircleMember();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (presenter == null) {
                        return;
                    }
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.v("TEST", "Image fail to load and default marker will be added");
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.account);
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Log.v("TEST", "Add a marker to the map (without image)");
                    Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, null);
                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }
                    if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                        marker.showInfoWindow();
                        currentUserPopup = null;
                    }

                    presenter.loadNextCircleMember();
                }
            });
        }
    }

    /**
     * Shows a live record for a user, replacing that user's earlier marker: the first stored
     * record with the same user id is removed from logs, from the map and from markers at the same
     * index, then the new pair is appended. No next record is requested here, unlike the
     * initial-load variant.
     */
    public void showNewUserRecordOnMap(final LogRecord log) {

        final int bitmapSize = getScreenWidth() / 6;

        if (log.getLocation() == null) {
            log.setLocation(getFakeLocation(log));
        }
        
        if (log.getUser().getPicture() == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.account);
            Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
            final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
            Log.v("TEST", "Add a marker to the map (without image)");
            // Live records use the record's own date string instead of formatting creationDate.
            Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), log.getCreationDateInString(), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, null);
            if (logs != null) {
                for (int i = 0; i < logs.size(); i++) {
                    if (logs.get(i).getUser().getObjectId().equals(log.getUser().getObjectId())) {
                        Log.v("TEST", "Found the user to delete, i = " + i);
                        logs.remove(i);
                        // Uses the index found in logs on markers, which assumes markers is
                        // non-null and aligned whenever logs is.
                        markers.get(i).remove();
                        markers.remove(i);
                        break;
                    }
                }
            }
            // In this no-picture path the window opens but the camera does not move; the picture
            // paths below also recenter.
            marker.showInfoWindow();
            if (markers != null) {
                markers.add(marker);
            }
            if (logs != null) {
                logs.add(log);
            }
        } else {
            Picture picture = log.getUser().getPicture();
            Log.v("TEST", "Add a marker to the map (with image)");
            ImageLoader.getInstance().loadImage(picture.getUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (presenter == null) {
                        return;
                    }
                    super.onLoadingComplete(imageUri, view, bitmap);
                    Log.v("TEST", "Image loaded and marker will be added");
                    LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), log.getCreationDateInString(), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), false, null, null);
                    if (logs != null) {
                        for (int i = 0; i < logs.size(); i++) {
                            if (logs.get(i).getUser().getObjectId().equals(log.getUser().getObjectId())) {
                                Log.v("TEST", "Found the user to delete, i = " + i);
                                logs.remove(i);
                                markers.get(i).remove();
                                markers.remove(i);
                                break;
                            }
                        }
                    }
                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }

                    // A record from another user opens its window and centres on it; the current
                    // user's own record instead fits the camera to all markers.
                    if (!log.getUser().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                        marker.showInfoWindow();
                        centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));
                    } else {
                        centerMapViewWithZoom();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (presenter == null) {
                        return;
                    }
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.v("TEST", "Image fail to load and default marker will be added");
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.account);
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Log.v("TEST", "Add a marker to the map (without image)");
                    Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), log.getCreationDateInString(), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, null);
                    if (logs != null) {
                        for (int i = 0; i < logs.size(); i++) {
                            if (logs.get(i).getUser().getObjectId().equals(log.getUser().getObjectId())) {
                                Log.v("TEST", "Found the user to delete, i = " + i);
                                logs.remove(i);
                                markers.get(i).remove();
                                markers.remove(i);
                                break;
                            }
                        }
                    }
                    marker.showInfoWindow();
                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }

                    if (!log.getUser().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                        marker.showInfoWindow();
                        centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));
                    } else {
                        centerMapViewWithZoom();
                    }
                }
            });
        }
    }

    /**
     * Places one circle record during the initial load; records without a circle or pro circle
     * return without placing anything or requesting the next record. The icon is the circle's
     * picture, or a placeholder built from the name's initials, or the bundled circle icon when a
     * download fails. Each placed record calls loadNextCircleLog so records are placed one by one.
     */
    public void showCircleRecordOnMap(final LogRecord log) {

        if (log.getLocation() == null) {
            log.setLocation(getFakeLocation(log));
        }

        if (log.getCircle() == null && log.getProCircle() == null) {
            return;
        }

        // When a record carries both, the pro circle wins, because its check runs second.
        boolean isProCircle = false;
        if (log.getCircle() != null) {
            isProCircle = false;
        }
        if (log.getProCircle() != null) {
            isProCircle = true;
        }

        int bitmapSize = getScreenWidth() / 6;
        if ((log.getCircle() != null && log.getCircle().getPicture() == null) || (log.getProCircle() != null && log.getProCircle().getPicture() == null)) {

            String circleName = null, circleInitial = null;

            if (isProCircle) {
                circleName = log.getProCircle().getCircleName();
                // Initials are the first two characters of the name, e.g. "Home" gives "Ho"; a
                // one-letter name is used as it is.
                if (circleName.length() >= 2) {
                    circleInitial = circleName.substring(0, 2);
                } else {
                    circleInitial = circleName;
                }
            } else {
                circleName = log.getCircle().getCircleName();
                if (circleName.length() >= 2) {
                    circleInitial = circleName.substring(0, 2);
                } else {
                    circleInitial = circleName;
                }
            }

            if (circleInitial != null) {
                // Builds a placeholder image address from the next color code and the initials;
                // colorIndex advances once per icon and wraps after the fifth code, so successive
                // icons cycle through the five colors.
                String placeHoldIcon = "http://placehold.it/300.png/" + colorCodes[colorIndex++] + "/ffffff?text=" + circleInitial;
                if (colorIndex == colorCodes.length) {
                    colorIndex = 0;
                }

                final String f_circleName = circleName;
                ImageLoader.getInstance().loadImage(placeHoldIcon, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // Besides a null presenter, this also drops the record when either list is
                        // null or the fragment is detached; in all those cases the log chain
                        // stops.
                        if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                            return;
                        }
                        super.onLoadingComplete(imageUri, view, bitmap);
                        Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                        final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                        Log.v("TEST", "Add a marker to the map (without image)");
                        // Passing the circle name and the record's picture makes pin add the
                        // circle field and, if there is a picture URL, the picture field, which
                        // turns on the info-window banner and image.
                        Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, f_circleName, log.getPicture());
                        if (markers != null) {
                            markers.add(marker);
                        }
                        if (logs != null) {
                            logs.add(log);
                        }
                        if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                            marker.showInfoWindow();
                            currentUserPopup = null;
                        }

                        presenter.loadNextCircleLog();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                            return;
                        }
                        super.onLoadingFailed(imageUri, view, failReason);
                        Log.v("TEST", "Image fail to load and default marker will be added");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_default);
                        Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                        final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                        Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, f_circleName, log.getPicture());
                        if (markers != null) {
                            markers.add(marker);
                        }
                        if (logs != null) {
                            logs.add(log);
                        }
                        if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                            marker.showInfoWindow();
                            currentUserPopup = null;
                        }

                        presenter.loadNextCircleLog();
                    }
                });
            } else {
                // Without initials the bundled circle icon is pinned at once, with the same guards
                // as the asynchronous callbacks.
                if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_default);
                Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                Log.v("TEST", "Add a marker to the map (without image)");
                Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, circleName, log.getPicture());
                if (markers != null) {
                    markers.add(marker);
                }
                if (logs != null) {
                    logs.add(log);
                }
                if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                    marker.showInfoWindow();
                    currentUserPopup = null;
                }

                presenter.loadNextCircleLog();
            }

        } else {
            // Circle has its own picture: its URL is loaded, and a failed load falls back to the
            // bundled circle icon.
            Picture picture = null;
            String circleName = null;
            if (isProCircle) {
                picture = log.getProCircle().getPicture();
                circleName = log.getProCircle().getCircleName();
            } else {
                picture = log.getCircle().getPicture();
                circleName = log.getCircle().getCircleName();
            }
            Log.v("TEST", "Add a marker to the map (with image)");
            final String f_circleName = circleName;
            ImageLoader.getInstance().loadImage(picture.getUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                        return;
                    }
                    super.onLoadingComplete(imageUri, view, bitmap);
                    Log.v("TEST", "Image loaded and marker will be added");
                    LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), false, f_circleName, log.getPicture());
                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }
                    if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                        marker.showInfoWindow();
                        currentUserPopup = null;
                    }

                    presenter.loadNextCircleLog();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                        return;
                    }
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.v("TEST", "Image fail to load and default marker will be added");
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_default);
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Marker marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, f_circleName, log.getPicture());
                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }
                    if (currentUserPopup != null && log.getUser().getObjectId().equals(currentUserPopup)) {
                        marker.showInfoWindow();
                        currentUserPopup = null;
                    }

                    presenter.loadNextCircleLog();
                }
            });
        }
    }

    /**
     * Shows a live circle record, replacing that circle's earlier marker, opening its info window
     * with the picture re-show timer and centring on it. It returns early for an empty name or
     * when the record lacks the circle of the given kind. No next record is requested.
     */
    public void showNewCircleRecordOnMap(final LogRecord log, final String circleName, boolean isProCircle) {
        if (log.getLocation() == null) {
            log.setLocation(getFakeLocation(log));
        }

        if (circleName == null || circleName.length() == 0) {
            return;
        }

        String circlePicture = null;

        if (isProCircle) {
            if (log.getProCircle() == null) {
                return;
            }

            if (log.getProCircle().getPicture() != null) {
                circlePicture = log.getProCircle().getPicture().getUrl();
            }
        } else {
            if (log.getCircle() == null) {
                return;
            }

            if (log.getCircle().getPicture() != null) {
                circlePicture = log.getCircle().getPicture().getUrl();
            }
        }

        final int bitmapSize = getScreenWidth() / 6;

        if (circlePicture == null) {


            String circleInitial = null;

            // Same two-character initials as in showCircleRecordOnMap, e.g. "Team" gives "Te".
            if (circleName.length() >= 2) {
                circleInitial = circleName.substring(0, 2);
            } else {
                circleInitial = circleName;
            }

            if (circleInitial != null) {
                String placeHoldIcon = "http://placehold.it/300.png/" + colorCodes[colorIndex++] + "/ffffff?text=" + circleInitial;
                if (colorIndex == colorCodes.length) {
                    colorIndex = 0;
                }

                ImageLoader.getInstance().loadImage(placeHoldIcon, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                            return;
                        }

                        super.onLoadingComplete(imageUri, view, bitmap);
                        Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                        final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                        Log.v("TEST", "Add a marker to the map (without image)");
                        Marker marker;
                        if (circleName == null) {
                            marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, log.getPicture());
                        } else {
                            marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, circleName, log.getPicture());
                        }

                        // Make sure there is only one marker for a buddy/circle
                        if (logs != null) {
                            // Takes each stored record's circle id, or its pro circle id, skipping
                            // records with neither, and compares it with the new record's circle
                            // of the given kind; the first match is removed from logs, from the
                            // map and from markers at the same index.
                            for (int i = 0; i < logs.size(); i++) {
                                String compared_circle_id = null;

                                if (logs.get(i).getCircle() != null) {
                                    compared_circle_id = logs.get(i).getCircle().getObjectId();
                                } else if (logs.get(i).getProCircle() != null) {
                                    compared_circle_id = logs.get(i).getProCircle().getObjectId();
                                } else {
                                    continue;
                                }

                                if (isProCircle) {
                                    if (compared_circle_id.equals(log.getProCircle().getObjectId())) {
                                        Log.v("TEST", "Found the user to delete, i = " + i);
                                        logs.remove(i);
                                        markers.get(i).remove();
                                        markers.remove(i);
                                        break;
                                    }
                                } else {
                                    if (compared_circle_id.equals(log.getCircle().getObjectId())) {
                                        Log.v("TEST", "Found the user to delete, i = " + i);
                                        logs.remove(i);
                                        markers.get(i).remove();
                                        markers.remove(i);
                                        break;
                                    }
                                }
                            }
                        }

                        // Same re-show mechanism as a marker tap: the timer reopens the window
                        // once getInfoContents has finished loading the picture.
                        imageDownloading = true;
                        marker.showInfoWindow();
                        if (snippetContainImage(marker.getSnippet())) {
                            final Marker marker_2 = marker;
                            reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (imageDownloading == false) {
                                        reShowInfoWindowTimer.cancel();
                                        if (marker_2.isInfoWindowShown()) {
                                            marker_2.showInfoWindow();
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    //NOP
                                }
                            }.start();
                        }

                        // Here the camera is centred before the new pair is appended, after the
                        // old one was removed.
                        centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));

                        if (markers != null) {
                            markers.add(marker);
                        }
                        if (logs != null) {
                            logs.add(log);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                            return;
                        }
                        super.onLoadingFailed(imageUri, view, failReason);
                        Log.v("TEST", "Image fail to load and default marker will be added");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_default);
                        Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                        final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                        Log.v("TEST", "Add a marker to the map (without image)");
                        Marker marker;
                        if (circleName == null) {
                            marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, log.getPicture());
                        } else {
                            marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, circleName, log.getPicture());
                        }

                        // Make sure there is only one marker for a buddy/circle
                        if (logs != null) {
                            for (int i = 0; i < logs.size(); i++) {

                                String compared_circle_id = null;

                                if (logs.get(i).getCircle() != null) {
                                    compared_circle_id = logs.get(i).getCircle().getObjectId();
                                } else if (logs.get(i).getProCircle() != null) {
                                    compared_circle_id = logs.get(i).getProCircle().getObjectId();
                                } else {
                                    continue;
                                }

                                if (isProCircle) {
                                    if (compared_circle_id.equals(log.getProCircle().getObjectId())) {
                                        Log.v("TEST", "Found the user to delete, i = " + i);
                                        logs.remove(i);
                                        markers.get(i).remove();
                                        markers.remove(i);
                                        break;
                                    }
                                } else {
                                    if (compared_circle_id.equals(log.getCircle().getObjectId())) {
                                        Log.v("TEST", "Found the user to delete, i = " + i);
                                        logs.remove(i);
                                        markers.get(i).remove();
                                        markers.remove(i);
                                        break;
                                    }
                                }
                            }
                        }

                        imageDownloading = true;
                        marker.showInfoWindow();
                        if (snippetContainImage(marker.getSnippet())) {
                            final Marker marker_2 = marker;
                            reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (imageDownloading == false) {
                                        reShowInfoWindowTimer.cancel();
                                        if (marker_2.isInfoWindowShown()) {
                                            marker_2.showInfoWindow();
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    //NOP
                                }
                            }.start();
                        }

                        centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));

                        if (markers != null) {
                            markers.add(marker);
                        }
                        if (logs != null) {
                            logs.add(log);
                        }
                    }
                });
            } else {
                // The synchronous fallback applies the same guards as the callbacks but as a
                // positive condition, so nothing at all happens when one of them fails.
                if (presenter != null && markers != null && logs != null && getMainActivity() != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_default);
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    final LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Log.v("TEST", "Add a marker to the map (without image)");
                    Marker marker;
                    if (circleName == null) {
                        marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, null, log.getPicture());
                    } else {
                        marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true, circleName, log.getPicture());
                    }

                    // Make sure there is only one marker for a buddy/circle
                    if (logs != null) {
                        for (int i = 0; i < logs.size(); i++) {

                            String compared_circle_id = null;

                            if (logs.get(i).getCircle() != null) {
                                compared_circle_id = logs.get(i).getCircle().getObjectId();
                            } else if (logs.get(i).getProCircle() != null) {
                                compared_circle_id = logs.get(i).getProCircle().getObjectId();
                            } else {
                                continue;
                            }

                            if (isProCircle) {
                                if (compared_circle_id.equals(log.getProCircle().getObjectId())) {
                                    Log.v("TEST", "Found the user to delete, i = " + i);
                                    logs.remove(i);
                                    markers.get(i).remove();
                                    markers.remove(i);
                                    break;
                                }
                            } else {
                                if (compared_circle_id.equals(log.getCircle().getObjectId())) {
                                    Log.v("TEST", "Found the user to delete, i = " + i);
                                    logs.remove(i);
                                    markers.get(i).remove();
                                    markers.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    imageDownloading = true;
                    marker.showInfoWindow();
                    if (snippetContainImage(marker.getSnippet())) {
                        final Marker marker_2 = marker;
                        reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (imageDownloading == false) {
                                    reShowInfoWindowTimer.cancel();
                                    if (marker_2.isInfoWindowShown()) {
                                        marker_2.showInfoWindow();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                //NOP
                            }
                        }.start();
                    }

                    centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));

                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }
                }
            }
        } else {
            Log.v("TEST", "Add a marker to the map (with image)");
            // Circle picture path: the loaded picture fills the frame (small_icon false), and the
            // new pair is stored before the window is opened.
            ImageLoader.getInstance().loadImage(circlePicture, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (presenter == null || markers == null || logs == null || getMainActivity() == null) {
                        return;
                    }
                    super.onLoadingComplete(imageUri, view, bitmap);
                    Log.v("TEST", "Image loaded and marker will be added");
                    LatLng latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                    Marker marker;
                    if (circleName == null) {
                        marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), false, null, log.getPicture());
                    } else {
                        marker = pin(log.getEventType(), log.getUser().getName(), log.getTextDescription(), BuddyApplication.getShortDate((long) log.getCreationDate() * 1000L), latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), false, circleName, log.getPicture());
                    }

                    // Make sure there is only one marker for a buddy/circle
                    if (logs != null) {
                        for (int i = 0; i < logs.size(); i++) {

                            String compared_circle_id = null;

                            if (logs.get(i).getCircle() != null) {
                                compared_circle_id = logs.get(i).getCircle().getObjectId();
                            } else if (logs.get(i).getProCircle() != null) {
                                compared_circle_id = logs.get(i).getProCircle().getObjectId();
                            } else {
                                continue;
                            }

                            if (isProCircle) {
                                if (compared_circle_id.equals(log.getProCircle().getObjectId())) {
                                    Log.v("TEST", "Found the user to delete, i = " + i);
                                    logs.remove(i);
                                    markers.get(i).remove();
                                    markers.remove(i);
                                    break;
                                }
                            } else {
                                if (compared_circle_id.equals(log.getCircle().getObjectId())) {
                                    Log.v("TEST", "Found the user to delete, i = " + i);
                                    logs.remove(i);
                                    markers.get(i).remove();
                                    markers.remove(i);
                                    break;
                                }
                            }
                        }
                    }

                    // The old marker is already gone at this point, so the appended pair keeps
                    // markers and logs aligned.
                    centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));

                    if (markers != null) {
                        markers.add(marker);
                    }
                    if (logs != null) {
                        logs.add(log);
                    }

                    imageDownloading = true;
                    marker.showInfoWindow();
                    if (snippetContainImage(marker.getSnippet())) {
                        final Marker marker_2 = marker;
                        reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (imageDownloading == false) {
                                    reShowInfoWindowTimer.cancel();
                                    if (marker_2.isInfoWindowShown()) {
                                        marker_2.showInfoWindow();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                //NOP
                            }
                        }.start();
                    }

                    centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));
                }
            });
        }
    }

    public void showNewUserRecordOnMap(JSONObject o) {
        // Push payloads that arrive while the fragment is not visible are ignored; visible ones
        // are handed to the presenter to be turned into a user record.
        if (this.isVisible()) {
            Log.v("TEST", "Push message will be converted to a new log.");
            Log.v("TEST", o.toString());
            presenter.convertJSONToUserLog(o);
        }
    }

    public void showNewCircleRecordOnMap(JSONObject o) {
        // Same visibility gate as the user variant, but the presenter converts the payload into a
        // circle record.
        if (this.isVisible()) {
            Log.v("TEST", "Push message will be converted to a new log.");
            Log.v("TEST", o.toString());
            presenter.convertJSONToCircleLog(o);
        }
    }

    public void showNewRecordOnMap(JSONObject o) {
        // Circle payloads are used only when company circles exist; a size of 0 or -1 sends the
        // payload down the user path.
        if (companyCircleSize > 0) {
            showNewCircleRecordOnMap(o);
        } else {
            showNewUserRecordOnMap(o);
        }
    }

    /**
     * Encodes the info-window data into the snippet: alert flag, date and message, then the circle
     * name and picture URL only when a circle name is given. For type "Alert", date D, text T,
     * circle C and a picture with URL U the snippet is "true\nD\nT\nC\nU"; without a circle the
     * picture is left out and the result is "true\nD\nT". Any other type gives "false".
     */
    private Marker pin(String type, String title, String snippet, String date, LatLng latlng, Bitmap icon, boolean small_icon, String circleName, Picture picture) {
        MarkerOptions marker = new MarkerOptions();
        marker.title(title);
        String fullSnippet = null;
        if (circleName == null) {
            if (type.equals("Alert")) {
                fullSnippet = "true" + "\n" + date + "\n" + snippet;
            } else {
                fullSnippet = "false" + "\n" + date + "\n" + snippet;
            }
            marker.snippet(fullSnippet);
        } else {
            if (type.equals("Alert")) {
                fullSnippet = "true" + "\n" + date + "\n" + snippet + "\n" + circleName;
            } else {
                fullSnippet = "false" + "\n" + date + "\n" + snippet + "\n" + circleName;
            }
            if (picture != null && picture.getUrl() != null) {
                fullSnippet = fullSnippet + "\n" + picture.getUrl();
            }
            marker.snippet(fullSnippet);
        }
        marker.position(latlng);
        // A given icon is framed by addCircleFrame; a null icon falls back to the standard green
        // marker.
        if (icon != null)
            marker.icon(BitmapDescriptorFactory.fromBitmap(addCircleFrame(icon, small_icon)));
        else
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        marker.flat(false);
        // Adds the marker to the map straight away, so the map must be ready before this is
        // called.
        return map.addMarker(marker);
    }


    /**
     * Draws a round avatar with a white ring and a small downward pointer, all sized from screen
     * width with integer division. On a 1080-pixel screen: radius 180, padding 11, pointedness 7,
     * stroke 2, giving a 184 by 195 bitmap. A small icon is cut to 158 square and drawn at (11,
     * 11); a large one fills 180 at (0, 0).
     */
    private Bitmap addCircleFrame(Bitmap icon, boolean small_icon) {

        int screenWidth = getScreenWidth();
        int radius = screenWidth / 6;
        int padding = radius / 16;
        int pointedness = padding * 2 / 3;
        int stroke = padding / 4;

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        Bitmap bmp = Bitmap.createBitmap(radius + stroke * 2, radius + stroke * 2 + padding, conf); // this creates a MUTABLE bitmap
        Canvas canvas = new Canvas(bmp);

        // Draw gray area behind
        Paint grayPaint = new Paint();
        grayPaint.setColor(0xFF303030);
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(0, 0, radius, radius);
        // Corner radii of half the side turn the rounded rectangle into a full circle.
        canvas.drawRoundRect(rect, radius / 2, radius / 2, grayPaint);

        Bitmap bitmap;
        if (small_icon) {
            // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the input bitmap, so the icon
            // passed in must not be used after this call; callers pass a freshly scaled copy.
            bitmap = ThumbnailUtils.extractThumbnail(icon, radius - padding * 2, radius - padding * 2, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            bitmap = ThumbnailUtils.extractThumbnail(icon, radius, radius, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        // Draw thumbnail
        if (small_icon) {
            canvas.drawBitmap(bitmap, padding, padding, grayPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, grayPaint);
        }

        // Draw stroke
        Paint whitePaintStroke = new Paint();
        whitePaintStroke.setStrokeWidth(stroke);
        whitePaintStroke.setColor(0xFFffffff);
        whitePaintStroke.setAntiAlias(true);
        whitePaintStroke.setStyle(Paint.Style.STROKE);
        // Insets the ring's left edge by half the stroke width so that side of the ring is not cut
        // off at the bitmap edge.
        RectF rectStroke = new RectF(stroke / 2, 0, radius, radius);
        canvas.drawRoundRect(rectStroke, radius / 2, radius / 2, whitePaintStroke);

        // Draw the arrow
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // Triangle pointing down from the circle's bottom: with the numbers above, tip at (90,
        // 187) and base at y 177 from x 83 to 97.
        path.moveTo(radius / 2, radius + pointedness);
        path.lineTo(radius / 2 + pointedness, radius - pointedness / 2);
        path.lineTo(radius / 2 - pointedness, radius - pointedness / 2);
        canvas.drawPath(path, grayPaint);

        return bmp;
    }

    /**
     * Frames an icon in a rectangle with a 6-pixel margin and a 24-pixel triangular tail. For a
     * 100-pixel icon the canvas is 112 by 136, the rectangle covers 112 by 112, the tail runs from
     * x 44 to 68 at y 112 down to (56, 136), and a 100-pixel-high icon is drawn at (6, 6).
     */
    private Bitmap addFrame(Bitmap icon) {

        final int BORDER_COLOR = getResources().getColor(R.color.norvivanGray);

        int ICON_WIDTH = icon.getWidth();
        int canvasWidth = ICON_WIDTH + 12;
        int canvasHeight = ICON_WIDTH + 36;
        Bitmap res = Bitmap.createBitmap(canvasWidth, canvasHeight, icon.getConfig());
        Canvas canvas = new Canvas(res);
        Paint paint = new Paint();
        paint.setColor(BORDER_COLOR);
        paint.setAntiAlias(true);


        // Rectangular border
        canvas.drawRect(0, 0, res.getWidth(), res.getHeight() - 24, paint);

        // Triangle
        Point point1 = new Point(res.getWidth() / 2 - 12, res.getHeight() - 24);
        Point point2 = new Point(res.getWidth() / 2 + 12, res.getHeight() - 24);
        Point point3 = new Point(res.getWidth() / 2, res.getHeight());
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(point1.x, point1.y);
        path.lineTo(point2.x, point2.y);
        path.lineTo(point3.x, point3.y);
        path.lineTo(point1.x, point1.y);
        path.close();
        canvas.drawPath(path, paint);

        // finally we draw our icon
        int centreX = (canvasWidth - icon.getWidth()) / 2;
        int centreY = (canvasHeight - icon.getHeight() - 24) / 2;
        canvas.drawBitmap(icon, centreX, centreY, paint);

        return res;
    }


    @OnClick(R.id.virtual_buddy)
    public void switchMember() {
        if (markers != null && markers.size() > 0) {
            int willBeShownMarker = (shownMarker + 1) % markers.size();
            markers.get(willBeShownMarker).showInfoWindow();

            LatLng geo = markers.get(willBeShownMarker).getPosition();
            centerMapView(new GeoPoint(geo.latitude, geo.longitude));

            shownMarker = willBeShownMarker;
        }
    }

    /**
     * Time of the last accepted tap on the send button, used to ignore repeated taps.
     */
    long lastPressedTime = 0;

    @OnClick(R.id.send_share_location_virtual_buddy)
    public void buddyClicked() {
        dismissKeyboard();
        Log.v("TEST", "Short click buddy");
        long currentPressedTime = System.currentTimeMillis();
        if (lastPressedTime == 0 || currentPressedTime - lastPressedTime > 1000) {
            lastPressedTime = currentPressedTime;
            Buddy buddy = new Buddy();
            buddy.setShareLocation();
            buddy.setVersion("3.0.0");
            if (imageUploadLayoutShown) {
                presenter.uploadImageMessage(buddy, shareLocationEditText.getText().toString(), stored, 0);
            } else {
                getMainActivity().getPresenter().sendLogRecord(buddy, "App", 0, shareLocationEditText.getText().toString(), this, null);
            }
        }
    }

    /**
     * Running alert countdown, kept so the cancel and send-now paths can stop it.
     */
    CountDownTimer alertSendingTimer = null;

    @OnLongClick(R.id.send_share_location_virtual_buddy)
    public boolean buddyLongClicked() {
        Log.v("TEST", "Long click buddy");
        dismissKeyboard();
        getMainActivity().showAlertDialogLayer();
        alertSendingTimer = new CountDownTimer(9000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                //NOP
            }

            @Override
            public void onFinish() {
                sendAlert();
            }
        };

        alertSendingTimer.start();

        return true;
    }


    /**
     * Hides the overlay and sends like buddyClicked but with event type 1, and without the 1000 ms
     * tap limit.
     */
    public void sendAlert() {
        getMainActivity().hideAlertDialogLayer();
        Buddy buddy = new Buddy();
        buddy.setShareLocation();
        buddy.setVersion("3.0.0");
        if (imageUploadLayoutShown) {
            presenter.uploadImageMessage(buddy, shareLocationEditText.getText().toString(), stored, 1);
        } else {
            getMainActivity().getPresenter().sendLogRecord(buddy, "App", 1, shareLocationEditText.getText().toString(), this, null);
        }
    }

    public void onAlertDialogCancel() {
        // Stops the countdown before hiding the overlay, so a cancelled alert is never sent.
        if (alertSendingTimer != null) {
            alertSendingTimer.cancel();
        }
        getMainActivity().hideAlertDialogLayer();
    }

    public void onAlertDialogSend() {
        // The countdown is cancelled first so that its onFinish cannot call sendAlert a second
        // time.
        if (alertSendingTimer != null) {
            alertSendingTimer.cancel();
        }
        sendAlert();
    }

    public void clearMessageBox() {
        // Resets the message box: empty text, hidden cursor, no focus, a counter reading "0/50",
        // and any attached photo removed.
        if (shareLocationEditText != null) {
            dismissKeyboard();
            shareLocationEditText.setText("");
            shareLocationEditText.setCursorVisible(false);
            shareLocationEditText.clearFocus();
            characterCount.setText(shareLocationEditText.getText().toString().length() + "/50");
            removeUploadedImage();
        }
    }


    @OnClick(R.id.flip_view)
    public void flipView() {
        Log.i(TAG, "flipView: current child = " + flipper.getDisplayedChild());
        if (flipper.getDisplayedChild() == 0) {
            flipper.showNext();
            btnFlipView.setImageResource(R.drawable.map_flip);
        } else if (flipper.getDisplayedChild() == 1) {
            flipper.showPrevious();
            btnFlipView.setImageResource(R.drawable.list_flip);
        }
    }

    @OnClick(R.id.image_upload_btn)
    public void imageUploadClicked() {
        if (!imageUploadLayoutShown) {
            AlertDialog.Builder dialog_builder = new AlertDialog.Builder(getActivity());
            dialog_builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    MainActivity activity = (MainActivity) getActivity();
                    if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        // If the file cannot be created the exception is swallowed, photoFile
                        // stays null, and no camera is launched.
                        try {
                            photoFile = activity.createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                        }

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            Uri fileUri = Uri.fromFile(photoFile);
                            activity.setCapturedImageURI(fileUri);
                            activity.setCurrentPhotoPath(fileUri.getPath());
                            // EXTRA_OUTPUT makes the camera write the full image to that file
                            // instead of returning it in the result.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getCapturedImageURI());
                            getMainActivity().putPreference("go_to_camera", "true");
                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }
            }).setNegativeButton(R.string.album, (dialog, which) -> {
                        getMainActivity().putPreference("go_to_camera", "true");
                        startActivityForResult(MediaIntents.newSelectPictureIntent(), SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
                    });
            dialog_builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Velodrome dispatches the result to the annotated methods below by request code; only
        // RESULT_OK results reach them.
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

    /**
     * Uri of the last gallery pick; onCreateLoader and onLoadFinished both read it, so it must be
     * set before the loader is restarted.
     */
    Uri mImageUri;

    @DebugLog
    private void onGalleryPhotoResult(Intent data) {
        if (data != null) {
            mImageUri = data.getData();
            Log.i(TAG, "onPhotoResult: data.uri:" + mImageUri);
            if (mImageUri == null) {
                Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                if (photo == null) {
                    Log.i(TAG, "onPhotoResult: capture image failed");
                } else {
                    Log.i(TAG, "onPhotoResult: picture will be ziped");

                    // A fixed file name, so each such pick overwrites the previous file.
                    File f = new File(getActivity().getApplicationContext().getFilesDir(), "2.jpeg");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(f);
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        // Compression runs on the io scheduler and the result comes back on the
                        // main thread, where the views can be updated; errors are only printed.
                        Compressor.getDefault(getActivity())
                                .compressToBitmapAsObservable(f)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Bitmap>() {
                                    @Override
                                    public void call(Bitmap scaled) {
                                        if (scaled != null) {
                                            Log.i(TAG, "onLoadFinished: s_w=" + scaled.getWidth() + ", s_h=" + scaled.getHeight());
                                            // Marks a photo as attached and keeps it in stored for
                                            // sending, then shows the preview and swaps the button
                                            // to its active icon.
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
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.i(TAG, "onPhotoResult: data uri is not null, restart loader");
                // restartLoader drops any earlier loader with this id and builds a new one through
                // onCreateLoader, which queries mImageUri.
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @DebugLog
    private void onCameraPhotoResult(Intent data) {
        MainActivity activity = (MainActivity) getActivity();
        String currentPhotoPath = activity.getCurrentPhotoPath();
        if (currentPhotoPath == null) {
            Log.i(TAG, "onPhotoResult: capture image failed");
        } else {
            Log.i(TAG, "onPhotoResult: picture will be ziped");
            Compressor.getDefault(getActivity())
                    .compressToBitmapAsObservable(new File(currentPhotoPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap scaled) {
                            if (scaled != null) {
                                Log.i(TAG, "onLoadFinished: s_w=" + scaled.getWidth() + ", s_h=" + scaled.getHeight());
                                imageUploadLayoutShown = true;
                                stored = scaled;
                                // Unlike the gallery thumbnail path, this path also switches the
                                // hint to the image caption text.
                                shareLocationEditText.setHint(R.string.image_caption_new);
                                imageUploadLayout.setVisibility(View.VISIBLE);
                                imageUploadButton.setImageDrawable(getResources().getDrawable(R.drawable.upload_active));
                                imageUpload.setDrawingCacheEnabled(false);
                                imageUpload.setImageBitmap(scaled);
                                imageUpload.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageUploadAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageUploadAttacher.update();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Queries the media DATA column for the URI's file path, or null when no row holds one.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        return cursor.moveToFirst() ? cursor.getString(column_index) : null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Timber.d("onCreateLoader");
        String[] proj = {MediaStore.Images.Media.DATA};
        return new android.support.v4.content.CursorLoader(getActivity(), mImageUri, proj, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Timber.d("onLoadFinished");
        if (loader.getId() == LOADER_ID) {
            String imagePath = getRealPathFromURI(mImageUri);
            if (imagePath == null) {
                Timber.d("onLoadFinished: image path not found");
                getLoaderManager().destroyLoader(LOADER_ID);
                return;
            }
            File imageFile = new File(imagePath);
            Compressor.getDefault(getActivity())
                    .compressToBitmapAsObservable(imageFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap scaled) {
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
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            getLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @OnClick(R.id.image_upload_zoom_guide)
    public void removeUploadedImage() {
        if (imageUploadLayoutShown) {
            imageUploadLayoutShown = false;
            if (stored != null) {
                stored.recycle();
            }
            stored = null;
            shareLocationEditText.setHint(R.string.share_location_button);
            imageUploadLayout.setVisibility(View.GONE);
            imageUploadButton.setImageDrawable(getResources().getDrawable(R.drawable.upload));
            imageUpload.setDrawingCacheEnabled(false);
            imageUpload.setImageBitmap(null);
            imageUpload.invalidate();
        }
    }

    public GeoPoint getFakeLocation(LogRecord log) {
        // Only logs the record's circle or pro circle name; the return value is one fixed point,
        // so every record without a location lands on the same spot.
        if (log.getCircle() != null) {
            Log.i(TAG, "getFakeLocation: log info: group = " + log.getCircle().getCircleName() + ", text = " + log.getTextDescription());
        } else {
            Log.i(TAG, "getFakeLocation: log info: group = " + log.getProCircle().getCircleName() + ", text = " + log.getTextDescription());
        }

        return new GeoPoint(60.185711, 24.807217);
    }

    /**
     * Shows a platform alert dialog with an OK button. After show(), the title and message views
     * are looked up by their framework ids to restyle them, which only works once the dialog is
     * showing; the title turns white, the fonts change and the message gets a 1.3 line-spacing
     * multiplier.
     */
    public void createDialog(int title, int message) {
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

        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);
        messageTv.setLineSpacing(0.0f, 1.3f);
    }
}
