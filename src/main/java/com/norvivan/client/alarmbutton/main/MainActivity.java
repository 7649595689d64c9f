/*
 * Hosts every screen of the app in one activity: drawer and bottom navigation choices swap
 * fragments in the fragmentContent container, and the open and close helpers called by those
 * fragments push and pop named back stack entries. It is also a shared hub, since fragments read
 * and write state kept here (current and editing circle, selected buddy, history records, photo
 * paths) and use its preference helpers, snackbars and dialogs. Bluetooth, push and network events
 * arrive through EventBus subscriptions and go to the BuddyListPresenter registered with
 * setPresenter, while fused location fixes go both to the map's listener and to that presenter. On
 * resume the default screen is rebuilt from the saved main view preference unless a go_to_camera
 * flag marks a return from another app, and the drawer's close callback is what actually performs
 * the fragment swap after a menu choice.
 */
package com.norvivan.client.alarmbutton.main;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v8.renderscript.RenderScript;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.accountSettings.AccountSettingsFragment;
import com.norvivan.client.alarmbutton.activity.ActivityFragment;
import com.norvivan.client.alarmbutton.activityLog.ActivityLogFragment;
import com.norvivan.client.alarmbutton.activitySettings.ActivitySettingsFragment;
import com.norvivan.client.alarmbutton.addgateway.AddGatewayFragment;
import com.norvivan.client.alarmbutton.addgatewaybuddy.AddGatewayBuddyFragment;
import com.norvivan.client.alarmbutton.addmember.AddMemberFragment;
import com.norvivan.client.alarmbutton.agreement.EndUserAgreementFragment;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.backgroundService.ActivityMonitorService;
import com.norvivan.client.alarmbutton.backgroundService.OnActivityClearedService;
import com.norvivan.client.alarmbutton.backgroundService.ServiceTool;
import com.norvivan.client.alarmbutton.buddylist.BuddyListFragment;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.buddysearch.BuddyAddCongratFragment;
import com.norvivan.client.alarmbutton.buddysearch.BuddyLookupFragment;
import com.norvivan.client.alarmbutton.buddysearch.BuddySearchFragment;
import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryFragment;
import com.norvivan.client.alarmbutton.circles.CirclesFragment;
import com.norvivan.client.alarmbutton.createcircle.CreateCircleFragment;
import com.norvivan.client.alarmbutton.devicesettings.DeviceSettingFragment;
import com.norvivan.client.alarmbutton.editcircle.EditCircleFragment;
import com.norvivan.client.alarmbutton.gateway.GatewayFragment;
import com.norvivan.client.alarmbutton.gateway_buddy.GatewayBuddyFragment;
import com.norvivan.client.alarmbutton.gateway_buddy_dashboard.GatewayBuddyDashboardFragment;
import com.norvivan.client.alarmbutton.gateway_other_devices.GatewayOtherDevicesFragment;
import com.norvivan.client.alarmbutton.history.HistoryFragment;
import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailFragment;
import com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryFragment;
import com.norvivan.client.alarmbutton.lastseen.BuddyLastSeenFragment;
import com.norvivan.client.alarmbutton.login.fragment.ResetPasswordFragment;
import com.norvivan.client.alarmbutton.manual.UserManual;
import com.norvivan.client.alarmbutton.map.CircleMapFragment;
import com.norvivan.client.alarmbutton.safenetwork.SafeNetworkFragment;
import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.alarmbutton.support.CustomerSupportFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.algorithm.RenderScriptGaussianBlur;
import com.norvivan.client.ble.AccelerometerDisabled;
import com.norvivan.client.ble.events.AccelerometerEnabled;
import com.norvivan.client.ble.events.AccelerometerEvent;
import com.norvivan.client.ble.events.AccumulatedActivityAvailable;
import com.norvivan.client.ble.events.AccumulatedActivityEmpty;
import com.norvivan.client.ble.events.ActivityReadEvent;
import com.norvivan.client.ble.events.BleConnectedEvent;
import com.norvivan.client.ble.events.BleConnectionLostEvent;
import com.norvivan.client.ble.events.BleConnectionReleasedEvent;
import com.norvivan.client.ble.events.BleConnectionRequestFailedEvent;
import com.norvivan.client.ble.events.BleReconnectedEvent;
import com.norvivan.client.ble.events.BluetoothAdapterAvailableEvent;
import com.norvivan.client.ble.events.BluetoothAdapterNotAvailableEvent;
import com.norvivan.client.ble.events.BuddyFwVersionReadEvent;
import com.norvivan.client.ble.events.ButtonClickedEvent;
import com.norvivan.client.ble.events.ButtonDoubleClickedEvent;
import com.norvivan.client.ble.events.ButtonLongClickedEvent;
import com.norvivan.client.ble.events.ButtonMultipleClickedEvent;
import com.norvivan.client.ble.events.DiscoveredBuddyEvent;
import com.norvivan.client.ble.events.ManufacturerReadEvent;
import com.norvivan.client.ble.events.ReleaseFailedEvent;
import com.norvivan.client.ble.events.RssiUpdateEvent;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.NetworkStateChangedEvent;
import com.norvivan.client.data.net.events.PushNotificationOpened;
import com.norvivan.client.data.net.events.PushNotificationReceived;
import com.norvivan.client.data.net.events.WifiStateChangedEvent;
import com.norvivan.client.data.net.tasks.DeleteLogRecordTask;
import com.norvivan.client.data.net.tasks.FetchCurrentCircleTask;
import com.norvivan.client.data.net.tasks.FetchCurrentUserTask;
import com.norvivan.client.data.net.tasks.SetProCircleToSendTask;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.CirclePermitResponse;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.SetProCircleToSendResponse;
import com.norvivan.client.domain.entity.UsedCirclePermitParams;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.LocationSource;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.polidea.rxandroidble.RxBleClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Subscriber;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements both navigation listeners with one onNavigationItemSelected, and the location
 * interfaces so the activity itself can act as a map LocationSource fed by the fused provider.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationSource, LocationListener {

    private static final String TAG = MainActivity.class.getName();

    public static final int MESSAGE_UNSENT = 1;

    /**
     * Shared request for fused updates: high accuracy, sent only after moving at least 50 m, about
     * every 120000 ms (2 × 60 × 1000) and no more often than every 20000 ms.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setSmallestDisplacement(50)
            .setInterval(2 * 60 * 1000)
            .setFastestInterval(20 * 1000);

    /**
     * Passed as MESSAGE_TYPE to the snackbar helpers; the target's onCloseSnackbar receives it
     * back when the OK action is tapped.
     */
    public static final int NO_INTERNET_CONNECTION = 0;
    /**
     * Theme codes read by setCustomizedTheme, setActionBarTitle and fadeOutFragment; a value
     * outside these leaves the bar and window colors as they were.
     */
    public static final int DARK_THEME = 0;
    public static final int LIGHT_THEME = 1;
    public static final int GREEN_THEME = 2;

    /**
     * Notification channel id created by startForeground on Android O and later.
     */
    public static final String CHANNEL_ID = "NorviVan_Buddy_App";

    /**
     * Role under which a circle is edited, chosen in onOptionsItemSelected and kept in edit_as_is:
     * creator of a non-pro circle, other member of it, or member of a pro circle.
     */
    public static final int AS_OWNER = 0;
    public static final int AS_FRIEND = 1;
    public static final int AS_EMPLOYEE = 2;

    /**
     * Bundle keys under which onSaveInstanceState keeps the camera photo path and URI.
     */
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    private static final String CAPTURED_PHOTO_URI_KEY = "mCapturedImageURI";

    /**
     * Request codes that let onActivityResult tell a return from the app settings page apart from
     * a place picker result.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    private static final int REQUEST_LOCATION_PICKER = 169;

    /**
     * True while the alert countdown or zoomed image overlay is shown; the toolbar's drawer button
     * then does nothing.
     */
    private boolean disablingDrawer = false;

    /**
     * Set by the header click listeners so the next drawer close opens account settings instead of
     * the item in clickedMenuItem; navigationViewClicked clears both.
     */
    public boolean accountSettingItemClicked = false;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @InjectView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * navigationView holds the drawer menu; parentNavigationView is the view whose open state
     * onNavigationItemSelected checks to tell a user tap from a call made in code.
     */
    public NavigationView navigationView;

    public NavigationView parentNavigationView;

    public BottomNavigationView bottomNavigationView;

    @InjectView(R.id.fragmentContent)
    public FrameLayout fragmentLayout;

    @InjectView(R.id.fadeOutLayer)
    View fadeOutLayer;

    @InjectView(R.id.navigationViewLayout)
    LinearLayout navigationViewLayout;

    @InjectView(R.id.tabbedFragmentContent)
    RelativeLayout tabbedFragmentLayout;

    @InjectView(R.id.activity_swipe_instruction)
    TextView activitySwipeInstruction;

    @InjectView(R.id.activitySwipeInstructionLayer)
    FrameLayout activitySwipeLayout;

    @InjectView(R.id.alertDialogLayer)
    FrameLayout alertDialogLayer;

    @InjectView(R.id.alertDialogCancel)
    Button alertDialogCancel;

    @InjectView(R.id.alertDialogSend)
    Button alertDialogSend;

    @InjectView(R.id.counting_down_gif)
    GifImageView countingDownGif;

    @InjectView(R.id.alert_will_be_sent)
    TextView alertDialogText;

    @InjectView(R.id.imageZoomOutLayer)
    FrameLayout imageZoomOutLayer;

    @InjectView(R.id.imageZoomOutClose)
    ImageView imageZoomOutClose;

    @InjectView(R.id.imageZoomOut)
    ImageView imageZoomOut;

    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;

    @InjectView(R.id.pager)
    ViewPager viewPager;

    @InjectView(R.id.appbar)
    AppBarLayout appBarLayout;

    /**
     * Drawer or bottom item waiting to be opened; navigationViewClicked reads it, swaps the
     * fragment and resets it to null, so a drawer close with nothing pending changes no screen.
     */
    public MenuItem clickedMenuItem = null;


    public int mIconResId = -1;

    public String mBuddyName = "Buddy";

    /**
     * Circle that alerts are sent to, filled by fetchCurrentCircle; isCurrentCircleCompany mirrors
     * its getProCircle flag.
     */
    public Circle currentCircle = null;

    public boolean isCurrentCircleCompany = false;

    /**
     * Circle, permit and role the edit circle screens work on; set before openEditCircleFragment
     * replaces the content.
     */
    private Circle currentEditingCircle = null;

    private CirclePermit currentEditingCirclePermit = null;

    private int edit_as_is = AS_OWNER;

    public boolean editingProCircle = false;

    private Circle currentGroup = null;

    /**
     * Records shown by the history list; onDeleteHistoryClicked and onLogRecordDeleted index into
     * this list with currentHistoryIndex.
     */
    private List<LogRecord> history = null;

    /**
     * Header views cached by initNavigationView; getCurrentUserTask looks the same views up again
     * for its own callbacks.
     */
    public RoundedImageView userImage;

    public TextView email;

    public TextView userName;

    public Buddy mSelectedBuddy;


    public void setSelectedBuddy(Buddy buddy){
        mSelectedBuddy = buddy;
    }

    public Buddy getSelectedBuddy(){
        return mSelectedBuddy;
    }

    public void setCurrentCircle(Circle circle){
        this.currentCircle = circle;
    }
    public Circle getCurrentCircle(){
        return currentCircle;
    }
    public void setCurrentCircleCompany(boolean val){
        isCurrentCircleCompany = val;
    }

    public boolean isCurrentCircleCompany(){
        return isCurrentCircleCompany;
    }

    public void setCurrentEditingCircle(Circle circle, int as_is){
        currentEditingCircle = circle;
        this.edit_as_is = as_is;
    }

    public Circle getCurrentEditingCircle(){
        return currentEditingCircle;
    }

    public void setCurrentEditingCirclePermit(CirclePermit permit){
        currentEditingCirclePermit = permit;
    }

    public CirclePermit getCurrentEditingCirclePermit(){
        return currentEditingCirclePermit;
    }

    public int getEditingCircleAsIs(){
        return this.edit_as_is;
    }

    public void setHistoryRecords(List<LogRecord> records){
        history = records;
    }

    public List<LogRecord> getHistoryRecords(){
        return history;
    }

    private MaterialDialog progressDialog;

    AccountSettingsFragment accountSettingsFragment = null;

    ResetPasswordFragment resetFragment = null;

    CirclesFragment circlesFragment = null;

    IntegrateHistoryFragment messagesFragment = null;

    CreateCircleFragment createCircleFragment = null;

    EditCircleFragment editCircleFragment = null;

    /**
     * Remembers whether the open history detail was reached from the circle editor, as passed to
     * openHistoryDetails.
     */
    boolean fromEditCircle = false;

    AddMemberFragment addMemberFragment = null;

    public BuddyListFragment buddyListFragment = null;

    public CircleMapFragment circleMapFragment = null;

    public HistoryDetailFragment historyDetailFragment = null;

    private HistoryFragment yourHistory = null;

    public CircleHistoryFragment circleHistory = null;

    public BuddyLastSeenFragment lastSeenFragment = null;

    public BuddyLookupFragment lookupFragment = null;
    /**
     * LOOKUP_FRAGMENT, SEARCH_FRAGMENT, ADD_GATEWAY_BUDDY and BUDDY_ADD_FRAGMENT are raised by the
     * matching open method and lowered by its close method; onPause checks LOOKUP_FRAGMENT to
     * close the lookup screen.
     */
    public boolean LOOKUP_FRAGMENT = false;

    public BuddySearchFragment buddySearchFragment = null;

    public boolean SEARCH_FRAGMENT = false;

    public GatewayFragment gatewayFragment = null;

    public GatewayBuddyFragment gatewayBuddyFragment = null;

    public AddGatewayBuddyFragment buddyGatewayAddFragment = null;

    public boolean ADD_GATEWAY_BUDDY = false;

    public GatewayOtherDevicesFragment gatewayOtherDevicesFragment = null;

    public boolean gatewayFragmentShown = false;

    public BuddyAddCongratFragment buddyAddCongratFragment = null;

    private Snackbar permissionSnackbar;

    public boolean BUDDY_ADD_FRAGMENT = false;

    private Snackbar snackbar;

    public Snackbar bleSnackbar;

    /**
     * Application context set in onCreate and used by openAppFromAndroid for package lookups.
     */
    public Context context;

    /**
     * Cached result of insideSafeNetwork, refreshed on every resume.
     */
    public boolean isInsideSafeNetwork = false;

    SafeNetworkFragment safeNetworkFragment = null;

    /**
     * Handler created on the main thread in onCreate and used to close the Wi-Fi refresh progress
     * dialog after a delay.
     */
    private Handler mHanlder;

    /**
     * Built once in onCreate, connected in onStart and disconnected in onDestroy; the update
     * requests in onConnected and initFusedLocationSourceForMap need it connected.
     */
    GoogleApiClient mGoogleApiClient = null;

    public Buddy chosenActivityBuddy = null;

    private RxBleClient rxBleClient;

    /**
     * EDIT_CIRCLE_TABS makes the back button close the circle editor; COMING_TO_CIRCLE_FRAGMENT
     * asks the close methods to pop a circle list below the editor and reload circles, and
     * onCloseEditCircle, onCloseCreateCircle and onCloseUpdateCircle clear it afterwards.
     */
    public boolean EDIT_CIRCLE_TABS = false;

    public boolean COMING_TO_CIRCLE_FRAGMENT = false;

    /**
     * Injected through the application's net component in onCreate; every network task in this
     * activity is built from these three.
     */
    @Inject
    CloudImpl mCloudImpl;

    @Inject
    SubscribeOn mSubscribeOn;

    @Inject
    ObserveOn mObserveOn;

    @InjectView(R.id.version)
    TextView version;

    /**
     * Creates the BLE client on the first call and returns that same instance on later calls for
     * this activity.
     */
    public RxBleClient getRxBleClient(){
        if(this != null) {
            if (rxBleClient == null) {
                rxBleClient = RxBleClient.create(this);
            }
            return rxBleClient;
        }
        return null;
    }

    public User currentUser = null;

    public String currentUserId = null;

    public String currentUserPicture = null;

    public void setCurrentUserId(String id){
        currentUserId = id;
    }

    /**
     * Prefers the in-memory id and falls back to the user_id preference when it is null or empty;
     * that preference is written in getCurrentUserTask only when the user has a picture, so the
     * fallback can still return null.
     */
    public String getCurrentUserId(){
        if(currentUserId!= null && currentUserId.length() > 0){
            return currentUserId;
        }else{
            return getPreference("user_id");
        }
    }

    public void setCurrentUser(User user){
        currentUser = user;
    }

    public User getCurrentUser(){
        return currentUser;
    }

    /**
     * Loads the user's circle permits and picks the circle alerts go to; an empty or null result
     * leaves currentCircle as it was.
     */
    public void fetchCurrentCircle(String userId){
        //Create and retrieve the task
        UsedCirclePermitParams params = new UsedCirclePermitParams(userId);
        FetchCurrentCircleTask task = new FetchCurrentCircleTask(mCloudImpl, mSubscribeOn, mObserveOn, params);

        //Execute with time limit
        long timeLimit = 20000; // Timeout in ms
        // onError shows the no-internet snackbar; onCompleted without a prior onNext is only
        // logged.
        task.executeWithTimeLimit(timeLimit, new Subscriber<CirclePermitResponse>() {
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                //If onNext called then status already processed
                if(!processedNext) {
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                createSnackbar(R.string.no_internet_access, MainActivity.this, NO_INTERNET_CONNECTION);
                showSnackbar();
            }
            @Override
            public void onNext(CirclePermitResponse permits) {
                processedNext = true;

                // First choice is the first permit flagged isUsedForSending; the flags are
                // Booleans, so null is checked before unboxing and counts as false.
                if(permits!= null && permits.getShortResult()!= null && permits.getShortResult().size() > 0){
                    //If there is any permit that is already picked to send the blank alert automatically...
                    boolean found = false;
                    for(int i =0; i < permits.getShortResult().size(); i ++){
                        if(permits.getShortResult().get(i).isUsedForSending()!= null
                                && permits.getShortResult().get(i).isUsedForSending()){

                            setCurrentCircle(permits.getShortResult().get(i).getInviterCircle());

                            if(permits.getShortResult().get(i).getInviterCircle().getProCircle()){
                                setCurrentCircleCompany(true);
                            }else{
                                setCurrentCircleCompany(false);
                            }
                            found = true;
                            break;
                        }

                    }
                    //If not found any previous chosen permit to send the warning...
                    if(!found){
                        // See if there is any permit that is being used to connect the buddy back to MainView.
                        // Make that permit as a temporary chosen permit to set the alert
                        int isPermitUsedCount = 0;
                        // Fallback counts the permits flagged isPermitUsed and remembers the last
                        // index seen. Only when exactly one is flagged is it adopted: flags
                        // [false, true, false] give count 1 and index 1, while [true, true] give
                        // count 2 and leave the circle unchanged.
                        int firstFound = -1;
                        for(int i =0; i < permits.getShortResult().size(); i++) {
                            if (permits.getShortResult().get(i).isPermitUsed() != null
                                    && permits.getShortResult().get(i).isPermitUsed()) {
                                firstFound = i;
                                isPermitUsedCount = isPermitUsedCount + 1;
                            }
                        }
                        if(isPermitUsedCount == 1 && firstFound != -1){
                            //set current circle and make it as using permit...
                            setCurrentCircle(permits.getShortResult().get(firstFound).getInviterCircle());

                            if(permits.getShortResult().get(firstFound).getInviterCircle().getProCircle()){
                                setCurrentCircleCompany(true);
                            }else{
                                setCurrentCircleCompany(false);
                            }

                        }

                    }
                }

            }
        });
    }


    /**
     * Refreshes the drawer header by running getCurrentUserTask again.
     */
    public void updateNavigationView(String name, String username, String url){
        Log.i(TAG, "Update navigation view is called");
        getCurrentUserTask();
    }

    /**
     * Returns the cached picture URL, loading it once from the user_picture_url preference;
     * returns null when neither is set.
     */
    public String getCurrentUserPicture(){
        if(currentUserPicture != null) {
            return currentUserPicture;
        }else{
            String url = getPreference("user_picture_url");
            if(url != null) {
                currentUserPicture = url;
                return url;
            }else{
                return null;
            }
        }
    }

    /**
     * Caches the header views for other code and starts the user fetch that fills them; needs
     * navigationView already found in onCreate.
     */
    private void initNavigationView(){
       View header = navigationView.getHeaderView(0);
       userInfoLayout = (LinearLayout) header.findViewById(R.id.user_info_section);
       email = (TextView) header.findViewById(R.id.email);
       userName = (TextView) header.findViewById(R.id.username);
       userImage = (RoundedImageView) header.findViewById(R.id.imageView_nav);
       getCurrentUserTask();
    }

    public LinearLayout userInfoLayout;
    /**
     * Drawer toggle whose onDrawerClosed runs navigationViewClicked, so a fragment swap chosen in
     * the drawer happens only after the drawer has finished closing.
     */
    public ActionBarDrawerToggle toggle;

    /**
     * Order matters here: injection must come before any network task, setContentView before
     * ButterKnife.inject, and the navigation views must exist before initNavigationView and
     * onCloseEditCircle run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialize Handler
        mHanlder = new Handler();

        // Without a logged-in user the splash screen is started in a fresh task; finish() only
        // schedules the close, so the rest of this method still runs in this call.
        if(ParseUser.getCurrentUser() == null){
            Intent splashIntent = new Intent(this, SplashActivity.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(splashIntent);
            finish();
        }

        boolean from_boot = false;
        if(getIntent().getExtras() != null){
            from_boot = getIntent().getExtras().getBoolean("from_boot");
        }
        // When launched at boot the task is moved to the background at once, so the activity is
        // created without being shown.
        if(from_boot){
            Log.i(TAG, "onCreate MainActivity: from_boot:true");
            moveTaskToBack(true);
        }
        else {
            Log.i(TAG, "onCreate MainActivity: from_boot:false");
        }

        // Starts each background service only if ServiceTool reports it is not already running.
        if(!ServiceTool.isServiceRunning(getBaseContext(), OnActivityClearedService.class)){
            Log.i(TAG, "onCreate: start OnActivityClearedService");
            Intent onClearedServiceIntent = new Intent(this, OnActivityClearedService.class);
            this.startService(onClearedServiceIntent);
        }

        if(!ServiceTool.isServiceRunning(getBaseContext(), ActivityMonitorService.class)){
            Log.i(TAG, "onCreate: start ActivityMonitorService");
            Intent backgroundServiceIntent = new Intent(this, ActivityMonitorService.class);
            this.startService(backgroundServiceIntent);
        }

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        ((BuddyApplication) getApplication()).getNetComponent().inject(MainActivity.this);

        setContentView(R.layout.activity_main);

        ButterKnife.inject(this);

        // FontHelper must be initialized before any changeFontToGothic call below.
        FontHelper.initialize(this);
        FontHelper.changeFontToGothic(this, version, 1);
        FontHelper.changeFontToGothic(this, activitySwipeInstruction, 2);
        FontHelper.changeFontToGothic(this, alertDialogText, 2);
        FontHelper.changeFontToGothic(this, alertDialogSend, 0);
        FontHelper.changeFontToGothic(this, alertDialogCancel, 0);

        try {
            // Builds against the development server show a "-dev" suffix
            if("https://pro.db.vendor.example/parse/".equals("http://vendor-database-dev.example/parse/")) {
                version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "-dev");
            }
            else {
                version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            }
        }
        catch(Exception ex){
            // empty
        }

        this.context = getApplicationContext();

        // Starts with the plain content container visible and the tabbed container hidden.
        fragmentLayout.setVisibility(View.VISIBLE);
        tabbedFragmentLayout.setVisibility(View.INVISIBLE);

        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        this.navigationView = (NavigationView) findViewById(R.id.nav_view);

        this.parentNavigationView = (NavigationView) findViewById(R.id.parent_nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Each drawer entry's title is rewritten in the gothic font through FontHelper.
        Menu menu = this.navigationView.getMenu();

        MenuItem buddy_item = menu.findItem(R.id.nav_buddy);
        MenuItem map_item = menu.findItem(R.id.nav_map);
        MenuItem setting_item = menu.findItem(R.id.nav_setting);
        MenuItem history_item = menu.findItem(R.id.nav_history);
        MenuItem support_item = menu.findItem(R.id.nav_support);
        MenuItem activity_item = menu.findItem(R.id.nav_activity);
        MenuItem gateway_item = menu.findItem(R.id.nav_gateway);

        FontHelper.changeFontToGothic(this, buddy_item, getString(R.string.buddy), 1);
        FontHelper.changeFontToGothic(this, map_item, getString(R.string.main_view), 1);
        FontHelper.changeFontToGothic(this, history_item, getString(R.string.message), 1);
        FontHelper.changeFontToGothic(this, activity_item, getString(R.string.activity), 1);
        FontHelper.changeFontToGothic(this, gateway_item, getString(R.string.gateway_setting), 1);
        FontHelper.changeFontToGothic(this, setting_item, getString(R.string.settings), 1);
        FontHelper.changeFontToGothic(this, support_item, getString(R.string.support), 1);

        setSupportActionBar(toolbar);

        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.touch_to_open, R.string.close
        ){
            @Override
            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
                navigationViewClicked();
            }

            // Hides the map screen's keyboard whenever the drawer opens.
            @Override
            public void onDrawerOpened(View view){
                super.onDrawerOpened(view);
                if(circleMapFragment != null){
                    circleMapFragment.dismissKeyboard();
                }
            }

        };

        drawerLayout.addDrawerListener(toggle);

        // syncState draws the hamburger icon to match the drawer's current state.
        toggle.syncState();

        initNavigationView();

        // The tabbed container gets two tabs, info and logs.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.info)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.logs)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Saves the starting status bar color and app bar background so switchBackToOriginalColor
        // can restore them; the status color can only be read from API 21.
        if(Build.VERSION.SDK_INT >= 21) {
            originalStatusBarColor = getWindow().getStatusBarColor();
        }

        originalActionBarColor = findViewById(R.id.appbar).getBackground();

        Log.i(TAG, "Freshly start activity, start the buddy list fragment");

        // With an empty back stack the index is -2, so nothing is popped; this only clears
        // editCircleFragment and COMING_TO_CIRCLE_FRAGMENT.
        onCloseEditCircle();

        // Attaches pinch zoom to the full screen image view used by showImageZoomOutLayer.
        imageMessageAttacher = new PhotoViewAttacher(imageZoomOut);
    }

    /**
     * Returns null when the package info cannot be read.
     */
    public String getVersionName(){
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch(Exception ex){
            // empty
        }
        return null;
    }

    public String getAndroidVersionName(){
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Shows the up arrow and makes it act like the back button.
     */
    public void displayHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Restores the hamburger icon; tapping it opens the drawer unless disablingDrawer was set by
     * an overlay.
     */
    public void displayDrawerButton(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toggle.syncState();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(disablingDrawer == false) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * These three show or hide single drawer entries; setVisibilityForMenuItem drives them from
     * preferences.
     */
    public void showMapView(boolean showMap){
        Menu menu = navigationView.getMenu();
        MenuItem map_item = menu.findItem(R.id.nav_map);
        map_item.setVisible(showMap);
    }

    public void showMessageView(boolean showMessage){
        Menu menu = navigationView.getMenu();
        MenuItem map_item = menu.findItem(R.id.nav_history);
        map_item.setVisible(showMessage);
    }

    public void showGatewayView(boolean showGateway){
        Menu menu = navigationView.getMenu();
        MenuItem map_item = menu.findItem(R.id.nav_gateway);
        map_item.setVisible(showGateway);
    }

    /**
     * Connects on every start; onConnected then asks for updates.
     */
    @Override
    protected void onStart() {
        // init connection to FusedLocationApi
        mGoogleApiClient.connect();
        super.onStart();
    }

    /**
     * Asks for fused updates with REQUEST, delivered to onLocationChanged; a missing location
     * permission throws SecurityException and starts the permission request instead.
     */
    @Override
    public void onConnected(Bundle bundle) {
       try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
        }
        catch(SecurityException e) {
            SplashActivity.requestPermission(MainActivity.this);
        }
    }

    @Override
    public void onConnectionSuspended(int code) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult code) {
    }

    /**
     * Map listener handed over by activate and cleared by deactivate; while null, fixes reach only
     * the presenter.
     */
    private LocationSource.OnLocationChangedListener mMapLocationListener = null;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mMapLocationListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mMapLocationListener = null;
    }

    /**
     * Requests updates again for the map; skipped when the client is not connected yet, in which
     * case onConnected makes the request.
     */
    public void initFusedLocationSourceForMap() {
        if (mGoogleApiClient.isConnected()){
            try {
                Log.i(TAG, "initFusedLocationSourceForMap: ");
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
            }
            catch(SecurityException e) {
                SplashActivity.requestPermission(MainActivity.this);
            }
        }
    }

    public void deInitFusedLocationSourceForMap() {
        if (mGoogleApiClient.isConnected()){

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // reserved for the map fragment
        if(mMapLocationListener != null) {
            mMapLocationListener.onLocationChanged(location);
        }

        // The presenter also gets every fix to pass on to all buddies; skipped until setPresenter
        // has run.
        if(getPresenter() != null){
            getPresenter().updateLocationToAllBuddies(location);
        }
    }

    /**
     * Reads three string preferences: map and message entries stay visible unless their hide_ flag
     * is "true", while the gateway entry stays hidden unless show_gateway_view is "true".
     * Boolean.parseBoolean ignores case, so "True" also counts, and any other text counts as
     * false.
     */
    public void setVisibilityForMenuItem(){

        String hideMessageInString = getPreference("hide_message_view");
        boolean showMessage = true;

        if(hideMessageInString== null){
            showMessage = true;
        }else{
            showMessage= !Boolean.parseBoolean(hideMessageInString);
        }

        showMessageView(showMessage);

        String hideMapInString = getPreference("hide_map_view");
        boolean showMap = true;
        if(hideMapInString == null){
            showMap = true;
        }else{
            showMap = !Boolean.parseBoolean(hideMapInString);
        }

        showMapView(showMap);

        String showGatewayInString = getPreference("show_gateway_view");
        boolean showGateway = false;
        if(showGatewayInString == null){
            showGateway = false;
        }else{
            showGateway= Boolean.parseBoolean(showGatewayInString);
        }

        showGatewayView(showGateway);
    }


    /**
     * Each resume refreshes the safe network state, drawer entries and quick access notification,
     * then usually rebuilds the main screen.
     */
    @Override
    public void onResume() {
        BuddyApplication.activityResumed();

        super.onResume();

        updateInsideSafeNetwork();

        setVisibilityForMenuItem();

        // The quick access notification defaults to on: a missing preference is stored as "True"
        // and the notification is posted.
        if(getPreference("quick_access_shortcut") != null){
            if(Boolean.parseBoolean(getPreference("quick_access_shortcut"))){
                startForeground();
            }else{
                stopForeground();
            }
        }else{
            putPreference("quick_access_shortcut", "True");
            startForeground();
        }

        Log.i(TAG, "onResume: mustLogOut = " + CloudImpl.mustLogOut);

        // Lets the presenter reapply its brand materials on every resume once it is set.
        if(presenter != null){
            presenter.updateBrandMaterials();
        }

        // go_to_camera is raised before leaving for the place picker or Bluetooth settings; while
        // set, the current screens are kept instead of rebuilt. It is lowered after every resume,
        // so only one return is skipped.
        boolean isRestoringFromPhoto = getPreferenceInBoolean("go_to_camera");

        if(!isRestoringFromPhoto) {
            // The buddy list is opened first without a back stack entry, then goMainView stacks
            // the preferred main view on top, so back from that view returns to the buddy list.
            openDefaultMainView();
            goMainView();
        }

        putPreference("go_to_camera", "false");

    }

    /**
     * An open lookup screen is closed whenever the activity pauses.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "activity is paused");
        if(LOOKUP_FRAGMENT) {
            onCloseLookup();
        }
        BuddyApplication.activityPaused();

        super.onPause();
    }

    /**
     * Releases the presenter's subscriptions, the location client and the EventBus registration
     * made in onCreate.
     */
    @Override
    public void onDestroy() {
        if(presenter != null){
            presenter.unsubscribeAll();
        }
        mGoogleApiClient.disconnect();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    Location mLastLocation = null;

    /**
     * Returns the provider's last known fix, or GeoPoint(0, 0) both when there is none and when
     * permission is missing, so callers cannot tell those cases from a real fix at 0, 0; the
     * permission case also starts a permission request.
     */
    public com.norvivan.client.domain.entity.GeoPoint getLastBestLocation() {
        try {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                double latitude = mLastLocation.getLatitude();
                double longitude = mLastLocation.getLongitude();
                return new com.norvivan.client.domain.entity.GeoPoint(latitude, longitude);
            } else {
                return new com.norvivan.client.domain.entity.GeoPoint(0, 0);
            }
        } catch (SecurityException e) {
            SplashActivity.requestPermission(MainActivity.this);
            return new com.norvivan.client.domain.entity.GeoPoint(0, 0);
        }
    }

    public void showCircleInvitedMessage(){
    }

    /**
     * Sets window and action bar colors for a theme code. GREEN_THEME uses the same gray colors as
     * LIGHT_THEME; only the title color set in setActionBarTitle tells them apart.
     */
    private void setCustomizedTheme(int MESSAGE_TYPE){

        ActionBar bar = getSupportActionBar();

        switch(MESSAGE_TYPE){
            case DARK_THEME:{
                Log.i(TAG, "Dark theme");

                if(Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.statusBlack));
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusBlack));
                }

                bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarBlack)));
                BuddyApplication.colorizeToolbar(toolbar, getResources().getColor(R.color.actionBarBlackText), this);
                break;
            }

            case LIGHT_THEME: {
                Log.i(TAG, "Light theme");
                if(Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
                }

                bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));
                BuddyApplication.colorizeToolbar(toolbar, getResources().getColor(R.color.actionBarGrayText), this);
                break;
            }

            case GREEN_THEME: {
                Log.i(TAG, "Light theme");
                if(Build.VERSION.SDK_INT >= 21) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
                }

                bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));
                BuddyApplication.colorizeToolbar(toolbar, getResources().getColor(R.color.actionBarGrayText), this);
                break;
            }
        }
    }

    /**
     * Applies the theme, chooses the hamburger or up button, and writes the title inside an HTML
     * font tag whose color matches the theme; an unknown code leaves the title unchanged.
     */
    public void setActionBarTitle(int MESSAGE_TYPE, String message, boolean hamburgerIcon){

        setCustomizedTheme(MESSAGE_TYPE);

        if(hamburgerIcon){
            displayDrawerButton();
        }
        else{
            displayHomeButton();
        }

        switch(MESSAGE_TYPE){
            case DARK_THEME:{
                this.getSupportActionBar().
                        setTitle(Html.fromHtml("<font color=\"#ffffff\">" + message + "</font>"));
                break;
            }
            case LIGHT_THEME:{
                this.getSupportActionBar().
                        setTitle(Html.fromHtml("<font color=\"#424242\">" + message + "</font>"));
                break;
            }

            case GREEN_THEME:{
                this.getSupportActionBar().
                        setTitle(Html.fromHtml("<font color=\"#00783f\">" + message + "</font>"));
                break;
            }
        }
    }

    /**
     * Covers the content with the theme color, then after a 500 ms start offset fades it from full
     * to half opacity over 250 ms and hides it, about 750 ms in all. Codes other than DARK_THEME
     * and LIGHT_THEME keep the layer's previous color.
     */
    public void fadeOutFragment(int destinationColor){
        fadeOutLayer.setVisibility(View.INVISIBLE);
        switch(destinationColor){
            case DARK_THEME:{
                fadeOutLayer.setBackgroundColor(getResources().getColor(R.color.actionBarBlack));
                break;
            }

            case LIGHT_THEME:{
                fadeOutLayer.setBackgroundColor(getResources().getColor(R.color.actionBarGray));
                break;
            }
        }
        fadeOutLayer.setVisibility(View.VISIBLE);

        Animation fadeOut = new AlphaAnimation(1, 0.5f);
        fadeOut.setStartOffset(500);
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOutLayer.setVisibility(View.INVISIBLE);
            }

        });
        fadeOutLayer.startAnimation(fadeOut);
    }

    /**
     * Chooses theme and title for the pending choice: account settings first, else the item in
     * clickedMenuItem, else nothing. With closeDrawerAfterward the drawers close, which fires
     * onDrawerClosed and so navigationViewClicked.
     */
    public void themeColorChange(boolean closeDrawerAfterward){

        if(accountSettingItemClicked == true){
            fadeOutFragment(LIGHT_THEME);
            setActionBarTitle(LIGHT_THEME, getString(R.string.account), true);
        }
        else {
            if (clickedMenuItem != null) {

                int id = clickedMenuItem.getItemId();

                switch (id) {
                    case R.id.nav_buddy: {
                        fadeOutFragment(DARK_THEME);
                        this.setActionBarTitle(DARK_THEME, getString(R.string.app_name), true);
                        break;
                    }

                    case R.id.nav_map: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.main_view), true);
                        break;
                    }

                    case R.id.nav_history: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.message), true);
                        break;
                    }

                    case R.id.nav_activity: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.activity), true);
                        break;
                    }

                    case R.id.nav_gateway: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.gateway_setting), true);
                        break;
                    }

                    case R.id.nav_setting: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.settings), true);
                        break;
                    }

                    case R.id.nav_support: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.support), true);
                        break;
                    }

                    // The three bottom items all get the light theme and the gateway settings
                    // title.
                    case R.id.bottom_nav_gateway:{
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.gateway_setting), true);
                        break;
                    }

                    case R.id.bottom_nav_buddy: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.gateway_setting), true);
                        break;
                    }

                    case R.id.bottom_nav_guide: {
                        fadeOutFragment(LIGHT_THEME);
                        this.setActionBarTitle(LIGHT_THEME, getString(R.string.gateway_setting), true);
                        break;
                    }
                }
            }
        }

        if(closeDrawerAfterward) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Preference naming the first screen, defaulting to "Buddy"; goMainView and clearBackStack
     * compare it ignoring case.
     */
    public String getMainView(){
        String mainView = getPreference("main_view");
        if(mainView == null){
            mainView = "Buddy";
        }
        return mainView;
    }

    /**
     * Opens the preferred screen through onNavigationItemSelected as if its drawer item were
     * chosen; with the drawer closed the swap happens at once. "Buddy" and any unknown value keep
     * the buddy list already opened.
     */
    public void goMainView(){
        String mainView = getMainView();
        if(mainView.equalsIgnoreCase("Buddy")){
            // The buddy list is already opened by openDefaultMainView()
        }else
        if(mainView.equalsIgnoreCase("Map")){
            this.clickedMenuItem = navigationView.getMenu().findItem(R.id.nav_map);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_map));

            navigationView.setCheckedItem(R.id.nav_map);
        }else
        if(mainView.equalsIgnoreCase("Messages")){
            this.clickedMenuItem = navigationView.getMenu().findItem(R.id.nav_history);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_history));

            navigationView.setCheckedItem(R.id.nav_history);
        }else
        if(mainView.equalsIgnoreCase("Activity")){
            this.clickedMenuItem = navigationView.getMenu().findItem(R.id.nav_activity);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_activity));

            navigationView.setCheckedItem(R.id.nav_activity);
        }else
        if(mainView.equalsIgnoreCase("Gateway")){
            this.clickedMenuItem = navigationView.getMenu().findItem(R.id.nav_gateway);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_gateway));

            navigationView.setCheckedItem(R.id.nav_gateway);
        }
    }


    public void openDefaultMainView(){
        // Select the buddy list entry of the navigation drawer
        this.clickedMenuItem = navigationView.getMenu().findItem(R.id.nav_buddy);
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_buddy));

        navigationView.setCheckedItem(R.id.nav_buddy);
    }


    // Pops every back stack entry except the fragment of the chosen main view.
    public void clearBackStack(){

        // popBackStack only queues the pop, so the loop still reads the unchanged stack by index.
        // Each entry with another name is popped inclusively by id, which also removes every entry
        // above it; with main view Map and stack [Circle_Map_Fragment, Edit_Circle_Fragment], only
        // the second entry goes. Main view Gateway matches no branch, so nothing is popped.
        if(getMainView().equalsIgnoreCase("Buddy")) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();

                if (!getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("Buddy_List_Fragment")) {
                    MainActivity.this.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        else if(getMainView().equalsIgnoreCase("Map")){
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();

                if (!getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("Circle_Map_Fragment")) {
                    MainActivity.this.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        else if(getMainView().equalsIgnoreCase("Messages")){
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();

                if (!getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("History_Fragment")) {
                    MainActivity.this.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        else if(getMainView().equalsIgnoreCase("Activity")){
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();

                if (!getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("Activity_Fragment")) {
                    MainActivity.this.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
    }

    // Pops every back stack entry except the buddy list.
    public void clearBackStackToBuddyList(){

        // Same queued pop loop as clearBackStack, keeping only entries named Buddy_List_Fragment.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();

            if (!getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("Buddy_List_Fragment")) {
                MainActivity.this.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Performs the swap for the choice themeColorChange styled: account settings when
     * accountSettingItemClicked is set, otherwise the item in clickedMenuItem. The buddy list is
     * committed without a back stack entry; every other screen is pushed under its tag name, which
     * clearBackStack and onCloseEditCircle later match.
     */
    public void navigationViewClicked(){

        if(accountSettingItemClicked == true){

            accountSettingItemClicked = false;

            accountSettingsFragment = new AccountSettingsFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContent, this.accountSettingsFragment, "Account_Fragment");
            transaction.addToBackStack("Account_Fragment");
            transaction.commit();
        }
        else {
            if (clickedMenuItem != null) {

                int id = clickedMenuItem.getItemId();

                // Cleared before the swap so a second drawer close does not repeat it.
                clickedMenuItem = null;


                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                switch (id) {
                    case R.id.nav_buddy: {
                        BuddyListFragment buddyListFragment = new BuddyListFragment();
                        transaction.replace(R.id.fragmentContent, buddyListFragment, "Buddy_List_Fragment");
                        transaction.commit();
                        break;
                    }
                    case R.id.nav_map: {
                        // The map needs permissions: a count from
                        // SplashActivity.countCheckedPermission of 0 or less requests them, 1 to 4
                        // shows the settings snackbar, and 5 or more opens the map.
                        int countPermission = SplashActivity.countCheckedPermission(MainActivity.this);
                        Log.i(TAG, "MainActivity onResume: countPermission:" + countPermission);

                        if(countPermission <= 0){

                            if (permissionSnackbar != null && permissionSnackbar.isShown()) {
                                permissionSnackbar.dismiss();
                            }

                            SplashActivity.requestPermission(MainActivity.this);
                        }
                        else if(countPermission < 5){
                            createPermissionSnackbar();
                        }
                        else {

                            if (snackbar != null && snackbar.isShown()) {
                                snackbar.dismiss();
                            }

                            // A snackbar left from an earlier failure is dismissed before the map
                            // opens.
                            circleMapFragment = new CircleMapFragment();
                            transaction.replace(R.id.fragmentContent, circleMapFragment, "Circle_Map_Fragment");
                            transaction.addToBackStack("Circle_Map_Fragment");
                            transaction.commit();
                        }
                        break;
                    }

                    case R.id.nav_history: {

                        messagesFragment = new IntegrateHistoryFragment();
                        transaction.replace(R.id.fragmentContent, messagesFragment, "History_Fragment");
                        transaction.addToBackStack("History_Fragment");
                        transaction.commit();
                        break;
                    }
                    case R.id.nav_activity: {

                        ActivityFragment activityFragment = new ActivityFragment();
                        transaction.replace(R.id.fragmentContent, activityFragment, "Activity_Fragment");
                        transaction.addToBackStack("Activity_Fragment");
                        transaction.commit();
                        break;
                    }

                    case R.id.nav_gateway: {

                        gatewayFragment = new GatewayFragment();
                        transaction.replace(R.id.fragmentContent, gatewayFragment, "Gateway_Settings_Fragment");
                        transaction.addToBackStack("Gateway_Settings_Fragment");
                        transaction.commit();
                        break;
                    }

                    case R.id.nav_setting: {

                        DeviceSettingFragment settingsFragment = new DeviceSettingFragment();
                        transaction.replace(R.id.fragmentContent, settingsFragment, "Device_Setting_Fragment");
                        transaction.addToBackStack("Device_Setting_Fragment");
                        transaction.commit();
                        break;
                    }

                    case R.id.nav_support: {

                        CustomerSupportFragment supportFragment = new CustomerSupportFragment();
                        transaction.replace(R.id.fragmentContent, supportFragment, "Customer_Support_Fragment");
                        transaction.addToBackStack("Customer_Support_Fragment");
                        transaction.commit();
                        break;
                    }
                    // Bottom navigation items push the gateway settings, gateway buddy and other
                    // devices screens, keeping references that the options menu handlers use.
                    case R.id.bottom_nav_gateway: {

                        gatewayFragment = new GatewayFragment();
                        transaction.replace(R.id.fragmentContent, gatewayFragment, "Gateway_Settings_Fragment");
                        transaction.addToBackStack("Gateway_Settings_Fragment");
                        transaction.commit();
                        break;
                    }
                    case R.id.bottom_nav_buddy: {

                        gatewayBuddyFragment = new GatewayBuddyFragment();
                        transaction.replace(R.id.fragmentContent, gatewayBuddyFragment, "Gateway_Buddy_Fragment");
                        transaction.addToBackStack("Gateway_Buddy_Fragment");
                        transaction.commit();
                        break;
                    }
                    case R.id.bottom_nav_guide: {

                        gatewayOtherDevicesFragment = new GatewayOtherDevicesFragment();
                        transaction.replace(R.id.fragmentContent, gatewayOtherDevicesFragment,
                                "Gateway_Other_Devices_Fragment");
                        transaction.addToBackStack("Gateway_Other_Devices_Fragment");
                        transaction.commit();
                        break;
                    }
                }
            }
        }
        clickedMenuItem = null;
        accountSettingItemClicked = false;
    }


    /**
     * Single handler for drawer and bottom items. Bottom items swap at once. With the parent
     * drawer closed, as when goMainView calls in, the clickedMenuItem the caller set is applied at
     * once; with it open, a new item is stored and the drawer closed, and onDrawerClosed performs
     * the swap. Tapping the already checked item only recolors and closes.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.bottom_nav_gateway
                || item.getItemId() == R.id.bottom_nav_buddy || item.getItemId() == R.id.bottom_nav_guide) {
            clickedMenuItem = item;
            themeColorChange(true);
            navigationViewClicked();
        }
        else {
            if (!drawerLayout.isDrawerOpen(parentNavigationView)) {
                themeColorChange(false);
                navigationViewClicked();
            } else {
                if (item.isChecked() == false) {
                    // With false nothing is popped; only the editor state is cleared and circle
                    // lists reloaded if requested.
                    onCloseEditCircle(false);
                    clickedMenuItem = item;
                    themeColorChange(true);
                    Log.i(TAG, "Close drawers (checked)");
                } else {
                    themeColorChange(true);
                }
            }
        }

        return true;
    }


    /**
     * Back is handled in priority order: zoomed image, add gateway buddy screen, open drawer,
     * circle editor tabs, add member screen, then the back stack. With an empty stack the task
     * goes to the background instead of finishing, so the activity and its subscriptions stay
     * alive.
     */
    @Override
    public void onBackPressed(){

        // Quit image zoom out first
        if(imageZoomOutLayer.getVisibility() == View.VISIBLE) {
            onImageZoomOutClose();
        }
        else if(buddyGatewayAddFragment != null){
            //close add gateway buddy
            getSupportFragmentManager().popBackStack();
            // Clearing the reference and flag keeps the next back press from coming through this
            // branch again.
            buddyGatewayAddFragment = null;
            ADD_GATEWAY_BUDDY = false;
        }
        else {
            // Intercept the back button and close the drawer if it is opened
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else if (EDIT_CIRCLE_TABS) {
                // Raised so onCloseEditCircle also pops a circle list below the editor and reloads
                // circles.
                COMING_TO_CIRCLE_FRAGMENT = true;
                onCloseEditCircle();
            } else if (addMemberFragment != null) {
                onCloseAddMemberFragment();
            } else {
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

                if (backStackCount != 0) {
                    // Shows the action bar before popping so the previous screen has it.
                    getSupportActionBar().show();
                    super.onBackPressed();
                } else {
                    moveTaskToBack(true);
                }
            }
        }
    }

    /**
     * Clears cached identity preferences, then logs out in the background; the callback unlinks
     * the push installation from the user, resets CloudImpl.mustLogOut, releases all buddies
     * through the presenter and restarts at the splash screen in a cleared task. The
     * ParseException is not inspected, so these steps run whether or not logout reported an error.
     */
    public void signOut(){
        // Logout current user
        removePreference("user_picture_url");
        removePreference("user_id");
        removePreference("link_usage_pin_correctly_entered");

        currentUserPicture = null;
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                //Remove the link for push notification.
                ParseInstallation.getCurrentInstallation().remove("user");
                // saveInBackground stores the unlink without blocking the callback.
                ParseInstallation.getCurrentInstallation().saveInBackground();

                CloudImpl.mustLogOut = false;

                presenter.releaseAllBuddies();

                Intent splashIntent = new Intent(MainActivity.this, SplashActivity.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(splashIntent);
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard only when some view has focus, since its window token is needed.
     */
    public void dismissKeyboard(){
        Log.i(TAG, "dismissKeyboard: ");
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if(focusedView != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Checks every id with separate ifs and returns the superclass result in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(circleMapFragment != null){
            circleMapFragment.dismissKeyboard();
        }

        int id = item.getItemId();

        // Pushes the same device settings screen as the drawer entry.
        if(id == R.id.action_settings){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            DeviceSettingFragment settingsFragment = new DeviceSettingFragment();
            transaction.replace(R.id.fragmentContent, settingsFragment, "Device_Setting_Fragment");
            transaction.addToBackStack("Device_Setting_Fragment");
            transaction.commit();
        }

        // Pushes the circle list and keeps circlesFragment so the close methods can reload it.
        if(id == R.id.circle_settings){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            circlesFragment = new CirclesFragment();
            transaction.replace(R.id.fragmentContent, circlesFragment, "Circles_Fragment");
            transaction.addToBackStack("Circles_Fragment");
            transaction.commit();
        }

        // Nothing happens unless both the editing circle and its permit are set. Pro circles are
        // edited as AS_EMPLOYEE, a circle whose creator id equals the logged-in user's as
        // AS_OWNER, and any other as AS_FRIEND.
        if(id == R.id.circle_setting) {
            if(getCurrentEditingCirclePermit() != null && getCurrentEditingCircle() != null){

                if(getCurrentEditingCircle().getProCircle()){
                    openEditCircleFragment(getCurrentEditingCircle(), AS_EMPLOYEE);
                }
                else {

                    if(getCurrentEditingCircle().getCreator()!= null
                            && getCurrentEditingCircle().getCreator().getObjectId()!= null
                            && getCurrentEditingCircle().getCreator().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())){
                        openEditCircleFragment(getCurrentEditingCircle(), AS_OWNER);
                    }
                    else{
                        openEditCircleFragment(getCurrentEditingCircle(), AS_FRIEND);
                    }

                }
            }
        }


        // Switches to gray bars before showing the circle info dialog.
        if(id == R.id.info_circle){
            if(Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
                getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
            }

            ActionBar bar = getSupportActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

            onInfoCircleClicked();
            dismissKeyboard();
        }
        if(id == R.id.info_your_history){
            onInfoHistoryClicked();
        }
        if(id == R.id.add_circle){
            openCreateCircleFragment();
        }

        if(id == R.id.delete_history_item){
            onDeleteHistoryClicked();
        }
        if(id == R.id.info_safe_network){
            onInfoSafeNetworkClicked();
        }
        if(id == R.id.info_do_not_disturb_w){
            onInfoDoNotDisturbClicked();
        }

        if(id == R.id.info_do_not_disturb_b){
            onInfoDoNotDisturbClicked();
        }

        if(id == R.id.activity_setting){
            openActivitySetting();
        }

        if(id == R.id.add_gateway){
            openAddGatewayFragment();
        }

        if(id == R.id.add_gateway_buddy){
            openAddGatewayBuddyFragment();
        }

        // These items forward to the open gateway screens' presenters and do nothing when the
        // screen or its presenter is missing.
        if(id == R.id.add_gateway_other_devices){
            if(gatewayOtherDevicesFragment != null && gatewayOtherDevicesFragment.getPresenter() != null){
                gatewayOtherDevicesFragment.getPresenter().addMBus();
            }
        }

        if(id == R.id.add_buddy_qr){
            if(buddyGatewayAddFragment != null && buddyGatewayAddFragment.getPresenter() != null){
                buddyGatewayAddFragment.getPresenter().addBuddyByQR();
            }
        }

        if(id == R.id.add_buddy_qr_manually){
            if(buddyGatewayAddFragment != null && buddyGatewayAddFragment.getPresenter() != null){
                buddyGatewayAddFragment.getPresenter().addBuddyByQRManually();
            }
        }

        // Starts a scan and shows a progress dialog that closes itself after 2000 ms. The runnable
        // keeps its own dialog, so after a second tap within that time the first runnable closes
        // only the first dialog and leaves progressDialog pointing at the newer one.
        if(id == R.id.refresh_wifi){

            if(gatewayFragment != null && gatewayFragment.getPresenter() != null){
                gatewayFragment.getPresenter().startWifiScan();
                progressDialog = new MaterialDialog.Builder(this)
                        .title(R.string.refresh_wifi)
                        .content(R.string.please_wait)
                        .progress(true, 0)
                        .typeface(FontHelper.getGothicFont(0), FontHelper.getGothicFont(1))
                        .show();
                final MaterialDialog shownDialog = progressDialog;

                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shownDialog.dismiss();
                        if(progressDialog == shownDialog) {
                            progressDialog = null;
                        }
                    }
                }, 2000);
            }
        }

        // Gateway buddy view options are stored as "true" or "false" strings; the list refreshes
        // only when its fragment and presenter exist.
        if(id == R.id.simple_view_gateway_buddy){
            putPreference("simple_gateway_buddy_view", "true");

            if(gatewayBuddyFragment != null && gatewayBuddyFragment.getPresenter() != null){
                gatewayBuddyFragment.refresh();
            }
        }

        if(id == R.id.complex_view_gateway_buddy){
            putPreference("simple_gateway_buddy_view", "false");
            if(gatewayBuddyFragment != null && gatewayBuddyFragment.getPresenter() != null){
                gatewayBuddyFragment.refresh();
            }
        }

        if(id == R.id.sort_gateway_buddy_alphabet){
            putPreference("alphabet_sort_gateway_buddy_view", "true");
            if(gatewayBuddyFragment != null && gatewayBuddyFragment.getPresenter() != null){
                gatewayBuddyFragment.refresh();
            }
        }

        if(id == R.id.sort_gateway_buddy_recent){
            putPreference("alphabet_sort_gateway_buddy_view", "false");
            if(gatewayBuddyFragment != null && gatewayBuddyFragment.getPresenter() != null){
                gatewayBuddyFragment.refresh();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void goToStore(String storeUri){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(storeUri));
        startActivity(intent);
    }

    /**
     * Restores the original bar colors and pushes the reset password screen obtained from
     * newInstance.
     */
    public void resetPassword(){
        //Call the password reset fragment
        switchBackToOriginalColor();
        resetFragment = resetFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, resetFragment, "Reset_Password_Fragment");
        transaction.addToBackStack("Reset_Password_Fragment");
        transaction.commit();

    }

    // your history
    public void openYourHistory() {
        yourHistory = new HistoryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, yourHistory, "Your_History_Fragment");
        transaction.addToBackStack("Your_History_Fragment");
        transaction.commit();
    }

    // buddy lookup
    public void openLookupFragment() {
        // LOOKUP_FRAGMENT tells onPause and onCloseLookup that the lookup screen is open.
        lookupFragment = new BuddyLookupFragment();
        this.LOOKUP_FRAGMENT = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, lookupFragment, "Buddy_Lookup_Fragment");
        transaction.addToBackStack("Buddy_Lookup_Fragment");
        transaction.commit();
    }

    /**
     * Passes isSleeping to the last seen screen under the key Buddy_Connection_Status.
     */
    public void openLastSeenFragment(boolean isSleeping) {

        Bundle exchangeData = new Bundle();
        exchangeData.putBoolean("Buddy_Connection_Status", isSleeping);

        lastSeenFragment = new BuddyLastSeenFragment();
        lastSeenFragment.setArguments(exchangeData);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, lastSeenFragment, "Buddy_Last_Seen_Fragment");
        transaction.addToBackStack("Buddy_Last_Seen_Fragment");
        transaction.commit();
    }

    // search fragment
    public void openSearchFragment(){

        // Same permission gate as the map: request at 0 or less, snackbar at 1 to 4, open the
        // search screen at 5 or more.
        Log.i(TAG, "MainActivity onResume: countPermission:");
        int countPermission = SplashActivity.countCheckedPermission(MainActivity.this);
        Log.i(TAG, "MainActivity onResume: countPermission:" + countPermission);

        if(countPermission <= 0){

            if (permissionSnackbar != null && permissionSnackbar.isShown()) {
                permissionSnackbar.dismiss();
            }

            SplashActivity.requestPermission(MainActivity.this);
        }
        else if(countPermission < 5){
            createPermissionSnackbar();
        }
        else {

            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

            buddySearchFragment = new BuddySearchFragment();
            this.SEARCH_FRAGMENT = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContent, buddySearchFragment, "Buddy_Search_Fragment");
            transaction.addToBackStack("Buddy_Search_Fragment");
            transaction.commit();
        }
    }


    /**
     * For a log with a pro circle, first asks the server to make that circle the alert target,
     * then opens the map through the same permission gate. processedNext is set only when the
     * response carries a circle id, so a reply without one ends in the timeout log; a log without
     * a pro circle does nothing.
     */
    public void openMapViewForLog(LogRecord log_record){

        if(log_record!= null && log_record.getProCircle()!= null) {

            SetProCircleToSendTask task = new SetProCircleToSendTask(mCloudImpl, mSubscribeOn, mObserveOn,
                    ParseUser.getCurrentUser().getObjectId(),
                    log_record.getProCircle().getObjectId());

            task.executeWithTimeLimit(20000, new Subscriber<SetProCircleToSendResponse>() {
                boolean processedNext = false;

                @Override
                public void onCompleted() {
                    //If onNext called then status already processed
                    if (!processedNext) {
                        Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                    e.printStackTrace();
                    createSnackbar(R.string.no_internet_access, MainActivity.this, NO_INTERNET_CONNECTION);
                    showSnackbar();
                }

                @Override
                public void onNext(SetProCircleToSendResponse res) {
                    if (res.getResult() != null && res.getResult().getObjectId() != null) {
                        processedNext = true;
                        int countPermission = SplashActivity.countCheckedPermission(MainActivity.this);
                        Log.i(TAG, "MainActivity openMapViewForLog: countPermission:" + countPermission);
                        if (countPermission <= 0) {

                            if (permissionSnackbar != null && permissionSnackbar.isShown()) {
                                permissionSnackbar.dismiss();
                            }

                            SplashActivity.requestPermission(MainActivity.this);
                        }
                        else if (countPermission < 5) {
                            createPermissionSnackbar();
                        }
                        else {

                            if (snackbar != null && snackbar.isShown()) {
                                snackbar.dismiss();
                            }

                            circleMapFragment = new CircleMapFragment();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragmentContent, circleMapFragment, "Circle_Map_Fragment");
                            transaction.addToBackStack("Circle_Map_Fragment");
                            transaction.commit();
                        }
                    }
                }
            });
        }
    }

    /**
     * Indefinite snackbar whose settings action dismisses it and opens this app's system settings
     * page; onActivityResult then counts the permissions again.
     */
    public void createPermissionSnackbar(){
        permissionSnackbar = Snackbar.make
                (fragmentLayout, getResources().getString(R.string.request_permission_instruction), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.setting),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                permissionSnackbar.dismiss();
                                goToPermissionSetting();
                            }
                        });

        TextView textView = (TextView) permissionSnackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        permissionSnackbar.show();
    }

    public void goToPermissionSetting(){
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                , Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);

    }

    /**
     * After the settings page the count is checked again: 0 or less asks again, 1 to 4 shows the
     * snackbar again, 5 or more dismisses it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == REQUEST_APP_SETTINGS){

            int countPermission = SplashActivity.countCheckedPermission(MainActivity.this);
            Log.i(TAG, "MainActivity onResultActivity: countPermission:" + countPermission);
            if(countPermission <= 0){

                if (permissionSnackbar != null && permissionSnackbar.isShown()) {
                    permissionSnackbar.dismiss();
                }

                SplashActivity.requestPermission(MainActivity.this);
            }
            else if(countPermission < 5){
                createPermissionSnackbar();
            }
            else {
                if (permissionSnackbar != null && permissionSnackbar.isShown()) {
                    permissionSnackbar.dismiss();
                }
            }
        }

        // The gateway screen gets the picked place on RESULT_OK and null on RESULT_CANCELED; other
        // result codes are ignored.
        if(requestCode == REQUEST_LOCATION_PICKER){
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(intent, this);
                if(gatewayFragment != null && gatewayFragment.getPresenter() != null){
                    gatewayFragment.receivedNewLocation(place);
                }
            }
            if(resultCode == RESULT_CANCELED){
                if(gatewayFragment != null && gatewayFragment.getPresenter() != null){
                    gatewayFragment.receivedNewLocation(null);
                }
            }
        }
    }

    /**
     * go_to_camera is set first so returning from the picker does not rebuild the main view in
     * onResume; if building or starting the picker throws, it is reset and the gateway screen gets
     * null as if cancelled.
     */
    public void openLocationPicker(com.norvivan.client.domain.entity.GeoPoint point){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try{
            putPreference("go_to_camera", "true");
            Intent intent = builder.build(MainActivity.this);
            startActivityForResult(intent, REQUEST_LOCATION_PICKER);
        }catch(Exception ex){
            putPreference("go_to_camera", "false");
            if(gatewayFragment != null && gatewayFragment.getPresenter() != null){
                gatewayFragment.receivedNewLocation(null);
            }
        }
    }

    // CONGRATULATION PAGE
    public void openBuddyCongratFragment(Bundle data) {
        // BUDDY_ADD_FRAGMENT stays raised until onCloseBuddyAddCongrat lowers it.
        buddyAddCongratFragment = new BuddyAddCongratFragment();
        this.BUDDY_ADD_FRAGMENT = true;
        buddyAddCongratFragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, buddyAddCongratFragment, "Buddy_Add_Congrat_Fragment");
        transaction.addToBackStack("Buddy_Add_Congrat_Fragment");
        transaction.commit();
    }

    // CREATE NEW CIRCLE
    public void openCreateCircleFragment(){
        createCircleFragment = new CreateCircleFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, createCircleFragment, "Create_Circle_Fragment");
        transaction.addToBackStack("Create_Circle_Fragment");
        transaction.commit();
    }

    /**
     * Opens activity settings only when the presenter reports a chosen activity buddy;
     * setPresenter must have run first.
     */
    public void openActivitySetting(){
        if(presenter.chosenActivityBuddyAvailable()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ActivitySettingsFragment settingsFragment = new ActivitySettingsFragment();
            transaction.replace(R.id.fragmentContent, settingsFragment, "Activity_Setting_Fragment");
            transaction.addToBackStack("Activity_Setting_Fragment");
            transaction.commit();
        }
    }

    /**
     * Passes the buddy's address and the current user id, which may come from the user_id
     * preference, to the log screen.
     */
    public void openActivityLog(Buddy buddy){

        Bundle exchangeData = new Bundle();
        exchangeData.putString("Buddy_Address", buddy.getAddress());
        exchangeData.putString("User_ID", getCurrentUserId());

        ActivityLogFragment activityLogFragment = new ActivityLogFragment();
        activityLogFragment.setArguments(exchangeData);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, activityLogFragment, "Activity_Log_Fragment");
        transaction.addToBackStack("Activity_Log_Fragment");
        transaction.commit();
    }

    // OPEN HISTORY DETAILS
    public void openHistoryDetails(Bundle data, boolean enteredFromEditCircle) {

        // Coming from the circle editor, the editor is closed first so its stack changes happen
        // before the detail screen is pushed.
        this.fromEditCircle = enteredFromEditCircle;
        if(enteredFromEditCircle){
            onCloseEditCircle();
        }

        historyDetailFragment = new HistoryDetailFragment();
        historyDetailFragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, historyDetailFragment, "History_Details_Fragment");
        transaction.addToBackStack("History_Details_Fragment");
        transaction.commit();
    }

    public void openSafeNetworkFragment(){
        safeNetworkFragment = new SafeNetworkFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, safeNetworkFragment, "Safe_Network_Fragment");
        transaction.addToBackStack("Safe_Network_Fragment");
        transaction.commit();
    }

    // ADD NEW MEMBER TO THE CIRCLE
    public void openAddNewMember() {

        // The editor is closed before the member screen replaces it; onBackPressed checks
        // addMemberFragment to route back through onCloseAddMemberFragment.
        addMemberFragment = new AddMemberFragment();
        onCloseEditCircle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, addMemberFragment, "Add_Member_Fragment");
        transaction.addToBackStack("Add_Member_Fragment");
        transaction.commit();
    }

    public void openAddGatewayFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AddGatewayFragment addGatewayFragment = new AddGatewayFragment();
        transaction.replace(R.id.fragmentContent, addGatewayFragment, "Add_Gateway_Fragment");
        transaction.addToBackStack("Add_Gateway_Fragment");
        transaction.commit();
    }

    /**
     * ADD_GATEWAY_BUDDY and buddyGatewayAddFragment mark the screen as open; onBackPressed pops it
     * and clears both.
     */
    public void openAddGatewayBuddyFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        buddyGatewayAddFragment = new AddGatewayBuddyFragment();
        this.ADD_GATEWAY_BUDDY= true;
        transaction.replace(R.id.fragmentContent, buddyGatewayAddFragment, "Add_Gateway_Buddy_Fragment");
        transaction.addToBackStack("Add_Gateway_Buddy_Fragment");
        transaction.commit();
    }

    /**
     * Does nothing for a null id; otherwise passes it under configuredBuddyId.
     */
    public void openGatewayBuddyDashboardFragment(String configuredBuddyId){
        if(configuredBuddyId != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            GatewayBuddyDashboardFragment gatewayBuddyDashboardFragment = new GatewayBuddyDashboardFragment();

            Bundle extra = new Bundle();
            extra.putString("configuredBuddyId", configuredBuddyId);

            gatewayBuddyDashboardFragment.setArguments(extra);
            transaction.replace(R.id.fragmentContent, gatewayBuddyDashboardFragment,
                    "Gateway_Buddy_Dashboard_Fragment");
            transaction.addToBackStack("Gateway_Buddy_Dashboard_Fragment");
            transaction.commit();
        }
    }

    // EDIT CIRCLE
    public void openEditCircleFragment(Circle circle, int as_is){

        // Stores circle and role before the editor is created; getCurrentEditingCircle and
        // getEditingCircleAsIs expose them.
        setCurrentEditingCircle(circle, as_is);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, new EditCircleFragment(), "Edit_Circle_Fragment");
        transaction.addToBackStack("Edit_Circle_Fragment");
        transaction.commit();
    }

    public void openCircleHistory() {
        Log.i(TAG,"openCircleHistory: ");
        circleHistory = new CircleHistoryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, circleHistory, "Circle_History_Fragment");
        transaction.addToBackStack("Circle_History_Fragment");
        transaction.commit();
    }

    /**
     * Restores the colors saved in onCreate; window colors only on API 21 and later, matching
     * where they were saved.
     */
    public void switchBackToOriginalColor(){

        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(originalStatusBarColor);
            getWindow().setStatusBarColor(originalStatusBarColor);
        }

        ActionBar bar = this.getSupportActionBar();
        bar.setBackgroundDrawable(originalActionBarColor);
    }

    /**
     * Saved in onCreate; originalStatusBarColor stays 0 below API 21, where it is not applied.
     */
    int originalStatusBarColor;

    Drawable originalActionBarColor;

    /**
     * Reads the entry second from the top, the screen under the current one. For stack
     * [History_Fragment, Edit_Circle_Fragment] the index is 0, and with closePastHistory true one
     * popBackStack removes the top entry. With fewer than two entries nothing is read or popped.
     */
    public void onCloseEditCircle(boolean closePastHistory){

        String toReturnStacK = null;
        int index = this.getSupportFragmentManager().getBackStackEntryCount() - 2;

        if(index >= 0) {
            toReturnStacK = this.getSupportFragmentManager().getBackStackEntryAt(index).getName();
        }

        if(toReturnStacK != null){
            Log.i(TAG, "onCloseEditCircle: top stack fragment = " + toReturnStacK);
        }

        // The extra pop happens only when the caller passes closePastHistory and the screen
        // underneath is the history list, so the editor closes back past it.
        if(toReturnStacK!= null && toReturnStacK.equalsIgnoreCase("History_Fragment") && closePastHistory){
            getSupportFragmentManager().popBackStack();
        }

        editCircleFragment = null;

        Log.i(TAG, "Try to reload the list");
        // Circle lists reload only when COMING_TO_CIRCLE_FRAGMENT asked for it and the fragment's
        // presenter exists; the flag is cleared afterwards either way.
        if(COMING_TO_CIRCLE_FRAGMENT && circlesFragment!= null && circlesFragment.getPresenter() != null){
            Log.i(TAG, "The list will be reloaded");
            circlesFragment.getPresenter().loadCircles();
        }

        if(COMING_TO_CIRCLE_FRAGMENT && messagesFragment != null && messagesFragment.getPresenter()!= null){
            Log.i(TAG, "The list will be reloaded");
            messagesFragment.getPresenter().loadCircles();
        }

        COMING_TO_CIRCLE_FRAGMENT = false;
    }

    /**
     * Variant used by back and navigation; the entry below the top decides the pops. For
     * [Circles_Fragment, Circle_History_Fragment, Edit_Circle_Fragment], index 1 is
     * Circle_History_Fragment and two pops remove the top two entries, leaving the circle list. A
     * Circles_Fragment below the top is popped once only when COMING_TO_CIRCLE_FRAGMENT is set.
     */
    public void onCloseEditCircle(){

        String toReturnStacK = null;
        int index = this.getSupportFragmentManager().getBackStackEntryCount() - 2;
        if(index >= 0) {
            toReturnStacK = this.getSupportFragmentManager().getBackStackEntryAt(index).getName();
        }

        if(toReturnStacK != null){
            Log.i(TAG, "onCloseEditCircle: top stack fragment = " + toReturnStacK);
        }

        // A history list under the editor is popped once, and so is the circle list when the editor
        // returns to it (a deleted or left circle). A circle history underneath is popped twice to
        // also leave the screen below it.
        if(toReturnStacK!= null && (toReturnStacK.equalsIgnoreCase("History_Fragment")
                || COMING_TO_CIRCLE_FRAGMENT && toReturnStacK.equalsIgnoreCase("Circles_Fragment"))){

            getSupportFragmentManager().popBackStack();
        }

        if(toReturnStacK!= null && toReturnStacK.equalsIgnoreCase("Circle_History_Fragment")){

            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
        }


        editCircleFragment = null;

        Log.i(TAG, "Try to reload the list");
        if(COMING_TO_CIRCLE_FRAGMENT && circlesFragment!= null && circlesFragment.getPresenter() != null){
            Log.i(TAG, "The list will be reloaded");
            circlesFragment.getPresenter().loadCircles();
        }

        if(COMING_TO_CIRCLE_FRAGMENT && messagesFragment != null && messagesFragment.getPresenter()!= null){
            Log.i(TAG, "The list will be reloaded");
            messagesFragment.getPresenter().loadCircles();
        }

        COMING_TO_CIRCLE_FRAGMENT = false;
    }

    /**
     * Pops one entry whether or not the reset screen is tracked; the field is cleared when it was
     * set.
     */
    public void onClosePasswordReset(){

        if(resetFragment != null) {
            getSupportFragmentManager().popBackStack();
            resetFragment = null;
        }else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");
        }
    }

    /**
     * Both branches pop the top entry, lower LOOKUP_FRAGMENT, show the action bar and queue pops
     * back to the buddy list; they differ only in clearing lookupFragment.
     */
    public void onCloseLookup(){

        if(lookupFragment != null) {
            getSupportFragmentManager().popBackStack();
            lookupFragment = null;
            this.LOOKUP_FRAGMENT = false;
            getSupportActionBar().show();
            clearBackStackToBuddyList();
        }
        else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");
            this.LOOKUP_FRAGMENT = false;
            getSupportActionBar().show();
            clearBackStackToBuddyList();
        }
    }

    /**
     * Same steps as onCloseLookup, for the search screen and SEARCH_FRAGMENT.
     */
    public void onCloseSearch(){

        if(buddySearchFragment != null) {
            getSupportFragmentManager().popBackStack();
            buddySearchFragment = null;
            this.SEARCH_FRAGMENT = false;
            getSupportActionBar().show();
            clearBackStackToBuddyList();
        }
        else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");
            this.SEARCH_FRAGMENT = false;
            getSupportActionBar().show();
            clearBackStackToBuddyList();
        }
    }

    public void onCloseBuddyAddCongrat(){

        if(buddyAddCongratFragment!= null) {
            getSupportFragmentManager().popBackStack();
            buddyAddCongratFragment = null;
            this.BUDDY_ADD_FRAGMENT = false;
        }
        else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");
            this.BUDDY_ADD_FRAGMENT = false;
        }
    }

    public void onCloseSafeNetwork(){
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Puts a fresh buddy list in place without a back stack entry, then queues pops of every other
     * entry.
     */
    public void onCloseActivity(){
        BuddyListFragment buddyListFragment = new BuddyListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent,buddyListFragment,"Buddy_List_Fragment");
        transaction.commit();
        clearBackStackToBuddyList();
    }

    public void showActionBar(){
        getSupportActionBar().show();
    }

    public void onCloseBuddySetting(){
        getSupportFragmentManager().popBackStack();
    }

    // ADD MEMBER FRAGMENT
    public void onCloseAddMemberFragment() {

        if(addMemberFragment != null) {

            getSupportFragmentManager().popBackStack();
            addMemberFragment = null;

        }else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");
        }
    }


    // CIRCLE HISTORY DETAIL FRAGMENT

    public void onCloseCircleHistoryDetailFragment() {

        if(historyDetailFragment != null) {

            getSupportFragmentManager().popBackStack();
            historyDetailFragment = null;

        }else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");
        }
    }

    /**
     * Only forgets the reference; the back stack is left alone.
     */
    public void onCloseCircleHistoryFragment() {
        //Simple change the circle history as null
        circleHistory = null;
    }


    /**
     * Pops the create screen and reloads circle lists if requested; both branches do the same
     * apart from the log line.
     */
    public void onCloseCreateCircle() {

        if(createCircleFragment != null) {
            getSupportFragmentManager().popBackStack();

            if(COMING_TO_CIRCLE_FRAGMENT && circlesFragment!= null){
                circlesFragment.getPresenter().loadCircles();
            }

            if(COMING_TO_CIRCLE_FRAGMENT && messagesFragment != null){
                messagesFragment.getPresenter().loadCircles();
            }

            COMING_TO_CIRCLE_FRAGMENT = false;

        }else{
            getSupportFragmentManager().popBackStack();
            Log.i(TAG, "Fragment is null");

            if(COMING_TO_CIRCLE_FRAGMENT && circlesFragment!= null){
                circlesFragment.getPresenter().loadCircles();

            }

            if(COMING_TO_CIRCLE_FRAGMENT && messagesFragment != null){
                messagesFragment.getPresenter().loadCircles();
            }

            COMING_TO_CIRCLE_FRAGMENT = false;
        }
    }

    /**
     * No pop here; only the requested circle list reload and the flag reset.
     */
    public void onCloseUpdateCircle() {

        if(COMING_TO_CIRCLE_FRAGMENT && circlesFragment!= null){
            circlesFragment.getPresenter().loadCircles();
        }

        if(COMING_TO_CIRCLE_FRAGMENT && messagesFragment != null){
            messagesFragment.getPresenter().loadCircles();
        }

        COMING_TO_CIRCLE_FRAGMENT = false;
    }

    @OnClick(R.id.activitySwipeInstructionLayer)
    public void activitySwipeLayoutClicked(){
        this.activitySwipeLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the swipe hint once: the preference is set to "True" the first time, and
     * getPreferenceInBoolean reads that as true afterwards.
     */
    public void showActivitySwipeLayout(){
        boolean shown = getPreferenceInBoolean("activity_swipe_instruction_shown");
        if(!shown){
            activitySwipeLayout.setVisibility(View.VISIBLE);
            putPreference("activity_swipe_instruction_shown", "True");
        }
    }

    /**
     * Set through setPresenter; the event handlers, onLocationChanged, signOut and
     * openActivitySetting all reach the buddy logic through it.
     */
    public BuddyListPresenter presenter = null;

    public void setPresenter(BuddyListPresenter presenter){
        this.presenter = presenter;
    }
    public BuddyListPresenter getPresenter(){
        return this.presenter;
    }

    /**
     * EventBus handlers run on the main thread. Most pass the event's buddy address straight to
     * the presenter; the button, reconnect, accelerometer, activity, push and Bluetooth adapter
     * events are dropped when no user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DiscoveredBuddyEvent event) {
       String address = event.getAddress();
       getPresenter().handleDiscoveredBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleConnectedEvent event) {
        String address = event.getAddress();
        getPresenter().handleConnectedBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleConnectionLostEvent event) {
        String address = event.getAddress();
        getPresenter().handleLostBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleConnectionReleasedEvent event) {
        String address = event.getAddress();
        getPresenter().handleReleasedBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleConnectionRequestFailedEvent event) {
        String address = event.getAddress();
        getPresenter().handleFailedRequestBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BleReconnectedEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            String address = event.getAddress();
            getPresenter().handleReconnectedBuddy(address);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ReleaseFailedEvent event) {
        String address = event.getAddress();
        getPresenter().handleFailedReleaseBuddy(address);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ButtonMultipleClickedEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            String address = event.getAddress();
            getPresenter().handleButtonMultipleClickedBuddy(address);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ButtonDoubleClickedEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            String address = event.getAddress();
            getPresenter().handleButtonDoubleClickedBuddy(address);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ButtonLongClickedEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            String address = event.getAddress();
            getPresenter().handleButtonLongClickedBuddy(address);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ButtonClickedEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            String address = event.getAddress();
            getPresenter().handleButtonClickedBuddy(address);
        }
    }

    /**
     * Shows an indefinite snackbar whose action opens the system Bluetooth settings screen by
     * component name; go_to_camera is raised first so onResume keeps the current screens on
     * return. bleSnackbar is kept so the adapter available event can dismiss it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BluetoothAdapterNotAvailableEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            View fragmentContent = findViewById(R.id.fragmentContent);
            bleSnackbar = Snackbar.make(
                    fragmentContent,
                    getResources().getString(R.string.add_buddy_text_3),
                    Snackbar.LENGTH_INDEFINITE)

                    .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                    .setAction(getResources().getString(R.string.setting),

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
                                    intent.setComponent(cn);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    putPreference("go_to_camera", "true");
                                    startActivity(intent);
                                }
                            });

            TextView textView = (TextView) bleSnackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));
            bleSnackbar.show();
            getPresenter().handleBluetoothAdapterNotAvailable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BluetoothAdapterAvailableEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            if(bleSnackbar != null && bleSnackbar.isShown()){
                bleSnackbar.dismiss();

            }
            getPresenter().handleBluetoothAdapterAvailable();
        }
    }

    /**
     * RSSI updates carry only the value, no address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RssiUpdateEvent event){
        getPresenter().handleRssiUpdate(event.getRssi());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BuddyFwVersionReadEvent event){
        getPresenter().handleFwRevisionRead(event.getAddress(), event.getVersion());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ManufacturerReadEvent event){
        getPresenter().handleManufacturerRead(event.getAddress(), event.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccelerometerEnabled event) {
        if(ParseUser.getCurrentUser()!= null) {
            getPresenter().handleAccelerometerEnabled(event.getAddress());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccelerometerDisabled event) {
        if(ParseUser.getCurrentUser()!= null) {
            getPresenter().handleAccelerometerDisabled(event.getAddress());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccelerometerEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            Log.i(TAG, "Accelerometer event value = " + event.getValue());
            getPresenter().handleAccelerometerEvent(event.getAddress(), event.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ActivityReadEvent event) {
        if(ParseUser.getCurrentUser()!= null) {
            getPresenter().handleNewActivityCount(event.getAddress(), event.getCharUuid(), event.getValue());
        }
    }

    /**
     * An empty accumulated record stops the accumulated read for that buddy; an available one
     * starts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccumulatedActivityEmpty event) {
        if(ParseUser.getCurrentUser()!= null) {
            getPresenter().stopAccumulatedRead(event.getAddress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccumulatedActivityAvailable event) {
        if(ParseUser.getCurrentUser()!= null) {
            getPresenter().startReadAccumulatedActivity(event.getAddress());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PushNotificationReceived event) {
        if(ParseUser.getCurrentUser()!= null) {
            JSONObject pushMessage = event.getData();
            getPresenter().handlePushMessageReceived(pushMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PushNotificationOpened event) {
        if(ParseUser.getCurrentUser()!= null) {
            JSONObject pushMessage = event.getData();
            getPresenter().handlePushMessageOpened(pushMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(WifiStateChangedEvent event) {
        // Wi-Fi and network changes reach the presenter without the login check.
        getPresenter().handleWifiStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetworkStateChangedEvent event) {
        getPresenter().handleNetworkStateChanged();
    }

    /**
     * Each snackbar helper builds a snackbar over fragmentContent, stores it in snackbar and shows
     * it through showSnackbar; the OK action hands MESSAGE_TYPE back to the given target. This
     * overload lasts LENGTH_LONG and skips the callback when MESSAGE_TYPE is -1.
     */
    public void createSnackbar(int message, NetworkFragment fragment, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(
                fragmentContent,
                getResources().getString(message),
                Snackbar.LENGTH_LONG)

                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (MESSAGE_TYPE != -1) {
                                    fragment.onCloseSnackbar(MESSAGE_TYPE);
                                }
                            }
                        });
        showSnackbar();
    }

    /**
     * String message variant for the activity settings screen; LENGTH_LONG, and -1 suppresses the
     * callback.
     */
    public void createSnackbar(String message, final ActivitySettingsFragment fragment, final int MESSAGE_TYPE){

        snackbar = Snackbar.make(
                findViewById(R.id.fragmentContent),
                message,
                Snackbar.LENGTH_LONG)

                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (MESSAGE_TYPE != -1) {
                                    fragment.onCloseSnackbar(MESSAGE_TYPE);
                                }
                            }
                        });
        showSnackbar();
    }

    /**
     * LENGTH_SHORT; -1 suppresses the callback here and in the history detail and map overloads
     * below.
     */
    public void createSnackbar(int message, final SafeNetworkFragment fragment, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(fragmentContent, getResources().getString(message),
                Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (MESSAGE_TYPE != -1) {
                                    fragment.onCloseSnackbar(MESSAGE_TYPE);
                                }
                            }
                        });
        showSnackbar();
    }

    public void createSnackbar(int message, final HistoryDetailFragment fragment, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(fragmentContent, getResources().getString(message),
                Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(MESSAGE_TYPE != -1) {
                                    fragment.onCloseSnackbar(MESSAGE_TYPE);
                                }
                            }
                        });
        showSnackbar();
    }

    public void createSnackbar(int message, final CircleMapFragment fragment, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(fragmentContent, getResources().getString(message),
                Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (MESSAGE_TYPE != -1) {
                                    fragment.onCloseSnackbar(MESSAGE_TYPE);
                                }
                            }
                        });
        showSnackbar();
    }

    /**
     * The overloads for the activity, the presenters and circle history call back for every
     * MESSAGE_TYPE, -1 included.
     */
    public void createSnackbar(int message, final MainActivity activity, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(fragmentContent, getResources().getString(message),
                Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.onCloseSnackbar(MESSAGE_TYPE);
                            }
                        });
        showSnackbar();
    }

    /**
     * The string version for a presenter lasts LENGTH_LONG; the int version below lasts
     * LENGTH_SHORT.
     */
    public void createSnackbar(String message, final NetworkPresenter presenter, final int MESSAGE_TYPE){

        snackbar = Snackbar.make(
                findViewById(R.id.fragmentContent),
                message,
                Snackbar.LENGTH_LONG)

                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.onCloseSnackbar(MESSAGE_TYPE);
                            }
                        });
        showSnackbar();
    }

    public void createSnackbar(int message, final NetworkPresenter presenter, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(fragmentContent, getResources().getString(message),
                Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.onCloseSnackbar(MESSAGE_TYPE);
                            }
                        });
        showSnackbar();
    }

    public void createSnackbar(int message, final CircleHistoryFragment fragment, final int MESSAGE_TYPE){

        View fragmentContent = findViewById(R.id.fragmentContent);
        snackbar = Snackbar.make(fragmentContent, getResources().getString(message),
                Snackbar.LENGTH_SHORT)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.ok),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fragment.onCloseSnackbar(MESSAGE_TYPE);
                            }
                        });
        showSnackbar();
    }


    /**
     * Needs snackbar already built; recolors its text view white before showing it.
     */
    private void showSnackbar() {
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Target for snackbars created with the activity itself; the OK action has no further effect
     * here.
     */
    public void onCloseSnackbar(int MESSAGE_TYPE){
    }

    /**
     * Builds a directions URI from the presenter's last best location to the given point.
     * Locale.ENGLISH keeps a dot as the decimal separator and %f prints six decimals, so 48.5
     * becomes 48.500000. The maps app is tried by explicit class, then any app that handles the
     * URI, then a toast asks to install maps.
     */
    public void openMapApplication(double lat, double lon) {
        com.norvivan.client.domain.entity.GeoPoint currentLocation = getPresenter().getLastBestLocation();
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f"
                , currentLocation.getLatitude(), currentLocation.getLongitude(), lat, lon);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        }
        catch(ActivityNotFoundException ex) {
            try {
                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(unrestrictedIntent);
            }
            catch (ActivityNotFoundException innerEx) {
                Toast.makeText(this, getString(R.string.install_google_map),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts with the web URL and switches to appUrl only when packageName is installed and
     * enabled; a missing package or a null packageName keeps the web URL.
     */
    public void openAppFromAndroid(final String packageName, String appUrl, String webUrl){
        Uri uri = Uri.parse(webUrl);
            if (packageName != null) {
                try {
                    ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
                    if (app.enabled) {
                        uri = Uri.parse(appUrl);
                    }
                } catch (
                        PackageManager.NameNotFoundException ignored) {
                }
            }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    public void openWebsiteFromAndroid(String webUrl){
        Uri uri = Uri.parse(webUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Prefers the store app's market link for this package, else the store's web page.
     */
    public void reviewOnPlay() {
        String appPackageName = "com.norvivan.client.alarmbutton";
        String webUrl = "https://play.google.com/store/apps/details?hl=en&id=" + appPackageName;
        openAppFromAndroid("com.android.vending", "market://details?id=" + appPackageName, webUrl);
    }

    public void likeOnFacebook(){
        String webUrl = "https://www.facebook.com/VendorPage/";
        openAppFromAndroid("com.facebook.katana", "fb://facewebmodal/f?href=" + webUrl, webUrl);
    }

    public void followOnTwitter(){
        String webUrl  = "https://twitter.com/vendorpage";
        openAppFromAndroid("com.twitter.android", "twitter://user?user_id=TWITTER_USER_ID", webUrl);
    }

    /**
     * Opens a chooser for a mail with a prefilled recipient, subject and closing line.
     */
    public void sendFeedback(){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Send Query");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + "\n\nBest Regards");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
    }

    /**
     * Null package and app URL make openAppFromAndroid open the web link.
     */
    public void goToHelpCenter(){
        String webUrl  = getString(R.string.help_desk_link);
        openAppFromAndroid(null, null, webUrl);
    }

    public void goToWebsite(){
        String webUrl  = "http://vendor.example/?utm_source=iosapp&utm_medium=custcare&utm_campaign=android_app";
        openAppFromAndroid(null, null, webUrl);
    }

    public void openEndUserAgreement(){
        EndUserAgreementFragment endUserAgreementFragment= new EndUserAgreementFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, endUserAgreementFragment, "EndUser_Agreement_Fragment");
        transaction.addToBackStack("EndUser_Agreement_Fragment");
        transaction.commit();
    }

    public void openAppUserManual(){
        UserManual userManualFragment= new UserManual();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, userManualFragment, "User_Manual_Fragment");
        transaction.addToBackStack("User_Manual_Fragment");
        transaction.commit();
    }

    /**
     * Turns the user's picture into a blurred drawer background. When loading completes, the buddy
     * list background is refreshed through BuddyListPresenter's default instance, then the crop
     * runs on the UI thread through View.post.
     */
    public void updateNavigationBackground(){

        String currentUserPicture = getCurrentUserPicture();

        if(currentUserPicture!= null){
            final RenderScriptGaussianBlur rs = new RenderScriptGaussianBlur(RenderScript.create(getApplicationContext()));
            ImageLoader.getInstance().loadImage(currentUserPicture, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if(BuddyListPresenter.getDefaultInstance() != null){
                        BuddyListPresenter.getDefaultInstance().updateBackground();
                    }

                    Log.i(TAG, "Try to load the image to navigation background: loadedImage" + loadedImage.getWidth() + "x" + loadedImage.getHeight());

                    navigationViewLayout.post(new Runnable() {
                          @Override
                          public void run() {

                              if(loadedImage != null) {
                                  // Crops a square from the shorter side s, with origin s/2 −
                                  // s/3.8 on both axes and side s/1.4. For s = 1000 the origin is
                                  // (int)(500 − 263.16) = 236 and the side (int)714.29 = 714, so
                                  // the square ends at 950, inside the image. The crop is then
                                  // blurred with radius 25 and passed through lightenBitMap.
                                  int origin = 0;
                                  int newWidth = 0;
                                  if (loadedImage.getHeight() < loadedImage.getWidth()) {
                                      origin = (int) ((double) loadedImage.getHeight() / 2.0 - (double) loadedImage.getHeight() / 3.8);
                                      newWidth = (int) ((double) loadedImage.getHeight() / 1.4);
                                  } else {
                                      origin = (int) ((double) loadedImage.getWidth() / 2.0 - (double) loadedImage.getWidth() / 3.8);
                                      newWidth = (int) ((double) loadedImage.getWidth() / 1.4);
                                  }
                                  Bitmap croppedBitMap = Bitmap.createBitmap(loadedImage, origin, origin, newWidth, newWidth);
                                  BitmapDrawable blurred_bitmap = new BitmapDrawable(getResources(), lightenBitMap(rs.blur(25, croppedBitMap)));
                                  navigationViewLayout.setBackground(blurred_bitmap);

                              }
                          }
                          // Redraws the bitmap onto itself through LightingColorFilter(0x8F8F8F,
                          // 0), which multiplies each color channel by 0x8F/0xFF, about 0.56; a
                          // channel value of 200 becomes about 112.
                          public Bitmap lightenBitMap(Bitmap bitmap){
                              Canvas canvas = new Canvas(bitmap);
                              Paint p = new Paint(getResources().getColor(R.color.norvivanGray));
                              ColorFilter filter = new LightingColorFilter(0x8F8F8F, 0x00000000);
                              p.setColorFilter(filter);
                              canvas.drawBitmap(bitmap, new Matrix(), p);
                              return bitmap;
                          }
                    });
                }
            });
        }
        else{
            Log.i(TAG, "User image is still null");
        }
    }

    /**
     * Index into history of the record open in detail, -1 when none; set through
     * setCurrentHistoryIndex.
     */
    private int currentHistoryIndex = -1;

    public void setCurrentHistoryIndex(int index){
        currentHistoryIndex = index;
    }

    /**
     * Pops the detail screen if present and removes the record from the history list the detail
     * screen was opened from (setHistoryRecords), so it matches the server.
     */
    public void onLogRecordDeleted(){
        Log.i(TAG, "Try to reload the list");
        createSnackbar(R.string.history_item_deleted, this, NO_INTERNET_CONNECTION);
        if(historyDetailFragment != null){
            getSupportFragmentManager().popBackStack();
        }

        if(getHistoryRecords() != null){
            Log.i(TAG, "The list will be reloaded");
            getHistoryRecords().remove(currentHistoryIndex);
        }

    }

    /**
     * Acts only when currentHistoryIndex falls inside history. Confirming sends that record's
     * objectId to the server; onNext calls onLogRecordDeleted, while an error or a completion
     * without a record shows the no-internet snackbar.
     */
    public void onDeleteHistoryClicked(){
        if(getHistoryRecords()!= null
                && currentHistoryIndex != -1
                && currentHistoryIndex >= 0
                && currentHistoryIndex < getHistoryRecords().size()) {

            Log.i(TAG, "onDeleteHistoryClicked: index = " + currentHistoryIndex);

            String title = getString(R.string.delete_history_title);
            String message = getString(R.string.delete_history_item);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setTitle(title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //Request to server... pass objectID.
                    DeleteLogRecordTask task = new DeleteLogRecordTask(mCloudImpl, mSubscribeOn, mObserveOn,
                            getHistoryRecords().get(currentHistoryIndex).getObjectId());

                    // Success is signalled by onNext. A completion without a record, or an error,
                    // shows the no-internet snackbar.
                    task.executeWithTimeLimit(20000, new Subscriber<LogRecord>() {
                        boolean processedNext = false;
                        @Override
                        public void onCompleted() {
                            //If onNext called then status already processed
                            if(!processedNext) {
                                Log.v("TEST", "Cannot done the update. Network operation takes too long.");
                                createSnackbar(R.string.no_internet_access, MainActivity.this, NO_INTERNET_CONNECTION);
                                showSnackbar();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            createSnackbar(R.string.no_internet_access, MainActivity.this, NO_INTERNET_CONNECTION);
                            showSnackbar();
                        }

                        @Override
                        public void onNext(LogRecord deletedAt) {
                            processedNext = true;
                            onLogRecordDeleted();
                        }
                    });
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // Looks up the platform's title and message view ids by name after show(), so the
            // dialog can be recolored and refonted.
            final int textViewId = dialog.getContext().getResources().getIdentifier( "android:id/alertTitle", null, null );
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(getResources().getColor(R.color.white));
            Button nbutton = dialog.getButton(dialog.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.white));

            final int messageTextViewId = dialog.getContext().getResources().getIdentifier( "android:id/message", null, null );
            TextView messageTv = (TextView)dialog.findViewById(messageTextViewId);
            Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);

            FontHelper.changeFontToGothic(this, tv, 0);
            FontHelper.changeFontToGothic(this, messageTv, 1);
            FontHelper.changeFontToGothic(this, nbutton, 0);
            FontHelper.changeFontToGothic(this, pbutton, 0);
            messageTv.setLineSpacing(0.0f, 1.3f);
        }
    }

    /**
     * Only the first call shows the dialog; the shownInfoCircle flag makes later calls do nothing.
     */
    public void showInfoCircle(){
        boolean shownInfoCircle = getPreferenceInBoolean("shownInfoCircle");
        if(!shownInfoCircle){
            putPreference("shownInfoCircle", "true");
            dismissKeyboard();
            onInfoCircleClicked();
        }
    }

    public void onInfoCircleClicked(){
        createDialog(R.string.group_info, R.string.group_info_details);
    }

    public void onInfoHistoryClicked(){
        createDialog(R.string.your_history_info, R.string.your_history_info_details_new);
    }

    public void onInfoSafeNetworkClicked(){
        createDialog(R.string.safe_network_title, R.string.safe_network_info);
    }

    public void onInfoDoNotDisturbClicked(){
        createDialog(R.string.do_not_disturb_title, R.string.do_not_disturb_info);
    }

    /**
     * Both createDialog overloads show a single OK dialog styled like the delete dialog: white
     * title, gothic fonts and 1.3 line spacing.
     */
    public void createDialog(int title_id, int message_id){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(message_id)).setTitle(getResources().getString(title_id));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        final int textViewId = dialog.getContext().getResources().getIdentifier( "android:id/alertTitle", null, null );
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        final int messageTextViewId = dialog.getContext().getResources().getIdentifier( "android:id/message", null, null );
        TextView messageTv = (TextView)dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);

        FontHelper.changeFontToGothic(this, tv, 0);
        FontHelper.changeFontToGothic(this, messageTv, 1);
        FontHelper.changeFontToGothic(this, pbutton, 0);
        messageTv.setLineSpacing(0.0f, 1.3f);
    }

    public void createDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        final int textViewId = dialog.getContext().getResources().getIdentifier( "android:id/alertTitle", null, null );
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        final int messageTextViewId = dialog.getContext().getResources().getIdentifier( "android:id/message", null, null );
        TextView messageTv = (TextView)dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);

        FontHelper.changeFontToGothic(this, tv, 0);
        FontHelper.changeFontToGothic(this, messageTv, 1);
        FontHelper.changeFontToGothic(this, pbutton, 0);
        messageTv.setLineSpacing(0.0f, 1.3f);
    }

    /**
     * All preferences here live in this activity's private file from getPreferences and are stored
     * as strings; commit writes synchronously. Key and value are both logged.
     */
    public void putPreference(String key, String data){
        Log.i(TAG, "putPreference: key=" + key);
        Log.i(TAG, "putPreference: val=" + data);
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, data);
        editor.commit();
    }

    /**
     * Returns null for a missing key.
     */
    public String getPreference(String key){
        Log.i(TAG, "getPreference: key=" + key);
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        Log.i(TAG, "getPreference: val=" + sharedPref.getString(key, null));
        return sharedPref.getString(key, null);
    }

    /**
     * A missing key gives false; otherwise Boolean.parseBoolean decides, true only for "true" in
     * any case, so "True" counts and "yes" does not.
     */
    public boolean getPreferenceInBoolean(String key){
        boolean val= false;
        Log.i(TAG, "getPreferenceInBoolean: key=" + key);
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);

        String stringVal = sharedPref.getString(key, null);
        if(stringVal == null){
            Log.i(TAG, "getPreferenceInBoolean: val=false");
        }else {
            Log.i(TAG, "getPreferenceInBoolean: val=" + Boolean.parseBoolean(stringVal));
        }

        if(stringVal!= null) {
            val = Boolean.parseBoolean(stringVal);
        }

        return val;
    }

    /**
     * A missing key gives -1; text that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getPreferenceInInteger(String key) {
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        String stringInt = sharedPref.getString(key, null);
        if(stringInt == null){
            return -1;
        }else {
            return Integer.parseInt(stringInt);
        }
    }

    /**
     * Unread circle ids are kept as a string set under unread_circles; a missing set means no
     * circle is unread.
     */
    public boolean isCircleUnRead(String circleId) {
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        Set<String> unReadCircles = sharedPref.getStringSet("unread_circles", null);
        boolean isCircleUnRead = false;
        if(unReadCircles != null){
            isCircleUnRead = unReadCircles.contains(circleId);
        }
        return isCircleUnRead;
    }

    /**
     * The set returned by getStringSet must not be modified, so a copy is edited and written back.
     */
    public void makeCircleUnRead(String circleId) {
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        Set<String> unReadCircles = sharedPref.getStringSet("unread_circles", null);
        if(unReadCircles == null){
            unReadCircles = new HashSet<String>();
            unReadCircles.add(circleId);
        }else{
            unReadCircles = new HashSet<String>(unReadCircles);
            unReadCircles.add(circleId);
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("unread_circles", unReadCircles);
        editor.commit();
    }

    /**
     * A missing set is written back as an empty set; otherwise the id is removed from a copy.
     */
    public void makeCircleRead(String circleId) {
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        Set<String> unReadCircles= sharedPref.getStringSet("unread_circles", null);
        if(unReadCircles == null){
            unReadCircles = new HashSet<String>();
        }else{
            unReadCircles = new HashSet<String>(unReadCircles);
            unReadCircles.remove(circleId);
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("unread_circles", unReadCircles);
        editor.commit();
    }

    /**
     * Returns a copy of the saved safe network names, or null when none were saved.
     */
    public HashSet<String> getSafeNetworks(){
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        Set<String> safeNetworks = sharedPref.getStringSet("safe_networks", null);
        if(safeNetworks!= null) {
            return new HashSet<String>(safeNetworks);
        }
        return null;
    }

    /**
     * Returns the connected Wi-Fi SSID as WifiInfo reports it, or null when Wi-Fi is not connected
     * or the SSID is empty. The platform wraps UTF-8 names in double quotes, so saved safe
     * networks must use the same form to match.
     */
    public String getCurrentSsid() {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }

    /**
     * False with no saved networks; otherwise the current SSID must be in the set, and a null SSID
     * matches only if null was saved.
     */
    public boolean insideSafeNetwork(){
        Set<String> wifiNetworks = getSafeNetworks();
        if(wifiNetworks == null || wifiNetworks.size() == 0){
            return false;
        }
        else{
            return wifiNetworks.contains(getCurrentSsid());
        }
    }

    /**
     * Cached in isInsideSafeNetwork on every resume.
     */
    public void updateInsideSafeNetwork(){
        isInsideSafeNetwork = insideSafeNetwork();
    }

    public void removePreference(String key){
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Posts an ongoing notification with id 999 that FLAG_NO_CLEAR keeps from being cleared in
     * bulk; tapping it brings back the existing activity through CLEAR_TOP and SINGLE_TOP. On
     * Android O and later a silent channel CHANNEL_ID is created, and creating it again with the
     * same id does not add a second one.
     */
    public void startForeground(){
        Log.i(TAG, "Set notification bar");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.pref_title_start_foreground))
                .setContentText(getString(R.string.foreground_mode_disable_hint))
                .setSmallIcon(R.drawable.ic_bii)
                .setContentIntent(pi)
                .build();

        notification.flags |= Notification.FLAG_NO_CLEAR;

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "NorviVan Buddy", importance);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(999, notification);
    }

    /**
     * Removes the notification by the same id 999.
     */
    public void stopForeground(){
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(999);
    }

    /**
     * Shows the countdown overlay, restarts the GIF from its first frame, blocks the drawer button
     * and switches to the dark theme.
     */
    public void showAlertDialogLayer(){
        Log.i(TAG, "showAlertDialogLayer: ");
        alertDialogLayer.setVisibility(View.VISIBLE);
        disablingDrawer = true;
        ((GifDrawable)countingDownGif.getDrawable()).reset();
        setCustomizedTheme(DARK_THEME);
    }

    /**
     * Hides the overlay, re-enables the drawer button and restores the light theme.
     */
    public void hideAlertDialogLayer(){
        Log.i(TAG, "hideAlertDialogLayer: ");
        alertDialogLayer.setVisibility(View.GONE);
        disablingDrawer = false;
        setCustomizedTheme(LIGHT_THEME);
    }

    /**
     * The presenter gets the first chance; if endAlertCountdown returns true nothing else runs.
     * Otherwise the visible map or circle history screen handles the cancel.
     */
    @OnClick(R.id.alertDialogCancel)
    public void onAlertDialogCancel(){
        if(getPresenter() != null && getPresenter().endAlertCountdown(false)) return;
        if(circleMapFragment!= null && circleMapFragment.isVisible()){
            circleMapFragment.onAlertDialogCancel();
        }

        if(circleHistory!= null && circleHistory.isVisible()){
            circleHistory.onAlertDialogCancel();
        }
    }

    /**
     * Same routing as cancel, passing true to the presenter.
     */
    @OnClick(R.id.alertDialogSend)
    public void onAlertDialogSend(){
        if(getPresenter() != null && getPresenter().endAlertCountdown(true)) return;

        if(circleMapFragment!= null && circleMapFragment.isVisible()){
            circleMapFragment.onAlertDialogSend();
        }

        if(circleHistory!= null && circleHistory.isVisible()){
            circleHistory.onAlertDialogSend();
        }
    }

    PhotoViewAttacher imageMessageAttacher;

    /**
     * Shows a bitmap full screen with pinch zoom, blocks the drawer button until
     * onImageZoomOutClose and switches to the dark theme.
     */
    public void showImageZoomOutLayer(Bitmap bitmap){
        Log.i(TAG, "showImageZoomOutLayer: ");
        imageZoomOutLayer.setVisibility(View.VISIBLE);

        imageZoomOut.setImageBitmap(bitmap);
        imageZoomOut.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageMessageAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Refresh the attacher so it picks up the new bitmap.
        imageMessageAttacher.update();
        disablingDrawer = true;
        setCustomizedTheme(DARK_THEME);
    }

    /**
     * Does nothing unless the layer is visible; clearing the bitmap drops the image reference.
     */
    @OnClick(R.id.imageZoomOutClose)
    public void onImageZoomOutClose(){
        Log.i(TAG, "hideImageZoomOutLayer: ");
        if(imageZoomOutLayer.getVisibility() == View.VISIBLE) {
            imageZoomOutLayer.setVisibility(View.GONE);
            imageZoomOut.setImageBitmap(null);
            disablingDrawer = false;
            setCustomizedTheme(LIGHT_THEME);
        }
    }

    /**
     * Keeps the camera photo path and URI so they survive recreation of the activity;
     * onRestoreInstanceState reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mCurrentPhotoPath != null) {
            outState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }

        if(mCapturedImageURI != null) {
            outState.putString(CAPTURED_PHOTO_URI_KEY, mCapturedImageURI.toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
        if(savedInstanceState.containsKey(CAPTURED_PHOTO_URI_KEY)) {
            mCapturedImageURI = Uri.parse(savedInstanceState.getString(CAPTURED_PHOTO_URI_KEY));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Camera output path and URI, with accessors for the fragments and persistence in
     * onSaveInstanceState.
     */
    private String mCurrentPhotoPath = null;
    private Uri mCapturedImageURI = null;

    public String getCurrentPhotoPath(){
        return mCurrentPhotoPath;
    }

    public void setCurrentPhotoPath(String path){
        mCurrentPhotoPath = path;
    }

    public Uri getCapturedImageURI(){
        return mCapturedImageURI;
    }

    public void setCapturedImageURI(Uri uri) {
        mCapturedImageURI = uri;
    }

    /**
     * Creates an empty JPEG in the public Pictures directory; createTempFile adds random digits
     * between prefix and suffix, giving JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg. The path is stored
     * with a file: prefix. Throws IOException when the file cannot be created.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        setCurrentPhotoPath("file:" + image.getAbsolutePath());
        return image;
    }

    /**
     * Fetches the logged-in user with a 20000 ms limit and fills the drawer header. Success caches
     * name, email, picture URL and id in preferences and chains fetchCurrentCircle. On error, if
     * CloudImpl.mustLogOut is set a dialog offers signOut; otherwise the header is filled from
     * those cached preferences and the header click listeners are attached, as they are on
     * success.
     */
    public void getCurrentUserTask(){

        View header = navigationView.getHeaderView(0);
        final TextView email = (TextView) header.findViewById(R.id.email);
        final TextView userName = (TextView) header.findViewById(R.id.username);
        final RoundedImageView userImage = (RoundedImageView) header.findViewById(R.id.imageView_nav);

        FetchCurrentUserTask task = new FetchCurrentUserTask(mCloudImpl, mSubscribeOn, mObserveOn);

        long timeLimit = 20000; // Timeout in ms
        task.executeWithTimeLimit(timeLimit, new Subscriber<User>() {
            boolean processedNext = false;

            @Override
            public void onCompleted() {
                //If onNext called then status already processed
                if(!processedNext) {
                    Log.i(TAG, "Cannot done the update. Network operation takes too long.");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "HTTP Resquest is invalid, e = " + e.toString());
                e.printStackTrace();
                Log.i(TAG, "FetchCurrentUserTask error: mustLogOut = " + CloudImpl.mustLogOut);
                if(CloudImpl.mustLogOut) {
                    String title = getString(R.string.action_logout);
                    String message = getString(R.string.action_must_logout_info);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(message).setTitle(title);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            signOut();
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    final int textViewId = dialog.getContext().getResources().getIdentifier( "android:id/alertTitle", null, null );
                    TextView tv = (TextView) dialog.findViewById(textViewId);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    Button nbutton = dialog.getButton(dialog.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.white));

                    final int messageTextViewId = dialog.getContext().getResources().getIdentifier( "android:id/message", null, null );
                    TextView messageTv = (TextView)dialog.findViewById(messageTextViewId);
                    Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);

                    FontHelper.changeFontToGothic(tv, 0);
                    FontHelper.changeFontToGothic(messageTv, 1);
                    FontHelper.changeFontToGothic(nbutton, 0);
                    FontHelper.changeFontToGothic(pbutton, 0);
                    messageTv.setLineSpacing(0.0f, 1.3f);
                }else {
                    // Fallback from cached preferences; each header field is filled only when its
                    // preference exists.
                    String userNameStr = getPreference("user_name");
                    String emailStr = getPreference("user_email");
                    String userImageUrlStr = getPreference("user_picture_url");

                    if(userNameStr != null){
                        userName.setText(userNameStr);
                        FontHelper.changeFontToGothic(userName, 0);
                    }

                    if(emailStr != null){
                        email.setText(emailStr);
                        FontHelper.changeFontToGothic(email, 1);
                    }

                    if(userImageUrlStr != null){
                        ImageLoader.getInstance().displayImage(userImageUrlStr, userImage);
                        currentUserPicture = userImageUrlStr;
                        updateNavigationBackground();
                    }
                    onUserImageClicked();
                }
            }

            @Override
            public void onNext(User user) {
                processedNext = true;

                // The id is kept in memory here; the user_id preference is written below only when
                // there is a picture.
                setCurrentUserId(user.getObjectId());
                setCurrentUser(user);

                userName.setText(user.getName());
                email.setText(user.getUsername());

                FontHelper.changeFontToGothic(email, 1);
                FontHelper.changeFontToGothic(userName, 0);

                putPreference("user_name", user.getName());
                putPreference("user_email", user.getUsername());

                // Chained once the user is known, so permits are looked up by that id.
                fetchCurrentCircle(user.getObjectId());

                // A user without a picture writes null, which Editor.putString treats as removing
                // user_picture_url.
                if(user.getPicture()!= null) {
                    ImageLoader.getInstance().displayImage(user.getPicture().getUrl(), userImage);
                    currentUserPicture = user.getPicture().getUrl();
                    if(currentUserPicture!= null) {
                        putPreference("user_picture_url", currentUserPicture);
                        putPreference("user_id", user.getObjectId());
                        updateNavigationBackground();
                    }
                }else{
                    putPreference("user_picture_url", null);
                }

                onUserImageClicked();
            }
        });
    }

    /**
     * Header picture and user info block share one action: close the editor, mark account settings
     * as pending, recolor and close the drawer, whose close callback then opens account settings.
     * Every drawer item is unchecked so none shows as selected.
     */
    public void onUserImageClicked(){
        View header = navigationView.getHeaderView(0);
        RoundedImageView userImage = (RoundedImageView) header.findViewById(R.id.imageView_nav);
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"Image Clicked");
                onCloseEditCircle();
                accountSettingItemClicked = true;
                themeColorChange(true);

                navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_activity).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_setting).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

            }
        });

        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"Image Clicked");
                onCloseEditCircle();
                accountSettingItemClicked = true;
                themeColorChange(true);

                navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_activity).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_setting).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
                navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

            }
        });
    }
}
