/*
 * Shows on a map where a buddy was last seen: a pin built from the buddy's icon, a line saying
 * whether the buddy was turned off or lost connection, the last-seen time, and an optional walking
 * route from the user's current location. onCreateView binds the views and asks for the map
 * asynchronously, while onViewCreated reads the sleeping flag, switches the window and action bar
 * to gray and creates the presenter that supplies the buddy and crops icons. When onMapReady
 * fires, it configures the map, draws the pin and fills the texts; it reads presenter, so it
 * relies on onViewCreated having run first. showRoute then toggles between the route view and the
 * plain pin, and onDestroyView puts back the colors saved in onViewCreated.
 */
package com.norvivan.client.alarmbutton.lastseen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.model.Step;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.GeoPoint;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuddyLastSeenFragment extends NetworkFragment implements OnMapReadyCallback {
    /**
     * Set in onViewCreated and nulled in onDestroy; the asynchronous image and route callbacks
     * check it for null to drop results that arrive after that.
     */
    private BuddyLastSeenPresenter presenter;

    /**
     * Read from the "Buddy_Connection_Status" argument; onMapReady uses it to pick the turned-off
     * wording over the lost-connection wording.
     */
    private boolean isSleeping = false;

    @InjectView(R.id.map)
    MapView mapView;
    /**
     * Null until onMapReady runs; each method that draws on or moves the camera uses it without
     * checking.
     */
    GoogleMap map;

    @InjectView(R.id.route_textView)
    TextView routeTextView;
    @InjectView(R.id.show_route_imageView)
    ImageView routeImageView;
    @InjectView(R.id.route_textView_layout)
    MaterialRippleLayout routeViewLayout;


    @InjectView(R.id.gotoMap_textView)
    TextView gotoMapTextView;

    @InjectView(R.id.last_seen_content)
    TextView lastSeenContent;

    @InjectView(R.id.last_seen_datetime)
    TextView lastSeenDatetime;

    @InjectView(R.id.walking_distance)
    TextView walkingDistanceTextView;

    /**
     * True while the walking route is shown; showRoute flips it on each click, and both route
     * failure paths set it back to false.
     */
    private boolean showingRoute = false;


    /**
     * Status bar color saved in onViewCreated before it is replaced; onDestroyView writes it back
     * to both the status and navigation bars.
     */
    int statusBarColor;
    /**
     * Background of the activity's appbar view, saved before the action bar gets a gray background
     * so that onDestroyView can restore it.
     */
    Drawable actionBarColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_last_seen, container, false);
        ButterKnife.inject(this, v);
        // MapView needs the host's lifecycle calls forwarded to it (onCreate here; onResume,
        // onLowMemory and onDestroy below). getMapAsync hands the GoogleMap to onMapReady later.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Needs arguments to be present; if the key is missing, getBoolean returns false and the
        // lost-connection text is chosen.
        isSleeping = getArguments().getBoolean("Buddy_Connection_Status");

        // Window bar colors can only be read and set from Lollipop on, so older versions keep
        // their colors here and also skip the restore in onDestroyView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }

        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();

        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        FontHelper.changeFontToGothic(getActivity(), routeTextView, Typeface.NORMAL);
        FontHelper.changeFontToGothic(getActivity(), gotoMapTextView, Typeface.NORMAL);

        FontHelper.changeFontToGothic(getActivity(), lastSeenContent, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), lastSeenDatetime, Typeface.BOLD);
        FontHelper.changeFontToGothic(getActivity(), walkingDistanceTextView, Typeface.NORMAL);
        walkingDistanceTextView.setTypeface(null, Typeface.ITALIC);

        // Created after the views are bound; onMapReady, the click handlers and the callbacks all
        // reach the buddy through it.
        presenter = new BuddyLastSeenPresenter(this);

    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();

        // Wraps the title in a font tag so it shows in dark gray on the gray action bar.
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" + getString(R.string.buddy_location) + "</font>"));
        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());

        // Only warns; the map and the pin still load. Type 0 shows the same message that
        // showSnackbar uses for type 0.
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }
    }

    @Override
    public void onDestroy() {
        presenter = null;
        // Stops the location feed that onMapReady started for the map's my-location layer; onPause
        // does the same.
        if(getMainActivity()!=null) getMainActivity().deInitFusedLocationSourceForMap();
        super.onDestroy();
        mapView.onDestroy();


    }

    @Override
    public void onPause() {
        if(getMainActivity()!=null) getMainActivity().deInitFusedLocationSourceForMap();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Undoes the color changes made in onViewCreated. The navigation bar also gets the saved
     * status bar color, because no separate navigation color was stored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }

        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Only types 0 and 3 show a message; any other type, or a fragment with no activity, does
     * nothing.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if(getMainActivity()!=null){
            switch (MESSAGE_TYPE) {
                case 0:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                    break;
                case 3:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both known types are accepted, and closing a snackbar triggers no action for either.
     */
    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {
            case 0:
                break;
            case 3:
                break;
        }
    }

    /**
     * Returns true whenever the ConnectivityManager reports any active network; it does not check
     * that network further.
     */
    @Override
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because renderBuddyLastSeenLocation, centerMapView and the route code all
        // draw through this field.
        map = googleMap;
        if(getMainActivity()!=null)
        {
            getMainActivity().initFusedLocationSourceForMap();
            // The activity serves as the map's location source and is fed by the fused location
            // started on the line before.
            map.setLocationSource(getMainActivity());
        }
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Turns all gestures off, then turns zoom and scroll back on, so rotate and tilt stay
        // disabled.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);
        // setMyLocationEnabled throws SecurityException when location permission is missing.
        // Permission is then requested through SplashActivity, but only while its count of checked
        // permissions is below 5.
        try {
            map.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            if (SplashActivity.countCheckedPermission(getMainActivity()) < 5) {
                SplashActivity.requestPermission(getMainActivity());
            }
        }
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Draws the pin, or starts its asynchronous load, before the status texts are filled.
        renderBuddyLastSeenLocation();

        //Set last seen title and content

        Log.v("TEST", "Buddy connection status : isSleeping="+isSleeping);
        Log.v("TEST", "Buddy last seen at: " + presenter.getBuddy().getLastSeenAt());
        String buddyName = presenter.getBuddy().getName();
        if(isSleeping)
        {
            // Shows the buddy's name in black, followed by a bold gray sentence chosen by
            // isSleeping.
            lastSeenContent.setText(Html.fromHtml("<font color=\"#000000\">" + buddyName + "</font>"
                    + "<font color=\"#424242\"><strong> " + getString(R.string.was_turn_off) + ".</strong></font>"));
        }else{
            lastSeenContent.setText(Html.fromHtml("<font color=\"#000000\">" + buddyName + "</font>"
                    +"<font color=\"#424242\"><strong> "+ getString(R.string.has_lost_connection) + ".</strong></font>"));
        }
        // The stored time is cast to long and multiplied by 1000 before getShortDate, so 1500
        // becomes 1500000. A value of 0 or less leaves the time line blank.
        if(presenter.getBuddy().getLastSeenAt()>0) {
            lastSeenDatetime.setText(getString(R.string.at_time) + " "
                    + BuddyApplication.getShortDate((long)presenter.getBuddy().getLastSeenAt()*1000L));
        } else {
            lastSeenDatetime.setText("");
        }

    }

    /**
     * Moves the camera without animation to the point at a fixed zoom of 15.
     */
    public void centerMapView(GeoPoint point) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 15);
        map.moveCamera(cameraUpdate);
    }
    /**
     * Fits the bounds with padding of one twelfth of the screen width; at 1080 px that is 90 px,
     * and with no activity it is 0. A zoom above 17 is then cut back to 17, so a very short route
     * is not shown too close.
     */
    public void centerMapViewWithZoom(LatLngBounds bounds) {
        int padding = getScreenWidth()/12;
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.moveCamera(cu);

        float currentZoom = map.getCameraPosition().zoom;
        Log.v("TEST", "Current zoom = "+ currentZoom);
        if(currentZoom>17)
        {
            CameraUpdate reZoomCu = CameraUpdateFactory.zoomTo(17);
            map.moveCamera(reZoomCu);
            Log.v("TEST", "New zoom = " + map.getCameraPosition().zoom);
        }
    }
    /**
     * Returns 0 when the fragment has no activity; otherwise it returns the default display's
     * width in pixels.
     */
    public int getScreenWidth() {

        int width = 0;

        if(getMainActivity()==null){
            width = 0;
        }
        else {
            Display display = getMainActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        }

        return width;
    }
    public void renderBuddyLastSeenLocation() {

        // A latitude or longitude of exactly 0 counts as no location: no pin is drawn and the
        // route button keeps its current look.
        if (presenter.getBuddy().getLatitude() != 0 && presenter.getBuddy().getLongitude() != 0) {
            // Pin side is one sixth of the screen width, e.g. 1080 px gives 180 px, the same value
            // addCircleFrame uses as its radius.
            final int bitmapSize = getScreenWidth()/6;

            // With no brand icon, a bundled resource is decoded and pinned at once as a small,
            // inset icon. Otherwise the brand icon is loaded from its URI and pinned full-size
            // when it arrives.
            if (presenter.getBuddy().getBrandIcon() == null) {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), presenter.getBuddy().getNonBrandIcon());
                Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                LatLng latlng = new LatLng(presenter.getBuddy().getLatitude(), presenter.getBuddy().getLongitude());

                Log.v("TEST", "Add a marker to the map (without image)");

                Marker marker = pin(latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), true);
                marker.showInfoWindow();
                centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));

                // Resets the route button to its idle look: white background, green text and icon,
                // and no distance. After showRoute clears the route and calls back here, this also
                // undoes the route's green style.
                routeViewLayout.setBackgroundColor(getResources().getColor(R.color.white));
                routeTextView.setTextColor(getResources().getColor(R.color.norvivanGreen));
                routeImageView.setImageDrawable(getResources().getDrawable(R.drawable.route_green));
                walkingDistanceTextView.setText("");
            } else {
                Log.v("TEST", "Add a marker to the map (with image)");

                // The brand icon loads asynchronously. The callback draws the marker later, unless
                // onDestroy has set presenter to null by then.
                ImageLoader.getInstance().loadImage(presenter.getBuddy().getBrandIcon(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (presenter == null) {
                            return;
                        }
                        super.onLoadingComplete(imageUri, view, bitmap);

                        Log.v("TEST", "Image loaded and marker will be added");

                        // Reads the position again at load time rather than capturing it when the
                        // load started.
                        LatLng latlng = new LatLng(presenter.getBuddy().getLatitude(), presenter.getBuddy().getLongitude());

                        Bitmap cropBitmap = presenter.getCroppedBitmap(bitmap);
                        Marker marker = pin(latlng, Bitmap.createScaledBitmap(cropBitmap, bitmapSize, bitmapSize, false), false);
                        marker.showInfoWindow();
                        centerMapView(new GeoPoint(latlng.latitude, latlng.longitude));

                        routeViewLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        routeTextView.setTextColor(getResources().getColor(R.color.norvivanGreen));
                        routeImageView.setImageDrawable(getResources().getDrawable(R.drawable.route_green));
                        walkingDistanceTextView.setText("");
                    }
                });
            }
        }
    }

    /**
     * Uses the framed bitmap when an icon is given, and the default green marker otherwise. It
     * returns the added marker so the caller can open its info window.
     */
    private Marker pin(LatLng latlng, Bitmap icon, boolean small_icon) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(latlng);

        if (icon != null) {
            marker.icon(BitmapDescriptorFactory.fromBitmap(addCircleFrame(icon, small_icon)));
        } else {
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        }
        marker.flat(false);

        Marker mMarker = map.addMarker(marker);
        return mMarker;
    }

    /**
     * All sizes come from the screen width. For 1080 px: radius 180, padding 30, triangle_size 20
     * and frame_width 7, which gives a 194 by 224 bitmap.
     */
    private Bitmap addCircleFrame(Bitmap icon, boolean small_icon) {

        int screenWidth = getScreenWidth();
        int radius = screenWidth/6;
        int padding = radius/6;
        int triangle_size = (padding*2)/3;
        int frame_width = padding/4;

        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // The extra padding in height leaves room below the circle for the pointer triangle.
        Bitmap bmp = Bitmap.createBitmap(radius+frame_width*2, radius+frame_width*2+padding, conf); // this creates a MUTABLE bitmap
        Canvas canvas = new Canvas(bmp);

        Paint grayPaint = new Paint();
        grayPaint.setColor(0xFF303030);
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(0, 0, radius,radius);
        // A rounded rectangle whose corner radius is half its side draws as a filled circle with
        // diameter radius.
        canvas.drawRoundRect(rect, radius/2, radius/2, grayPaint);

        Bitmap bitmap;
        // A small icon is shrunk to radius minus twice the padding and drawn inset by padding (120
        // px at 30,30 for radius 180); otherwise it fills the radius square at the origin.
        // OPTIONS_RECYCLE_INPUT may recycle icon, so callers must not use it again.
        if(small_icon) bitmap = ThumbnailUtils.extractThumbnail(icon, radius-padding*2, radius-padding*2, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        else bitmap = ThumbnailUtils.extractThumbnail(icon, radius, radius, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if(small_icon) canvas.drawBitmap(bitmap, padding, padding, grayPaint);
        else canvas.drawBitmap(bitmap, 0, 0, grayPaint);

        Paint whitePaintStroke = new Paint();
        whitePaintStroke.setStrokeWidth(frame_width);
        whitePaintStroke.setColor(Color.WHITE);
        whitePaintStroke.setAntiAlias(true);
        whitePaintStroke.setStyle(Paint.Style.STROKE );
        // A white stroke ring is drawn over the circle's edge to frame the icon.
        RectF rectStroke = new RectF(frame_width/2, 0, radius,radius);
        canvas.drawRoundRect(rectStroke, radius/2, radius/2, whitePaintStroke);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The triangle's tip sits below the circle at (radius/2, radius+triangle_size), and its
        // base spans triangle_size each side at height radius-triangle_size/2. For radius 180 that
        // is a tip at (90,200) and a base from 70 to 110 at y 170.
        path.moveTo((radius / 2), radius + (triangle_size));
        path.lineTo((radius / 2) + triangle_size, (radius) - (triangle_size / 2));
        path.lineTo((radius / 2) - triangle_size, (radius) - (triangle_size / 2));
        canvas.drawPath(path, grayPaint);

        return bmp;
    }


    /**
     * Each click toggles showingRoute. Turning it on requests a walking route from the activity's
     * last best location to the buddy. Turning it off clears the whole map and redraws only the
     * pin, which also restores the idle button look.
     */
    @OnClick(R.id.route_textView_layout)
    public void showRoute() {
        //Toggle mode
        if (showingRoute == true) showingRoute = false;
        else showingRoute = true;

        //Calculate Route from current location to Buddy and draw it on Map
        //Obtain current location
        if (showingRoute == true) {
            GeoPoint currentLocation = ((MainActivity) getActivity()).getPresenter().getLastBestLocation();
            LatLng origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            LatLng destination = new LatLng(presenter.getBuddy().getLatitude(), presenter.getBuddy().getLongitude());

            //Calculate Route
            GoogleDirection.withServerKey(getString(R.string.google_map_server_key))
                    .from(origin)
                    .to(destination).transportMode("walking")
                    .execute(new DirectionCallback() {
                        // Runs when the directions request returns a response, whose status is
                        // checked below.
                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {
                            // A route that arrives after the screen was closed is dropped.
                            if (presenter == null) {
                                return;
                            }
                            // Only the first route and its first leg are used. The green polyline
                            // is drawn over the existing pin, and a plain marker is added at the
                            // route's first point.
                            if (direction.isOK()) {
                                //Get Route and Leg
                                Route route = direction.getRouteList().get(0);
                                Leg leg = route.getLegList().get(0);
                                List<Step> steps = leg.getStepList();
                                ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                                PolylineOptions polylineOptions = DirectionConverter.createPolyline(getContext(), directionPositionList, 7, getResources().getColor(R.color.norvivanGreen));
                                map.addPolyline(polylineOptions);

                                //Draw starting marker
                                map.addMarker(new MarkerOptions().position(directionPositionList.get(0)));

                                // The camera fits every point of the route, with the padding and
                                // zoom cap applied by centerMapViewWithZoom.
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (LatLng position : directionPositionList) {
                                    builder.include(position);
                                }
                                centerMapViewWithZoom(builder.build());

                                //Change route button's background color
                                routeViewLayout.setBackgroundColor(getResources().getColor(R.color.norvivanGreen));
                                routeTextView.setTextColor(getResources().getColor(R.color.white));
                                routeImageView.setImageDrawable(getResources().getDrawable(R.drawable.route_white));

                                //Calculate and show walking distance
                                int totalWalkingDistance_m = 0;
                                // Adds up each step's distance value parsed as an int, in meters;
                                // a step whose value fails to parse is skipped. For example, 330
                                // plus 1200 gives 1530.
                                for (Step step : steps) {
                                    try {
                                        int stepDistance = Integer.parseInt(step.getDistance().getValue());
                                        totalWalkingDistance_m += stepDistance;
                                    } catch (Exception e) {
                                    }
                                }
                                // "#.#" keeps at most one decimal: 1530 m shows as "1.5" in metric
                                // units, or as 1530/1609.344 ≈ 0.95, shown as "1", in imperial
                                // units.
                                DecimalFormat simpleDecimal = new DecimalFormat("#.#");
                                String chosen_unit = ((MainActivity) getActivity()).getPreference("chosen_unit_system");

                                // Metric is used when the preference is null or "metric"; any
                                // other value selects imperial.
                                if (chosen_unit == null || chosen_unit.equals("metric")) {
                                    String totalWalingDistance_km = simpleDecimal.format((double) totalWalkingDistance_m / (double) 1000);
                                    walkingDistanceTextView.setText("(" + getString(R.string.walking_distance) + ": " + totalWalingDistance_km + getString(R.string.distanceMetric) + ")");
                                } else {
                                    String totalWalingDistance_mi = simpleDecimal.format((double) totalWalkingDistance_m / 1609.344);
                                    walkingDistanceTextView.setText("(" + getString(R.string.walking_distance) + ": " + totalWalingDistance_mi + getString(R.string.distanceImperial) + ")");

                                }

                            } else {
                                //If route fails
                                ((MainActivity) getActivity()).createSnackbar(R.string.no_route_calculated, BuddyLastSeenFragment.this, 0);
                                // For a non-OK status, resetting the toggle lets the next click
                                // try again. The button was not restyled in this path, so it keeps
                                // its idle look.
                                showingRoute = false;
                                walkingDistanceTextView.setText("");
                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {
                            if (presenter == null) {
                                return;
                            }
                            //If error
                            ((MainActivity) getActivity()).createSnackbar(R.string.no_route_calculated, BuddyLastSeenFragment.this, 0);
                            // Same reset as the non-OK case, and the idle button look is also set
                            // explicitly.
                            showingRoute = false;
                            //Set route buttons
                            routeViewLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            routeTextView.setTextColor(getResources().getColor(R.color.norvivanGreen));
                            routeImageView.setImageDrawable(getResources().getDrawable(R.drawable.route_green));
                            walkingDistanceTextView.setText("");

                            t.printStackTrace();
                        }
                    });
        } else {
                /*
                **  Return back to original map
                 */
            map.clear();
            renderBuddyLastSeenLocation();
        }
    }

    /**
     * Passes the buddy's coordinates to the activity's openMapApplication.
     */
    @OnClick(R.id.gotoMap_textView_layout)
    public void gotoMap(){
        getMainActivity().openMapApplication(presenter.getBuddy().getLatitude(),presenter.getBuddy().getLongitude());
    }
}
