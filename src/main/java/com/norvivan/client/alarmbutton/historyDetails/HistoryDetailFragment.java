/*
 * Shows one alarm-history record at a time, with its marker on a map, its text, time, circle,
 * likes and gateway details, and lets the user page through the record list held by MainActivity.
 * onCreateView inflates and binds the layout and requests the map asynchronously. onViewCreated
 * reads the starting index and title from the arguments, recolors the bars and builds the
 * presenter, and onResume loads the record list. onMapReady configures the map and its listeners,
 * then calls renderLogRecord, which redraws everything for currentHistoryIndex; the paging
 * handlers only move that index and render again. Each marker carries the record's picture URL as
 * its snippet, and the shared imageDownloading flag plus a polling timer re-show the info window
 * once that picture has loaded.
 */
package com.norvivan.client.alarmbutton.historyDetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.entity.User;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseUser;

import java.util.List;

/**
 * Acts as its own OnMapReadyCallback, so all map setup waits until getMapAsync delivers the map to
 * onMapReady. The snackbar and connectivity methods override NetworkFragment.
 */
public class HistoryDetailFragment extends NetworkFragment implements OnMapReadyCallback {

    private static final String TAG = HistoryDetailFragment.class.getName();
    private HistoryDetailPresenter presenter;

    @InjectView(R.id.map)
    MapView mapView;
    /**
     * Null until onMapReady runs. centerMapView, renderLogRecord and pin all dereference it, so
     * none of them may run before the map is delivered.
     */
    GoogleMap map;

    @InjectView(R.id.history_content)
    TextView historyContent;
    @InjectView(R.id.history_datetime)
    TextView historyDatetime;
    @InjectView(R.id.history_circle)
    TextView historyCircle;

    @InjectView(R.id.previous_textView)
    TextView previousTextView;
    @InjectView(R.id.next_textView)
    TextView nextTextView;

    @InjectView(R.id.agreeCount)
    TextView agreeCountTextView;
    @InjectView(R.id.agree)
    ImageView agree;
    @InjectView(R.id.agreeLayout)
    LinearLayout agreeLayout;

    @InjectView(R.id.gateway_name_in_log)
    TextView gatewayNameInLog;
    @InjectView(R.id.gateway_info_layout)
    LinearLayout gatewayInfoLayout;
    @InjectView(R.id.gateway_name_in_gateway)
    TextView gatewayNameInGateway;
    @InjectView(R.id.gateway_address)
    TextView gatewayAddress;

    /**
     * hasGatewayInfo gates both gateway click handlers. showGwInLog and showGwInGw record which
     * gateway display is current. They are always set as an opposite pair, or both false when the
     * record has no gateway.
     */
    private boolean hasGatewayInfo;
    private boolean showGwInLog;
    private boolean showGwInGw;

    /// Main information
    private List<LogRecord> logs = null;
    /**
     * Position in logs of the record shown. It starts at -1, which renderLogRecord treats as out
     * of range, and onViewCreated replaces it with the "clickedItem" argument.
     */
    private int currentHistoryIndex = -1;
    private String viewTitle = null;

    /**
     * Set by renderLogRecord from where the index sits in the list, and checked by showPrevious
     * and showNext so paging cannot step past either end.
     */
    private boolean acceptPrevious = false;
    private boolean acceptNext = false;

    /**
     * Read by onCreateOptionsMenu. renderLogRecord sets it true only when the shown record belongs
     * to the current user, and every change it makes is followed by invalidateOptionsMenu.
     */
    boolean deleteIconShownInMenu = false;

    /**
     * Shared by the marker code, the info window adapter and the re-show timers. It is true while
     * a marker's picture may still be loading. getInfoContents clears it when the picture arrives
     * or when the marker has no picture.
     */
    private boolean imageDownloading = false;

    /**
     * Holds only the most recently started timer, and that is the one onDestroy cancels.
     */
    private CountDownTimer reShowInfoWindowTimer = null;

    /**
     * Whether the current user's like shows as active. agreeClicked flips it together with the
     * count on each click.
     */
    private boolean wasAgree = false;

    /// original bar colors, restored in onDestroyView

    Drawable actionBarColor;
    /**
     * Saved in onViewCreated before the window is recolored, so onDestroyView can put it back.
     * actionBarColor keeps the app bar's prior background in the same way.
     */
    int statusBarColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reset so a recreated view starts without the delete item until renderLogRecord decides
        // again.
        deleteIconShownInMenu = false;

        //The Root view that will be returned at the end of the function
        View rootView = inflater.inflate(R.layout.fragment_history_detail, container, false);
        //Inject the butter knife root
        ButterKnife.inject(this, rootView);
        //Bind the map with its view
        mapView.onCreate(savedInstanceState);
        //Connect the map with the callback
        mapView.getMapAsync(this);
        //Return the rootview at the end of the function
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        /* Menu */

        setHasOptionsMenu(true);
        // Makes onCreateOptionsMenu run again with the flag just reset, so a delete item left from
        // an earlier view goes away.
        getActivity().invalidateOptionsMenu();

        Bundle exchangeData = getArguments();
        // getArguments must not be null here. If the "clickedItem" key is absent, getInt yields 0.
        viewTitle = exchangeData.getString("viewTitle");
        currentHistoryIndex = exchangeData.getInt("clickedItem");

        /* Colorize main window */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Read before the color below overwrites it. LOLLIPOP is the first API level with
            // these window bar color methods.
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();

            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));

        }

        View actionBar = (View) getMainActivity().findViewById(R.id.appbar);

        // The app bar's current background is kept so onDestroyView can restore it after the gray
        // drawable below replaces it.
        actionBarColor = actionBar.getBackground();

        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        /* Font setting */

        FontHelper.changeFontToGothic(getActivity(), historyContent, 1);
        FontHelper.changeFontToGothic(getActivity(), historyDatetime, 1);
        FontHelper.changeFontToGothic(getActivity(), historyCircle, 0);

        FontHelper.changeFontToGothic(getActivity(), previousTextView, 0);
        FontHelper.changeFontToGothic(getActivity(), nextTextView, 0);
        FontHelper.changeFontToGothic(getActivity(), agreeCountTextView, 0);

        FontHelper.changeFontToGothic(getActivity(), gatewayNameInLog, 1);
        FontHelper.changeFontToGothic(getActivity(), gatewayNameInGateway, 1);
        FontHelper.changeFontToGothic(getActivity(), gatewayAddress, 1);

        historyCircle.setTypeface(null, Typeface.ITALIC);

        // The presenter is created only after the view exists. It is nulled in onDestroy, so any
        // late image callback checks it before use.
        presenter = new HistoryDetailPresenter(HistoryDetailFragment.this);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The delete menu is inflated only while the flag is true. renderLogRecord changes the
        // flag and invalidates the menu, so this method runs again with the new value.
        if (deleteIconShownInMenu) {
            inflater.inflate(R.menu.menu_delete_history, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {

        // MapView needs its host's lifecycle events forwarded to it. This call, together with
        // those in onCreateView, onDestroy and onLowMemory, does that.
        mapView.onResume();
        super.onResume();

        // The title is wrapped in a font tag so Html.fromHtml renders it in a fixed color.
        // viewTitle is inserted without escaping, so any markup inside it is parsed as well.
        getMainActivity().getSupportActionBar().setTitle(
                Html.fromHtml(
                        "<font color=\"" + "#424242" + "\">" + viewTitle + "</font>"
                ));

        getMainActivity().displayHomeButton();

        BuddyApplication.colorizeToolbar(getMainActivity().toolbar,
                getMainActivity().getResources().getColor(R.color.actionBarGrayText),
                getMainActivity());

        // Reloaded on every resume, so renderLogRecord indexes into whatever list MainActivity
        // holds now. logs stays null until the first onResume.
        logs = getMainActivity().getHistoryRecords();


        /* Snackbar managing */

        if (!this.isInternetAvailable()) {
            // Message type 0 is the same no-internet case handled by showSnackbar.
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }

        /* Snackbar managing end */

    }


    @Override
    public void onDestroy() {

        presenter = null;

        // Only the last timer started is cancelled. While a timer is still polling it would
        // otherwise keep calling showInfoWindow on its marker.
        if (reShowInfoWindowTimer != null) {
            reShowInfoWindowTimer.cancel();
        }

        // getMainActivity is null once the fragment is detached. The location source started in
        // onMapReady is released here, and also in onPause.
        if (getMainActivity() != null) {
            getMainActivity().deInitFusedLocationSourceForMap();
        }

        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    public void onPause() {

        // Releases the activity's fused location source whenever the fragment pauses. Within this
        // fragment only onMapReady starts it.
        if (getMainActivity() != null) {
            getMainActivity().deInitFusedLocationSourceForMap();
        }
        super.onPause();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both bars get back the single color saved in onViewCreated, because only the status-bar
        // color was read there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }

        // Restores the app bar background saved in onViewCreated, replacing the gray drawable.
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
    }
    /* Snackbar managing */

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Only types 0 and 3 produce a snackbar. Any other value does nothing, and so does a detached
     * fragment.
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
            }
        }
    }

    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {


        // No snackbar type needs any work on close, so every value falls through to default.
        switch (MESSAGE_TYPE) {

            default:
                break;

        }
    }

    @Override
    public boolean isInternetAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // True whenever the system reports an active network, without checking its connected
        // state. A null result means there is no network at all.
        return activeNetwork != null;
    }

    /* Snackbar managing end */


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored in the field that centerMapView, pin and renderLogRecord read.
        map = googleMap;

        /* Initialize or enable the FusedLocationSource */

        if (getMainActivity() != null) {

            // The activity both starts the fused location source and serves as the LocationSource
            // the map reads from, so it must be attached at this point.
            getMainActivity().initFusedLocationSourceForMap();
            map.setLocationSource(getMainActivity());

        }


        /* Enable my location layer; only zoom and scroll gestures are allowed */

        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Disabling every gesture first and then re-enabling only zoom and scroll leaves rotate
        // and tilt off.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setScrollGesturesEnabled(true);

        map.getUiSettings().setMapToolbarEnabled(true);

        // setMyLocationEnabled throws SecurityException when location permission is missing. The
        // permission is then requested again, but only while SplashActivity counts fewer than 5
        // checked permissions.
        try {
            map.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            if (SplashActivity.countCheckedPermission(this.getMainActivity()) < 5) {

                SplashActivity.requestPermission(this.getMainActivity());

            }
        }

        try {
            // Initializes the Maps SDK so that BitmapDescriptorFactory can be used in pin. Any
            // failure is only printed.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }


        /* Layout for custom info windows */

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the map's default window frame, and the map then asks
                // getInfoContents for what goes inside it.
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {

                Context mContext = HistoryDetailFragment.this.getContext();

                final LinearLayout info = new LinearLayout(mContext);
                info.setOrientation(LinearLayout.VERTICAL);
                // Minimum size is a third by a sixth of the screen width. For example, a 1080 px
                // wide screen gives at least 360 × 180 px.
                info.setMinimumHeight(getScreenWidth() / 6);
                info.setMinimumWidth(getScreenWidth() / 3);

                // The snippet holds the picture URL that pin stored. An empty snippet means the
                // record has no picture.
                if (marker.getSnippet() != null && marker.getSnippet().length() > 0) {

                    String pictureUrl = marker.getSnippet();

                    final ImageView imageView = new ImageView(mContext);
                    imageView.setAdjustViewBounds(true);

                    info.addView(imageView);

                    // The map draws the returned view once as a still image. The bitmap set when
                    // loading ends therefore appears only after showInfoWindow is called again,
                    // which the re-show timers do once imageDownloading turns false.
                    ImageLoader.getInstance().loadImage(pictureUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            imageView.setImageBitmap(loadedImage);

                            imageView.setMaxHeight(getScreenWidth() / 6);
                            imageView.setMaxWidth(getScreenWidth() / 3);

                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            imageView.invalidate();

                            // Tells any polling timer that the picture is ready and the window can
                            // be re-shown.
                            imageDownloading = false;

                        }
                    });

                } else {
                    // With no picture the flag is cleared and null is returned, so the map shows
                    // its default contents.
                    imageDownloading = false;
                    return null;
                }

                return info;


            }


        });

        /* Specify what to do when the user touches one of the markers */

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {

                // Set before showInfoWindow so the timer below waits for the load that
                // getInfoContents starts. For a marker without a picture, getInfoContents clears
                // it again immediately.
                imageDownloading = true;

                marker.showInfoWindow();

                // Polls every 500 ms for up to 10 s. On the first tick after the picture has
                // arrived it stops and re-shows the window if that is still open. If the picture
                // takes longer than 10 s, the window is not re-shown.
                if (snippetContainImage(marker.getSnippet())) {

                    // Re-show the info window once the image has been downloaded
                    reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                        public void onTick(long millisUntilFinished) {

                            if (imageDownloading == false) {

                                reShowInfoWindowTimer.cancel();

                                if (marker.isInfoWindowShown()) {
                                    marker.showInfoWindow();
                                }
                            }
                        }

                        public void onFinish() {
                        }
                    }.start();

                }

                // Returning true consumes the tap, so the map does not center on the marker or
                // open its window by default. This listener handles that itself.
                return true;
            }
        });

        /* Specify what to do when the user touches one of the info windows */

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                Log.i(TAG, "onInfoWindowClick: ");

                // A tap on a window that has a picture loads that picture again and hands the
                // bitmap to the activity's zoom layer. Taps on windows without a picture are
                // ignored.
                if (snippetContainImage(marker.getSnippet())) {

                    Log.i(TAG, "onInfoWindowClick: Snippet contains image and will be zoomed");

                    if (getMainActivity() != null) {

                        String pictureUrl = marker.getSnippet();

                        if (pictureUrl != null) {

                            ImageLoader.getInstance().loadImage(pictureUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    getMainActivity().showImageZoomOutLayer(loadedImage);
                                }
                            });

                        }

                    }

                }


            }
        });

        // First centers on the last known location. renderLogRecord then moves the camera to the
        // record's marker once it is placed, which in the picture case happens asynchronously.
        centerMapView();
        renderLogRecord();

    }


    /**
     * Needs the activity and its presenter to be present. Both overloads use zoom level 15, and
     * with no last best location the camera stays where it is.
     */
    public void centerMapView() {

        GeoPoint currentLocation = getMainActivity().getPresenter().getLastBestLocation();

        if (currentLocation != null) {

            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                            15
                    );

            map.moveCamera(cameraUpdate);

        }

    }

    /**
     * point must not be null. Unlike the overload above, it moves the camera unconditionally.
     */
    public void centerMapView(GeoPoint point) {

        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(point.getLatitude(), point.getLongitude()),
                        15
                );

        map.moveCamera(cameraUpdate);

    }

    /**
     * Returns 0 while the fragment is detached, so every size derived from it becomes 0 as well.
     */
    public int getScreenWidth() {

        // Needed to size the images in the info window and the markers

        if (getMainActivity() == null) {
            return 0;
        }

        Display display = getMainActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return width;
    }

    /**
     * Uses the same test as getInfoContents: any non-null, non-empty snippet counts as a picture
     * URL, without checking its form.
     */
    private boolean snippetContainImage(String snippet) {

        if (snippet != null && snippet.length() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Redraws the marker, texts, like controls and gateway views for currentHistoryIndex. It needs
     * map set and logs loaded. An index outside 0..size-1 blanks the texts and disables paging
     * instead. A detached fragment does nothing.
     */
    public void renderLogRecord() {

        if (getMainActivity() != null) {

            if (currentHistoryIndex >= 0 && currentHistoryIndex < logs.size()) {

                // Index 0 disables "next" and the last index disables "previous". For example,
                // with 3 records and index 1 both are enabled; with a single record both are
                // disabled.
                if (currentHistoryIndex == 0) {
                    nextTextView.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGray));
                    acceptNext = false;
                }
                if (currentHistoryIndex > 0) {
                    nextTextView.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGreen));
                    acceptNext = true;
                }

                if (currentHistoryIndex == logs.size() - 1) {
                    previousTextView.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGray));
                    acceptPrevious = false;
                }
                if (currentHistoryIndex < logs.size() - 1) {
                    previousTextView.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGreen));
                    acceptPrevious = true;
                }

                /* Clean up the map */

                map.clear();

                // The map was cleared just above, so the marker added below is the only one on it.
                final LogRecord log = logs.get(currentHistoryIndex);

                // The delete item is shown only when the record's user id equals the current
                // user's id. A missing user or id on either side hides it.
                if (log.getUser() != null && log.getUser().getObjectId() != null
                        && getMainActivity().getCurrentUser() != null
                        && getMainActivity().getCurrentUser().getObjectId() != null) {

                    if (log.getUser().getObjectId().equals(getMainActivity().getCurrentUser().getObjectId())) {
                        deleteIconShownInMenu = true;
                        getActivity().invalidateOptionsMenu();
                    } else {
                        deleteIconShownInMenu = false;
                        getActivity().invalidateOptionsMenu();
                    }

                } else {

                    deleteIconShownInMenu = false;
                    getActivity().invalidateOptionsMenu();

                }


                // Keeps the activity's index in step with paging in this fragment.
                getMainActivity().setCurrentHistoryIndex(currentHistoryIndex);

                // Marker edge in pixels. For example, a 1080 px screen gives 180 px, the same
                // radius addCircleFrame uses.
                final int bitmapSize = getScreenWidth() / 6;

                // Without a user picture, the bundled account image is used and the marker is
                // placed at once. The true passed to pin insets the image inside the frame.
                if (log.getUser() == null || log.getUser().getPicture() == null) {

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.account);

                    Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);

                    LatLng latlng;

                    // Records without a location are placed at fixed fallback coordinates.
                    if (log.getLocation() != null) {
                        latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                    } else {
                        // fallback test coordinates
                        latlng = new LatLng(60.185711, 24.807217);
                    }

                    Log.v("TEST", "Add a marker to the map (without image)");

                    // The snippet comes from the record's own picture, not the user's, so the info
                    // window shows the record's picture.
                    final Marker marker = pin(
                            latlng,
                            Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false),
                            true,
                            log.getPicture());

                    // Same pattern as the marker click listener: set the flag, open the window,
                    // then poll until the picture inside it has loaded.
                    imageDownloading = true;

                    marker.showInfoWindow();

                    if (snippetContainImage(marker.getSnippet())) {

                        reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                            public void onTick(long millisUntilFinished) {

                                if (imageDownloading == false) {

                                    reShowInfoWindowTimer.cancel();

                                    if (marker.isInfoWindowShown()) {
                                        marker.showInfoWindow();
                                    }
                                }
                            }

                            public void onFinish() {
                            }
                        }.start();

                    }

                    this.centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));


                } else {

                    Picture picture = log.getUser().getPicture();

                    // A user picture without a URL ends rendering here, and no marker is placed.
                    if (picture == null || picture.getUrl() == null) {
                        return;
                    }

                    Log.v("TEST", "Add a marker to the map (with image)");

                    // This callback runs after the download and is skipped if the user has paged
                    // on, or if onDestroy has nulled the presenter.
                    final int requestedIndex = currentHistoryIndex;
                    ImageLoader.getInstance().loadImage(picture.getUrl(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            if (presenter == null || requestedIndex != currentHistoryIndex) {
                                return;
                            }

                            Log.v("TEST", "Image loaded and marker will be added");

                            LatLng latlng;

                            if (log.getLocation() != null) {
                                latlng = new LatLng(log.getLocation().getLatitude(), log.getLocation().getLongitude());
                            } else {
                                // fallback test coordinates
                                latlng = new LatLng(60.185711, 24.807217);
                            }

                            // Same crop, scale and frame as the account image, but false tells
                            // addCircleFrame to fill the whole circle with the picture.
                            Bitmap cropBitmap = presenter.getCroppedBitmap(loadedImage);

                            final Marker marker = pin(
                                    latlng,
                                    Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false),
                                    false,
                                    log.getPicture());

                            imageDownloading = true;

                            marker.showInfoWindow();

                            if (snippetContainImage(marker.getSnippet())) {

                                reShowInfoWindowTimer = new CountDownTimer(10000, 500) {
                                    public void onTick(long millisUntilFinished) {
                                        if (imageDownloading == false) {

                                            reShowInfoWindowTimer.cancel();

                                            if (marker.isInfoWindowShown()) {
                                                marker.showInfoWindow();
                                            }
                                        }
                                    }

                                    public void onFinish() {
                                    }
                                }.start();

                            }


                            centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));


                        }
                    });

                }

                /* Alarm history box */

                if (log.getUser() != null && log.getTextDescription() != null) {

                    // Alert and Disconnect share one text color and all other types use another.
                    // The user name is bold in both. getEventType must not be null here.
                    if (log.getEventType().equals("Alert") || log.getEventType().equals("Disconnect")) {
                        historyContent.setText(
                                Html.fromHtml(
                                        "<font color=\"" + "#000000" + "\"><b>"
                                                + log.getUser().getName() + "</b></font>"
                                                + "<font color=\"" + "#FF0000" + "\">"
                                                + " " + log.getTextDescription()
                                                + "</font>"
                                )
                        );
                    } else {
                        historyContent.setText(
                                Html.fromHtml(
                                        "<font color=\"" + "#000000" + "\"><b>"
                                                + log.getUser().getName() + "</b></font>"
                                                + "<font color=\"" + "#3FA667" + "\">"
                                                + " " + log.getTextDescription()
                                                + "</font>"
                                )
                        );
                    }

                } else {

                    historyContent.setText("");

                }

                // The cast happens before the multiplication, so it is done in long. For example,
                // 1,500,000,000 s becomes 1,500,000,000,000 ms, a value that does not fit in an
                // int.
                if (log.getCreationDate() > 0) {

                    // CreationDate is in seconds, so we convert it to milliseconds

                    historyDatetime.setText(getString(R.string.at_time) + " " + BuddyApplication.getShortDate((long) log.getCreationDate() * 1000));

                } else {

                    historyDatetime.setText("");

                }

                // A normal circle takes precedence over a pro circle when both are set.
                if (log.getCircle() != null) {

                    historyCircle.setText("(" + getString(R.string.group_in_history_view) + " " + log.getCircle().getCircleName() + ")");

                } else {

                    if (log.getProCircle() != null) {
                        historyCircle.setText("(" + getString(R.string.group_in_history_view) + " " + log.getProCircle().getCircleName() + ")");
                    } else {
                        historyCircle.setText("");

                    }

                }

                // Only pro-circle records show the like controls. Other records hide them and
                // clear wasAgree, so no like state carries over from the previous record.
                if (log.getProCircle() != null) {
                    agreeLayout.setVisibility(View.VISIBLE);

                    wasAgree = false;

                    // True when the logged-in Parse user appears among the record's likes.
                    if (isLikesContainCurrentUser(log)) {
                        wasAgree = true;
                    } else {
                        wasAgree = false;
                    }


                    if (wasAgree) {
                        agree.setImageDrawable(getResources().getDrawable(R.drawable.agree_map_active));
                    } else {
                        agree.setImageDrawable(getResources().getDrawable(R.drawable.agree_map_inactive));
                    }

                    // The count is the size of the likes list, or 0 when the list is missing.
                    agreeCountTextView.setText(Integer.toString(countLikes(log)));

                } else {
                    agreeLayout.setVisibility(View.GONE);
                    wasAgree = false;
                }


                /* Handle gateway information */

                if (log.getGateway() != null && log.getGateway().getName() != null && log.getGateway().getName().length() != 0) {

                    // A gateway with a non-empty name starts in the log view: the name line is
                    // shown and the info layout is hidden.
                    hasGatewayInfo = true;
                    showGwInLog = true;
                    showGwInGw = false;

                    if (log.getGateway().getAddress() != null) {

                        gatewayAddress.setVisibility(View.VISIBLE);
                        gatewayAddress.setText(log.getGateway().getAddress());

                    } else {

                        gatewayAddress.setVisibility(View.GONE);

                    }

                    // The same styled text goes into both gateway name views, so toggling between
                    // them shows the same name.
                    gatewayNameInLog.setText(
                            Html.fromHtml(
                                    "<font color=\"" + "#3cb7e2" + "\"><b>"
                                            + getString(R.string.sent_by_gw) + "</b></font>"
                                            + "<font color=\"" + "#f58232" + "\">"
                                            + " " + log.getGateway().getName()
                                            + "</font>"
                            )
                    );
                    gatewayNameInLog.setVisibility(View.VISIBLE);

                    gatewayNameInGateway.setText(
                            Html.fromHtml(
                                    "<font color=\"" + "#3cb7e2" + "\"><b>"
                                            + getString(R.string.sent_by_gw) + "</b></font>"
                                            + "<font color=\"" + "#f58232" + "\">"
                                            + " " + log.getGateway().getName()
                                            + "</font>"
                            )
                    );
                    gatewayNameInGateway.setVisibility(View.VISIBLE);
                    gatewayInfoLayout.setVisibility(View.GONE);

                } else {

                    hasGatewayInfo = false;

                    showGwInGw = false;
                    showGwInLog = false;

                    gatewayNameInLog.setVisibility(View.GONE);

                    gatewayNameInGateway.setVisibility(View.GONE);
                    gatewayAddress.setVisibility(View.GONE);

                }

            } else {

                // For an out-of-range index, the texts are blanked and both paging directions are
                // disabled. The map, marker and like controls are left as they were.
                historyContent.setText("");
                historyDatetime.setText("");
                historyCircle.setText("");

                previousTextView.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGray));
                nextTextView.setTextColor(getMainActivity().getResources().getColor(R.color.norvivanGray));

                acceptNext = false;
                acceptPrevious = false;

                gatewayInfoLayout.setVisibility(View.GONE);
                gatewayNameInLog.setVisibility(View.GONE);
                gatewayNameInGateway.setVisibility(View.GONE);
                gatewayAddress.setVisibility(View.GONE);

                hasGatewayInfo = false;

                showGwInGw = false;
                showGwInLog = false;
            }
        }

    }

    /**
     * Adds a marker whose snippet is the picture URL, or empty when there is none; this is how the
     * info window and tap handlers know whether to load a picture. A null icon falls back to a
     * green default marker, otherwise the icon is framed by addCircleFrame.
     */
    private Marker pin(LatLng latlng, Bitmap icon, boolean from_facebook, Picture picture) {
        MarkerOptions marker = new MarkerOptions();

        String fullSnippet = "";

        if (picture != null && picture.getUrl() != null) {
            fullSnippet = picture.getUrl();
        }

        marker.snippet(fullSnippet);

        marker.position(latlng);


        if (icon != null) {
            marker.icon(BitmapDescriptorFactory.fromBitmap(
                    addCircleFrame(icon, from_facebook)
            ));
        } else {
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        }

        marker.flat(false);

        return this.map.addMarker(marker);
    }

    /**
     * Draws a filled round badge with a white outline and a small pointer below it, with the icon
     * inside. All sizes come from the screen width: 1080 px gives radius 180, padding 11,
     * pointedness 7, stroke 2 and a 184 × 195 bitmap.
     */
    private Bitmap addCircleFrame(Bitmap icon, boolean from_facebook) {


        int screenWidth = getScreenWidth();

        int radius = screenWidth / 6;

        int padding = radius / 16;
        int pointedness = padding * 2 / 3;
        int stroke = padding / 4;

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // The extra padding in height leaves room for the pointer under the circle. The 2 × stroke
        // added to both dimensions leaves room for the outline.
        Bitmap bmp = Bitmap.createBitmap(radius + (2 * stroke), radius + padding + (2 * stroke), conf); // this creates a MUTABLE bitmap

        Canvas canvas = new Canvas(bmp);

        Paint grayPaint = new Paint();
        grayPaint.setColor(0xFF303030);
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.FILL);

        RectF rect = new RectF(0, 0, radius, radius);
        canvas.drawRoundRect(rect, radius / 2, radius / 2, grayPaint);

        Bitmap bitmap;

        // true shrinks the icon by padding on each side and draws it at (padding, padding), e.g.
        // 158 × 158 at (11, 11), so the badge shows around it. false fills the whole radius square
        // from the origin. OPTIONS_RECYCLE_INPUT recycles the icon passed in, so callers must not
        // reuse it.
        if (from_facebook) {
            bitmap = ThumbnailUtils.extractThumbnail(icon,
                    radius - padding * 2,
                    radius - padding * 2,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            bitmap = ThumbnailUtils.extractThumbnail(icon, radius, radius, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        if (from_facebook) {
            canvas.drawBitmap(bitmap, padding, padding, grayPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, grayPaint);
        }

        Paint whitePaintStroke = new Paint();
        whitePaintStroke.setStrokeWidth(stroke);
        whitePaintStroke.setColor(0xFFFFFFFF);
        whitePaintStroke.setAntiAlias(true);
        whitePaintStroke.setStyle(Paint.Style.STROKE);

        // The outline is drawn after the icon so that it frames the picture.
        RectF rectStroke = new RectF(stroke / 2, 0, radius, radius);

        canvas.drawRoundRect(rectStroke, radius / 2, radius / 2, whitePaintStroke);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // A triangle below the circle, with its tip at (radius/2, radius + pointedness) and its
        // base at radius − pointedness/2. For radius 180 the points are (90, 187), (97, 177) and
        // (83, 177).
        path.moveTo(radius / 2, radius + pointedness);
        path.lineTo(radius / 2 + pointedness, radius - (pointedness / 2));
        path.lineTo(radius / 2 - pointedness, radius - (pointedness / 2));

        canvas.drawPath(path, grayPaint);

        return bmp;

    }


    /**
     * Moves to the next higher index. For example, from index 1 of 3 it shows index 2, and
     * renderLogRecord then disables "previous".
     */
    @OnClick(R.id.previous_textView_layout)
    public void showPrevious() {

        if (acceptPrevious == true) {
            currentHistoryIndex++;
            renderLogRecord();
        }

    }


    /**
     * Moves to the next lower index. Reaching index 0 makes renderLogRecord disable "next".
     */
    @OnClick(R.id.next_textView_layout)
    public void showNext() {

        if (acceptNext == true) {
            currentHistoryIndex--;
            renderLogRecord();
        }

    }

    /**
     * Updates the icon and count locally before calling the presenter. Both branches make the same
     * presenter.like call.
     */
    @OnClick(R.id.agreeRipple)
    public void agreeClicked() {

        // Expects the count view to hold a plain integer, as renderLogRecord and updateAgreeCount
        // write it; any other text makes parseInt throw.
        int currentAgreeCount = Integer.parseInt(agreeCountTextView.getText().toString());

        if (!wasAgree) {

            agree.setImageDrawable(getResources().getDrawable(R.drawable.agree_map_active));
            agreeCountTextView.setText(Integer.toString(currentAgreeCount + 1));
            wasAgree = true;

            presenter.like(logs,currentHistoryIndex);


        } else {

            agree.setImageDrawable(getResources().getDrawable(R.drawable.agree_map_inactive));
            agreeCountTextView.setText(Integer.toString(currentAgreeCount - 1));
            wasAgree = false;

            presenter.like(logs,currentHistoryIndex);

        }

    }

    /**
     * Passes the list and index so the presenter can find the record whose likes it should list.
     */
    @OnClick(R.id.agreeCount)
    public void agreeDetail() {

        presenter.likeList(logs, currentHistoryIndex);

    }

    /**
     * Sets the count directly, replacing any value adjusted locally by agreeClicked.
     */
    public void updateAgreeCount(int newCount) {

        agreeCountTextView.setText(Integer.toString(newCount));

    }

    /**
     * Scans the likes in order and compares object ids with Parse's current user. Returns false
     * for a null record, a missing likes list or no logged-in user. Each like entry must have a
     * non-null object id.
     */
    public boolean isLikesContainCurrentUser(LogRecord log) {

        boolean result = false;

        if (log == null) {
            return result;
        }

        if (log.getLikes() != null) {

            if (ParseUser.getCurrentUser() != null) {

                String currentUser = ParseUser.getCurrentUser().getObjectId();

                for (int i = 0; i < log.getLikes().size(); i++) {

                    if (log.getLikes().get(i).getObjectId().equals(currentUser)) {
                        result = true;
                        break;
                    }

                }

            }

        }

        return result;

    }

    public int countLikes(LogRecord log) {

        if (log == null) {
            return 0;
        }

        int result = 0;

        if (log.getLikes() != null) {
            result = log.getLikes().size();
        }

        return result;

    }


    /* Handle gateway information */


    @OnClick(R.id.logRipple)
    public void gatewayNameInLogClicked() {

        // Both ripple handlers toggle in the same way: from the log view to the info layout, and
        // back again. Nothing happens when the record has no gateway info.
        if (hasGatewayInfo) {

            if (showGwInLog) {
                showGatewayInfoInGw();
            } else {
                showGatewayInfoInLog();
            }

        }

    }

    @OnClick(R.id.gwRipple)
    public void gatewayNameInGatewayClicked() {

        if (hasGatewayInfo) {

            if (showGwInLog) {
                showGatewayInfoInGw();

            } else {
                showGatewayInfoInLog();
            }

        }

    }

    /**
     * Shows the gateway name line and hides the info layout.
     */
    private void showGatewayInfoInLog() {

        if (hasGatewayInfo) {

            showGwInGw = false;
            showGwInLog = true;

            gatewayInfoLayout.setVisibility(View.GONE);
            gatewayNameInLog.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Shows the info layout, where the address is, and hides the name line.
     */
    private void showGatewayInfoInGw() {

        if (hasGatewayInfo) {

            showGwInGw = true;
            showGwInLog = false;

            gatewayInfoLayout.setVisibility(View.VISIBLE);
            gatewayNameInLog.setVisibility(View.GONE);

        }

    }


}
