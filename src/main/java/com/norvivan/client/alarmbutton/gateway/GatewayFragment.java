/*
 * Lists the user's saved gateways, keeps each row current from BLE advertisements, and lets the
 * user push Wi‑Fi credentials to a gateway or edit its name, address, label and map location.
 * onResume reads the saved MAC list, seeds bleDevices and gatewayDevices with one null entry per
 * MAC, asks the presenter for stored data and starts a BLE scan. Each relevant advertisement
 * change is stored in bleDevices and rebuilds the list through refreshGatewayList. Row actions go
 * to the presenter, while the dialogs here copy user input into presenter fields; Wi‑Fi setup runs
 * in sendWifiConfig as a chain of characteristic writes and a read on one connection. All scan and
 * GATT subscriptions are held in fields so cancelSubscriptions can end them on pause, on destroy,
 * or before any configuration step.
 */
package com.norvivan.client.alarmbutton.gateway;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.addgateway.AddGatewayFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.GatewayParse;
import com.norvivan.client.domain.entity.GeoPoint;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscription;

/**
 * Implements OnMapReadyCallback so the map inside the detail dialog reports back to onMapReady
 * once it has loaded.
 */
public class GatewayFragment extends NetworkFragment implements OnMapReadyCallback {

    static final String TAG = GatewayFragment.class.getName();

    /**
     * The view fields are bound by the view injector in onViewCreated and nulled on reset, so they
     * may be touched only while the fragment's view exists.
     */
    @InjectView(R.id.gateways_layout)
    LinearLayout gatewaysLayout;
    @InjectView(R.id.gateway_list)
    RecyclerView gatewayList;
    @InjectView(R.id.textview_addGateway)
    LinearLayout addGatewayLayout;
    @InjectView(R.id.textview_addGateway_1)
    TextView addGatewayTv1;
    @InjectView(R.id.textview_addGateway_2)
    TextView addGatewayTv2;
    @InjectView(R.id.textview_addGateway_3)
    TextView addGatewayTv3;
    @InjectView(R.id.loadingView)
    RelativeLayout loading_View;
    @InjectView(R.id.containerView)
    LinearLayout container_View;

    /**
     * The activity cached in onViewCreated, which background callbacks use to post UI work with
     * runOnUiThread and to build dialogs.
     */
    MainActivity parent;
    /**
     * The running BLE scan. startScanning's retry and refreshGatewayList's restart treat null or
     * unsubscribed as "no scan running", and start a new one only in that case.
     */
    Subscription scanSubscription;
    /**
     * Replaced on every refreshGatewayList. startScanning asks it for the name currently displayed
     * for a MAC when it decides whether an advertisement is new.
     */
    GatewayAdapter gatewayAdapter = null;

    private GatewayPresenter presenter;
    /**
     * The latest kept advertisement per saved MAC. A null value means the gateway has not been
     * seen since onResume, or since a reboot was sent to it.
     */
    public HashMap<String, ScanResult> bleDevices;
    /**
     * Stored data per saved MAC, seeded with null in onResume. The detail dialog, the map and the
     * location picker read names and locations from it and back off when an entry is missing.
     */
    public HashMap<String, GatewayParse> gatewayDevices;
    /**
     * Created fresh in onResume on the main thread. Used only for delayed scan restarts.
     */
    private Handler mHandler;
    /**
     * The saved MACs read from the database in onResume. While it is null, both startScanning and
     * refreshGatewayList return without doing anything.
     */
    List<String> alreadyAddedGateway;
    /**
     * Three parallel lists built together by refreshGatewayList from bleDevices, so index i in
     * each describes the same gateway. Row click positions index into them.
     */
    List<String> macList;
    List<ScanResult> scanResults;
    List<GatewayParse> gatewayInfo;

    /**
     * At most one progress dialog is referenced at a time, because showProgressDialog dismisses
     * any dialog still showing before it builds a new one.
     */
    MaterialDialog progressDialog;

    private Bundle mBundle;

    /**
     * Inputs of the last dialogs built, kept in fields so dismissKeyboard can hide the keyboard
     * for whichever of them exists.
     */
    private EditText passwordInput;
    private EditText gatewayNameInput;
    private EditText gatewayAddressInput;
    private EditText gatewayLabelLocalInput;
    private View positiveAction;
    private View negativeAction;
    /**
     * The open detail dialog. It is set back to null when either button closes it, and
     * receivedNewLocation checks it before touching the map or the address field.
     */
    private MaterialDialog detailDialog;
    private View positiveDetailAction;
    private View negativeDetailAction;
    private TextView wifiName;
    private TextView wifiSecurity;

    /**
     * One subscription for each step of sendWifiConfig, stored so cancelSubscriptions can stop an
     * exchange partway through.
     */
    Subscription writeSSIDSubscription;
    Subscription writePassSubscription;
    Subscription readInfoSubscription;
    Subscription rebootSubsciption;
    Subscription writeLongSubsciption;
    Subscription writeLatSubsciption;

    /**
     * The connection from the current sendWifiConfig. It is written in an Rx callback and read
     * from click handlers, hence volatile, and cancelSubscriptions clears it.
     */
    volatile RxBleConnection bleConnection;

    private GoogleMap googleMap;
    private MapView mapView;

    /**
     * The point passed to updateGatewayData when OK is pressed. onMapReady sets it to the stored
     * location, and receivedNewLocation sets it to a picked place.
     */
    private LatLng currentMarker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gateways, container, false);
    }

    /**
     * Binds the views and shows the add-gateway prompt until onResume finds saved gateways. It
     * also creates the presenter that onResume relies on, and syncs the navigation checks for this
     * screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Declaring an options menu and invalidating the activity's menu makes onCreateOptionsMenu
        // run, which swaps in this screen's menu.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        mBundle = savedInstance;
        parent = getMainActivity();
        // Injection must come before any of the view fields are used below.
        ButterKnife.inject(this, view);
        container_View.setVisibility(View.VISIBLE);
        loading_View.setVisibility(View.INVISIBLE);
        gatewaysLayout.setVisibility(View.GONE);
        addGatewayLayout.setVisibility(View.VISIBLE);
        FontHelper.changeFontToGothic(addGatewayTv1, Typeface.BOLD);
        FontHelper.changeFontToGothic(addGatewayTv2, Typeface.BOLD);
        FontHelper.changeFontToGothic(addGatewayTv3, Typeface.BOLD);
        presenter = new GatewayPresenter(this);

        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(true);
        getMainActivity().bottomNavigationView.getMenu().findItem(R.id.bottom_nav_gateway).setChecked(true);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Ends the scan and each GATT step that is still running. Every field is checked for null or
     * already ended, so a repeated call is harmless to the field state, and each field is nulled
     * so later checks read it as stopped. It also drops bleConnection and hides the keyboard,
     * because every caller is leaving the current step.
     */
    private void cancelSubscriptions() {
        if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
            scanSubscription.unsubscribe();
            scanSubscription = null;
        }

        if (writePassSubscription != null && !writePassSubscription.isUnsubscribed()) {
            writePassSubscription.unsubscribe();
            writePassSubscription = null;
        }

        if (writeSSIDSubscription != null && !writeSSIDSubscription.isUnsubscribed()) {
            writeSSIDSubscription.unsubscribe();
            writeSSIDSubscription = null;
        }

        if (readInfoSubscription != null && !readInfoSubscription.isUnsubscribed()) {
            readInfoSubscription.unsubscribe();
            readInfoSubscription = null;
        }

        if (rebootSubsciption != null && !rebootSubsciption.isUnsubscribed()) {
            rebootSubsciption.unsubscribe();
            rebootSubsciption = null;
        }

        if (writeLongSubsciption != null && !writeLongSubsciption.isUnsubscribed()) {
            writeLongSubsciption.unsubscribe();
            writeLongSubsciption = null;

        }

        if (writeLatSubsciption != null && !writeLatSubsciption.isUnsubscribed()) {
            writeLatSubsciption.unsubscribe();
            writeLatSubsciption = null;
        }

        bleConnection = null;
        dismissKeyboard();
    }

    /**
     * Called at the end of every sendWifiConfig outcome: tears down the configuration link, then
     * scans again.
     */
    public void resumeScanning() {
        cancelSubscriptions();
        startScanning();
    }

    /**
     * Starts a scan only when the saved MACs are loaded, the activity exists and onResume has
     * marked the screen shown; otherwise it does nothing. The BLE client state chooses one path:
     * scan when ready, a long snackbar for location problems, or an indefinite snackbar with a
     * settings shortcut for any other state.
     */
    public void startScanning() {
        Log.i(TAG, "startScanning: called 1");
        if (alreadyAddedGateway != null) {
            Log.i(TAG, "startScanning: called 2");
            if (getMainActivity() != null) {
                Log.i(TAG, "startScanning: called 2a");
                if (this != null) {
                    Log.i(TAG, "startScanning: called 2b");
                    if (getMainActivity().gatewayFragmentShown) {
                        Log.i(TAG, "startScanning: called 2c");
                        Log.i(TAG, "startScanning: called 3");
                        switch (getMainActivity().getRxBleClient().getState()) {
                            case READY:
                                Log.i(TAG, "startScanning: called 4");
                                Log.i(TAG, "RESUMED SCANNING");
                                // Low-latency mode with every match reported, so repeated
                                // advertisements from the same gateway keep arriving and name or
                                // UUID changes are noticed quickly.
                                scanSubscription = getMainActivity().getRxBleClient().scanBleDevices(
                                        new ScanSettings.Builder()
                                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                                .build()
                                )
                                        .subscribe(rxBleScanResult -> {
                                                    String macAddress = rxBleScanResult.getBleDevice().getMacAddress();
                                                    // Only advertisements from saved MACs that pass the
                                                    // NorviVan check are kept.
                                                    if (alreadyAddedGateway.contains(macAddress) && AddGatewayFragment.checkIfDeviceNorviVan(rxBleScanResult)) {
                                                        Log.i(TAG, "scan: found NorviVan Gateway = " + macAddress);
                                                        Log.i(TAG, "scan: device name = " + rxBleScanResult.getBleDevice().getName().trim());
                                                        // A MAC with no key yet is stored and the list is
                                                        // rebuilt. The rebuild is posted to the UI thread
                                                        // because it replaces the adapter and changes views.
                                                        if (!bleDevices.containsKey(macAddress)) {
                                                            bleDevices.put(macAddress, rxBleScanResult);
                                                            Log.i(TAG, "startScanning: put name (from nothing) = " + bleDevices.get(macAddress).getBleDevice().getName().trim());
                                                            parent.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    refreshGatewayList();

                                                                }
                                                            });
                                                        } else {
                                                            // A null entry, seeded by onResume or reset after a
                                                            // reboot, is filled by the first advertisement that
                                                            // arrives for it.
                                                            if (bleDevices.get(macAddress) == null) {
                                                                bleDevices.put(macAddress, rxBleScanResult);
                                                                Log.i(TAG, "startScanning: put name (from null) = " + bleDevices.get(macAddress).getBleDevice().getName().trim());
                                                                parent.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        refreshGatewayList();

                                                                    }
                                                                });
                                                            } else {
                                                                // For a gateway already seen, the entry is replaced
                                                                // only when the compared name or the advertised UUID
                                                                // tail differs. Unchanged repeats therefore neither
                                                                // touch the map nor rebuild the list.
                                                                ScanResult previousScan = bleDevices.get(macAddress);
                                                                String previousDeviceName = previousScan.getBleDevice().getName().trim();
                                                                String currentDeviceName = rxBleScanResult.getBleDevice().getName().trim();
                                                                // When an adapter exists, the name it reports for
                                                                // this MAC becomes the comparison value instead of
                                                                // the stored advertisement's name.
                                                                if (gatewayAdapter != null) {
                                                                    Log.i(TAG, "startScanning: current display name = " + gatewayAdapter.getDisplayName(macAddress));
                                                                    previousDeviceName = gatewayAdapter.getDisplayName(macAddress);
                                                                }
                                                                Log.i(TAG, "startScanning: name change = " + previousDeviceName + " -> " + currentDeviceName);
                                                                if (!previousDeviceName.equals(currentDeviceName)) {
                                                                    bleDevices.put(macAddress, rxBleScanResult);
                                                                    Log.i(TAG, "startScanning: put name (from different name) = " + bleDevices.get(macAddress).getBleDevice().getName().trim());
                                                                    parent.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            refreshGatewayList();

                                                                        }
                                                                    });
                                                                } else {
                                                                    // With equal names, it compares the last 12
                                                                    // characters of the first service UUID in each scan
                                                                    // record. A UUID string has 36 characters, so for
                                                                    // 12345678-0000-0000-0000-0a0b0c0d0e0f the kept part
                                                                    // is 0a0b0c0d0e0f. If either record lists no UUIDs,
                                                                    // nothing is compared and nothing is stored.
                                                                    List<UUID> previousUuids = AddGatewayFragment.parseUuids(previousScan.getScanRecord().getBytes());
                                                                    List<UUID> nowUuids = AddGatewayFragment.parseUuids(rxBleScanResult.getScanRecord().getBytes());
                                                                    if (previousUuids.size() > 0 && nowUuids.size() > 0) {
                                                                        String previousIP = previousUuids.get(0).toString().substring(previousUuids.get(0).toString().length() - 12);
                                                                        String nowIP = nowUuids.get(0).toString().substring(nowUuids.get(0).toString().length() - 12);
                                                                        if (!previousIP.equals(nowIP)) {
                                                                            bleDevices.put(macAddress, rxBleScanResult);
                                                                            Log.i(TAG, "startScanning: put name (from different ip) = " + bleDevices.get(macAddress).getBleDevice().getName().trim());
                                                                            parent.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    refreshGatewayList();

                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                        }
                                                    }
                                                }, throwable -> {
                                                    // A refused scan (the library allows five starts in 30 s)
                                                    // starts again at the date it suggests, unless a scan runs by then.
                                                    Log.e(TAG, "startScanning: scan failed", throwable);
                                                    // The delay is the suggested date minus the current
                                                    // time. A date already in the past gives a delay of
                                                    // zero or less, and the Handler then runs the retry
                                                    // as soon as it can.
                                                    if (throwable instanceof BleScanException && ((BleScanException) throwable).getRetryDateSuggestion() != null) {
                                                        mHandler.postDelayed(() -> {
                                                            if (getActivity() != null && (scanSubscription == null || scanSubscription.isUnsubscribed())) {
                                                                startScanning();
                                                            }
                                                        }, ((BleScanException) throwable).getRetryDateSuggestion().getTime() - System.currentTimeMillis());
                                                    }
                                                }
                                        );
                                break;
                            // Both location states share one message, shown as a long snackbar
                            // without an action; scanning is not attempted.
                            case LOCATION_PERMISSION_NOT_GRANTED:
                            case LOCATION_SERVICES_NOT_ENABLED:
                                parent.bleSnackbar = Snackbar.make(getMainActivity().fragmentLayout, getResources().getString(R.string.enable_location_services), Snackbar.LENGTH_LONG);
                                // The snackbar text is recoloured white through the support
                                // library's snackbar_text view.
                                View sbView2 = parent.bleSnackbar.getView();
                                TextView textView2 = (TextView) sbView2.findViewById(R.id.snackbar_text);
                                textView2.setTextColor(getResources().getColor(R.color.white));
                                parent.bleSnackbar.show();
                                break;
                            // Any remaining state, such as Bluetooth not enabled, shows an
                            // indefinite snackbar. Its action stores the preference go_to_camera
                            // as "true" and opens the system Bluetooth settings screen in a new
                            // task.
                            default:
                                parent.bleSnackbar = Snackbar.make(getMainActivity().fragmentLayout, getResources().getString(R.string.add_buddy_text_3), Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.norvivanGreen)).setAction(getResources().getString(R.string.setting), view -> {
                                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
                                    intent.setComponent(cn);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    parent.putPreference("go_to_camera", "true");
                                    parent.startActivity(intent);
                                });

                                View sbView = parent.bleSnackbar.getView();
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                parent.bleSnackbar.show();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops BLE work and clears gatewayFragmentShown before the views go. A delayed retry that
     * fires afterwards then stops at startScanning's checks instead of scanning for a hidden
     * screen.
     */
    @Override
    public void onDestroyView() {
        cancelSubscriptions();
        getMainActivity().gatewayFragmentShown = false;
        super.onDestroyView();
    }

    /**
     * Repeats the teardown from onDestroyView, which cancelSubscriptions tolerates because it
     * checks each field. It then forwards destroy to the detail dialog's map if one exists.
     */
    @Override
    public void onDestroy() {
        cancelSubscriptions();
        getMainActivity().gatewayFragmentShown = false;
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Leaving the screen stops scanning and GATT work, hides the bottom navigation that onResume
     * showed, and clears the flag that startScanning requires.
     */
    @Override
    public void onPause() {
        cancelSubscriptions();
        super.onPause();
        getMainActivity().bottomNavigationView.setVisibility(View.GONE);
        getMainActivity().gatewayFragmentShown = false;
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * A MapView needs its host to forward lifecycle calls. This method and the other lifecycle
     * methods do so only while a detail dialog's map is referenced.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Rebuilds all per-screen state on every resume: new maps, a new handler, and the saved MACs
     * read again from the database. This drops anything learned before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().setActionBarTitle(1, getString(R.string.gateway_setting), true);
        getMainActivity().bottomNavigationView.setVisibility(View.VISIBLE);
        getMainActivity().gatewayFragmentShown = true;
        container_View.setVisibility(View.VISIBLE);
        loading_View.setVisibility(View.INVISIBLE);
        bleDevices = new HashMap<>();
        gatewayDevices = new HashMap<>();
        mHandler = new Handler();
        alreadyAddedGateway = GatewayPresenter.getGatewayListFromDatabase();
        // Each saved MAC gets a null entry in both maps, so its row appears before any
        // advertisement or stored data arrives. For example, two saved MACs give a two-row list
        // with no scan data yet.
        if (alreadyAddedGateway != null && alreadyAddedGateway.size() != 0) {
            addGatewayLayout.setVisibility(View.GONE);
            gatewaysLayout.setVisibility(View.VISIBLE);
            for (String mac : alreadyAddedGateway) {
                bleDevices.put(mac, null);
                gatewayDevices.put(mac, null);
            }
            refreshGatewayList();
            // Asks the presenter for the stored data of exactly the MACs just loaded.
            presenter.fetchGatewayData(alreadyAddedGateway);
        } else {
            addGatewayLayout.setVisibility(View.VISIBLE);
            gatewaysLayout.setVisibility(View.GONE);
        }
        // Scanning starts only when at least one gateway is saved, because the scan keeps
        // advertisements from saved MACs and nothing else.
        if (alreadyAddedGateway != null && alreadyAddedGateway.size() > 0) {
            startScanning();
        }
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * The menu is cleared first, so items that another screen put there do not stay next to this
     * screen's items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_gateways, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Overridden with no body, so nothing adjusts the menu before it is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // EMPTY
    }

    /**
     * Hides the soft keyboard using the window token of each dialog input that has been created.
     * The four inputs are handled separately because any mix of them may exist. It does nothing
     * while detached.
     */
    public void dismissKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            if (passwordInput != null) {
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // Hide keyboard
                inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        }
        if (activity != null) {
            if (gatewayAddressInput != null) {
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // Hide keyboard
                inputManager.hideSoftInputFromWindow(gatewayAddressInput.getWindowToken(), 0);
            }
        }
        if (activity != null) {
            if (gatewayNameInput != null) {
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // Hide keyboard
                inputManager.hideSoftInputFromWindow(gatewayNameInput.getWindowToken(), 0);
            }
        }
        if (activity != null) {
            if (gatewayLabelLocalInput != null) {
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // Hide keyboard
                inputManager.hideSoftInputFromWindow(gatewayLabelLocalInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Codes 0 and 3 restore the content view, hide the loading view and then show their own
     * message. Any other code is ignored, as is any call while detached.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() == null) return;
        switch (MESSAGE_TYPE) {
            case 0:
                container_View.setVisibility(View.VISIBLE);
                loading_View.setVisibility(View.INVISIBLE);
                getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                break;
            case 3:
                container_View.setVisibility(View.VISIBLE);
                loading_View.setVisibility(View.INVISIBLE);
                getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                break;
        }
    }

    /**
     * No snackbar type needs follow-up work, so every code falls through to the empty default.
     */
    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {
            default:
                break;
        }
    }

    public GatewayPresenter getPresenter() {
        return presenter;
    }

    /**
     * Only rows currently bound to views can be closed. findViewHolderForAdapterPosition returns
     * null for off-screen positions, and those are skipped.
     */
    public void closeAllSwipers() {
        if (gatewayAdapter != null) {
            int len = gatewayAdapter.getItemCount();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    GatewayAdapter.ViewHolder view = (GatewayAdapter.ViewHolder) gatewayList.findViewHolderForAdapterPosition(i);
                    if (view != null) {
                        view.swipeListItem.close();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from bleDevices and gatewayDevices with a brand-new adapter, and wires the
     * row actions. Because startScanning calls it after every stored change, it also has to pause
     * the running scan itself.
     */
    public void refreshGatewayList() {
        if (getMainActivity() == null || alreadyAddedGateway == null) return;
        // A running scan is stopped and restarted 2000 ms later, unless another scan has started
        // by then or the fragment is detached. As a result, each accepted advertisement change
        // pauses scanning for about two seconds.
        if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
            scanSubscription.unsubscribe();
            Log.i(TAG, "refreshGatewayList: STOP SCANNING");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && (scanSubscription == null || scanSubscription.isUnsubscribed())) {
                        startScanning();
                        Log.i(TAG, "refreshGatewayList: RESUME SCANNING");
                    }
                }
            }, 2000);
        }
        // An empty saved list shows the add-gateway prompt in place of the list.
        if (alreadyAddedGateway.size() == 0) {
            gatewaysLayout.setVisibility(View.GONE);
            addGatewayLayout.setVisibility(View.VISIBLE);
        } else {
            macList = new ArrayList<>();
            scanResults = new ArrayList<>();
            gatewayInfo = new ArrayList<>();
            // Row order follows HashMap iteration over bleDevices, not the saved order. All three
            // lists are filled in one pass, so index i matches across them.
            for (Map.Entry<String, ScanResult> entry : bleDevices.entrySet()) {
                macList.add(entry.getKey());
                scanResults.add(entry.getValue());
                gatewayInfo.add(gatewayDevices.get(entry.getKey()));
            }
            gatewaysLayout.setVisibility(View.VISIBLE);
            // The adapter uses stable ids. The click handlers read the macList and scanResults
            // fields at click time, and the newest refresh has replaced those fields.
            gatewayAdapter = new GatewayAdapter(getMainActivity().getApplicationContext(), macList, scanResults, gatewayInfo);
            gatewayAdapter.setActivity(getMainActivity());
            gatewayAdapter.setHasStableIds(true);
            gatewayList.setAdapter(gatewayAdapter);
            gatewayList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
            gatewayAdapter.setOnClickListener(new GatewayAdapter.OnClickListener() {
                // The bounds check discards positions from a stale or unbound row. Removal itself
                // goes through the presenter.
                @Override
                public void onRemoveClick(View switchView, int position) {
                    if (getMainActivity() == null) return;
                    if ((position >= 0) & (macList != null) && (position < macList.size())) {
                        Log.i(TAG, "onRemoveClick: ");
                        closeAllSwipers();
                        dismissKeyboard();
                        presenter.removeGatewayFromDatabase(macList.get(position));
                    }
                }

                // Stops BLE work and closes the open rows before the presenter starts the detail
                // configuration for this MAC.
                @Override
                public void onDetailConfigClick(View switchView, int position) {
                    if (getMainActivity() == null) return;
                    if ((position >= 0) & (macList != null) && (position < macList.size())) {
                        Log.i(TAG, "onGWRowClick: ");
                        cancelSubscriptions();
                        closeAllSwipers();
                        dismissKeyboard();
                        presenter.initDetailConfig(macList.get(position));
                    }
                }

                // Stops BLE work, then offers a bottom sheet with Wi‑Fi, PIN and detail entries.
                // The sheet is shown first, and its views are wired afterwards.
                @Override
                public void onConfigClick(View switchView, int position) {
                    if (getMainActivity() == null) return;
                    if ((position >= 0) & (macList != null) && (position < macList.size())) {
                        Log.i(TAG, "onConfigClick: ");
                        cancelSubscriptions();
                        closeAllSwipers();
                        dismissKeyboard();

                        if (getMainActivity() != null) {
                            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                            final View sheetView = getActivity().getLayoutInflater().inflate(R.layout.fragment_gateway_bottom_sheet, null);
                            mBottomSheetDialog.setContentView(sheetView);
                            mBottomSheetDialog.show();

                            TextView detail_setting_tv = (TextView) sheetView.findViewById(R.id.fragment_gateway_detail_setting_tv);
                            TextView wifi_setting_tv = (TextView) sheetView.findViewById(R.id.fragment_gateway_wifi_setting_tv);
                            TextView pin_setting_tv = (TextView) sheetView.findViewById(R.id.fragment_gateway_pin_setting_tv);

                            FontHelper.changeFontToGothic(detail_setting_tv, Typeface.BOLD);
                            FontHelper.changeFontToGothic(wifi_setting_tv, Typeface.BOLD);
                            FontHelper.changeFontToGothic(pin_setting_tv, Typeface.BOLD);

                            final LinearLayout detailSetting = (LinearLayout) sheetView.findViewById(R.id.fragment_gateway_detail_setting);
                            final LinearLayout wifiSetting = (LinearLayout) sheetView.findViewById(R.id.fragment_gateway_wifi_setting);
                            final LinearLayout pinSetting = (LinearLayout) sheetView.findViewById(R.id.fragment_gateway_pin_setting);

                            wifiSetting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mBottomSheetDialog != null) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                    // Wi‑Fi setup goes ahead only when this gateway has advertised
                                    // since the last reset of its entry. A null scan result just
                                    // closes the sheet.
                                    if (scanResults.get(position) != null) {
                                        // Open Wifi Dialog
                                        closeAllSwipers();
                                        presenter.initWifiConfig(macList.get(position));
                                    }
                                }
                            });

                            pinSetting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mBottomSheetDialog != null) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                    // The PIN entry only closes the sheet and the open rows; it
                                    // starts no configuration.
                                    if (scanResults.get(position) != null) {
                                        closeAllSwipers();
                                    }
                                }
                            });

                            // Detail settings do not need an advertisement, so there is no
                            // scan-result check here.
                            detailSetting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mBottomSheetDialog != null) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                    closeAllSwipers();
                                    presenter.initDetailConfig(macList.get(position));
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns a Wi‑Fi scan into a sorted list of networks that use WPA-PSK, WPA2-PSK, WEP or no
     * security, with each SSID listed once. Picking one opens showPasswordDialog. A null or empty
     * scan, or one that has nothing left after filtering, shows a toast instead.
     */
    public void displayWifiDialog(List<android.net.wifi.ScanResult> wifiList) {
        if (getActivity() == null) return;
        if (wifiList == null || wifiList.size() == 0) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_wifi_connection), Toast.LENGTH_SHORT).show();
        } else {
            final List<CharSequence> networkList = new ArrayList<CharSequence>();
            final List<android.net.wifi.ScanResult> filterWifiList = new ArrayList<>();
            for (android.net.wifi.ScanResult network : wifiList) {
                // Only the first result for each SSID is kept. An enterprise-only network such as
                // [WPA2-EAP-CCMP] fails every test, because it has no PSK or WEP mark and
                // isOpenNetwork rejects EAP.
                if (network.capabilities != null && (
                        network.capabilities.toUpperCase().contains("WPA-PSK") ||
                                network.capabilities.toUpperCase().contains("WPA2-PSK") ||
                                network.capabilities.toUpperCase().contains("WEP") ||
                                isOpenNetwork(network.capabilities)
                )
                ) {
                    if (!networkList.contains(network.SSID)) {
                        networkList.add(network.SSID);
                        filterWifiList.add(network);
                    }
                }
            }
            // A swap sort by SSID that ignores case; every swap is mirrored in filterWifiList so
            // index i still matches the name shown at i. For example, ["beta", "Alpha"]: comparing
            // "beta" with "Alpha" gives a positive result, so the lists become ["Alpha", "beta"].
            for (int i = 0; i < networkList.size(); i++) {
                for (int j = i; j < networkList.size(); j++) {
                    if (networkList.get(i).toString().compareToIgnoreCase(networkList.get(j).toString()) > 0) {
                        CharSequence temp = networkList.get(i);
                        networkList.set(i, networkList.get(j));
                        networkList.set(j, temp);
                        android.net.wifi.ScanResult tempScan = filterWifiList.get(i);
                        filterWifiList.set(i, filterWifiList.get(j));
                        filterWifiList.set(j, tempScan);
                    }
                }
            }
            if (networkList.size() == 0) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_wifi_connection), Toast.LENGTH_SHORT).show();
            } else {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.nearby_wifi)
                        .items(networkList)
                        .typeface(FontHelper.getGothicFont(Typeface.NORMAL), FontHelper.getGothicFont(Typeface.BOLD))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The picked index also indexes filterWifiList, because both lists
                                // were sorted together.
                                Log.i(TAG, "onClick: wifi = " + filterWifiList.get(which).SSID);
                                Log.i(TAG, "onClick: wifi = " + filterWifiList.get(which).capabilities);
                                showPasswordDialog(filterWifiList.get(which));
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Checks run in the order WPA-, WPA2-, WEP, open. So [WPA-PSK-CCMP][WPA2-PSK-CCMP] gives
     * WPA-PSK, [WPA2-PSK-CCMP] alone gives WPA2-PSK, and anything left gives UNKNOWN.
     */
    private String getHumanReadableCapability(String wifiCapability) {
        if (wifiCapability.toUpperCase().contains("WPA-")) {
            return "WPA-PSK";
        } else if (wifiCapability.toUpperCase().contains("WPA2-")) {
            return "WPA2-PSK";
        } else if (wifiCapability.toUpperCase().contains("WEP")) {
            return "WEP";
        } else if (isOpenNetwork(wifiCapability)) {
            return "Open";
        } else {
            return "UNKNOWN";
        }
    }

    /**
     * A network counts as open when none of the marks WEP, PSK, EAP, SAE or OWE appear in its
     * capabilities, ignoring case. For example, [ESS] is open, while [WPA2-PSK-CCMP][ESS] is not.
     */
    private static boolean isOpenNetwork(String capabilities) {
        String caps = capabilities.toUpperCase();
        return !caps.contains("WEP") && !caps.contains("PSK") && !caps.contains("EAP")
                && !caps.contains("SAE") && !caps.contains("OWE");
    }

    /**
     * Collects the password for the chosen network. The SSID, a security code and the password are
     * stored in presenter fields for presenter.startWifiConfig to use.
     */
    public void showPasswordDialog(final android.net.wifi.ScanResult wifi) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.prompt_password)
                .customView(R.layout.dialog_wifipassword, true)
                .typeface(FontHelper.getGothicFont(Typeface.NORMAL), FontHelper.getGothicFont(Typeface.BOLD))
                .positiveText(R.string.ok)
                .positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                .negativeText(android.R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.white))
                .build();

        wifiName = (TextView) dialog.getCustomView().findViewById(R.id.wifi_ssid);
        wifiName.setText(wifi.SSID);
        presenter.ssid = wifi.SSID;

        wifiSecurity = (TextView) dialog.getCustomView().findViewById(R.id.wifi_security);
        wifiSecurity.setText(getHumanReadableCapability(wifi.capabilities));
        // Security codes are Open 0, WEP 1, WPA-PSK 2, WPA2-PSK 3 and UNKNOWN 4. The switch covers
        // every label getHumanReadableCapability can return.
        switch (getHumanReadableCapability(wifi.capabilities)) {
            case "Open":
                presenter.security = 0;
                break;
            case "WEP":
                presenter.security = 1;
                break;
            case "WPA-PSK":
                presenter.security = 2;
                break;
            case "WPA2-PSK":
                presenter.security = 3;
                break;
            case "UNKNOWN":
                presenter.security = 4;
                break;
        }

        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        negativeAction = dialog.getActionButton(DialogAction.NEGATIVE);
        passwordInput = (EditText) dialog.getCustomView().findViewById(R.id.wifi_password);
        // Every edit copies the trimmed text into presenter.password, and OK is enabled only while
        // that text is non-empty.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0);
                presenter.password = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        CheckBox checkbox = (CheckBox) dialog.getCustomView().findViewById(R.id.showPassword);
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When checked, the password shows as plain text; when unchecked, the password input
            // type and masking return.
            passwordInput.setInputType(
                    !isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
            passwordInput.setTransformationMethod(
                    !isChecked ? PasswordTransformationMethod.getInstance() : null);
        });
        // When the theme singleton's widget colour is 0, the app's green is used to tint the
        // checkbox and the input.
        int widgetColor = ThemeSingleton.get().widgetColor;
        MDTintHelper.setTint(checkbox, widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);
        MDTintHelper.setTint(this.passwordInput, widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);

        // Layout TextViews
        TextView tv1 = (TextView) dialog.getCustomView().findViewById(R.id.textview_1);
        TextView tv2 = (TextView) dialog.getCustomView().findViewById(R.id.textview_2);
        TextView tv3 = (TextView) dialog.getCustomView().findViewById(R.id.textview_3);
        FontHelper.changeFontToGothic(tv1, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv2, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv3, Typeface.NORMAL);
        FontHelper.changeFontToGothic(wifiName, Typeface.BOLD);
        FontHelper.changeFontToGothic(wifiSecurity, Typeface.BOLD);
        FontHelper.changeFontToGothic(passwordInput, Typeface.BOLD);
        FontHelper.changeFontToGothic(checkbox, Typeface.BOLD);

        dialog.show();
        positiveAction.setEnabled(false); // disabled by default

        // OK hides the keyboard, closes the dialog and starts the presenter's Wi‑Fi configuration
        // with the fields set above.
        positiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyboard();
                dialog.dismiss();
                presenter.startWifiConfig();
            }
        });

        negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyboard();
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces any progress dialog still showing, so the field always refers to the one on screen.
     * It is indeterminate and stays until one of the sendWifiConfig outcomes dismisses it.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.gateway_setting)
                .content(R.string.send_gateway_config)
                .progress(true, 0)
                .typeface(FontHelper.getGothicFont(Typeface.NORMAL), FontHelper.getGothicFont(Typeface.BOLD))
                .show();
    }

    /**
     * Reuses the bleConnection field when the device already reports itself connected, instead of
     * opening a second connection. Otherwise it connects directly, with autoConnect set to false.
     */
    private Observable<RxBleConnection> getConnectionObservable(RxBleDevice bleDevice) {
        return bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED
                ? Observable.just(bleConnection)
                : bleDevice.establishConnection(false); // <-- autoConnect flag
    }

    /**
     * Writes the SSID, then the password, then reads the network-info characteristic and compares
     * it with what was sent. On a match it asks the user to confirm a reboot, which writes the
     * reboot characteristic. Each step starts in the previous step's success callback, and every
     * failure dismisses the progress dialog, shows a snackbar and calls resumeScanning.
     */
    public void sendWifiConfig(final String dstMacAddress, final String ssid, final String password) {
        // Scanning pauses during the exchange, and resumeScanning restarts it whichever way the
        // exchange ends.
        if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
            scanSubscription.unsubscribe();
        }
        showProgressDialog();

        final RxBleDevice gateway = getMainActivity().getRxBleClient().getBleDevice(dstMacAddress);
        // The characteristic ids for the SSID write, the password write, the reboot write and the
        // network-info read.
        final UUID ssidUUID = UUID.fromString("42696953-6166-6100-0000-000000000001");
        final UUID passwordUUID = UUID.fromString("42696953-6166-6100-0000-000000000002");
        final UUID rebootUUID = UUID.fromString("42696953-6166-6100-0000-000000000003");
        final UUID networkInfoUUID = UUID.fromString("42696953-6166-6100-0000-000000000004");

        // This subscription carries the connection. An RxAndroidBle connection lasts only while
        // its establishConnection subscription does, so cancelSubscriptions ending it also ends
        // the link.
        writeSSIDSubscription = getConnectionObservable(gateway)
                .doOnNext(rxBleConnection -> {
                    // Saved so the password write, the read and the reboot handler all use this
                    // same connection.
                    bleConnection = rxBleConnection;
                })
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(ssidUUID, ssid.getBytes()))
                .subscribe(ssidValue -> {
                    Log.i(TAG, "sendConfig: ssid value = " + ssidValue.length);
                    Log.i(TAG, "sendConfig: ssid value = " + ssidValue.toString());
                    writePassSubscription = bleConnection.writeCharacteristic(passwordUUID, password.getBytes())
                            .subscribe(passwordValue -> {
                                Log.i(TAG, "sendConfig: pass value = " + passwordValue.length);
                                Log.i(TAG, "sendConfig: pass value = " + passwordValue.toString());
                                readInfoSubscription = bleConnection.readCharacteristic(networkInfoUUID)
                                        .subscribe(infoValue -> {

                                            Log.i(TAG, "sendConfig: read network info = " + infoValue);
                                            String storedValue;
                                            try {
                                                // Decodes the reply as UTF-8 and accepts it when it
                                                // is a prefix of "ssid;password". For example, with
                                                // SSID Home and password abc123 the pair is
                                                // "Home;abc123", so the reply "Home;abc" passes and
                                                // "Work;abc" fails.
                                                storedValue = new String(infoValue, "UTF-8");
                                                String ssidPassword = ssid + ";" + password;
                                                // The stored value holds the password, so only its length is logged
                                                Log.i(TAG, "sendConfig: read network info length = " + storedValue.length());
                                                if (ssidPassword.startsWith(storedValue)) {
                                                    Log.i(TAG, "sendConfig: the sending data is correct");
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }

                                                    // The confirmation dialog is built on the UI thread.
                                                    // Without parent no dialog can be shown, so scanning
                                                    // resumes at once and no reboot is sent.
                                                    if (parent != null) {
                                                        // Ask the user to confirm before rebooting the gateway
                                                        parent.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                final MaterialDialog rebootDialog = new MaterialDialog.Builder(parent)
                                                                        .title(parent.getString(R.string.confirm_wifi_info))
                                                                        .content(parent.getString(R.string.reboot_information) + "\n\n- SSID: " + ssid + "\n- Pass: " + password)
                                                                        .typeface(FontHelper.getGothicFont(Typeface.NORMAL), FontHelper.getGothicFont(Typeface.BOLD))
                                                                        .positiveText(parent.getString(R.string.reboot))
                                                                        .positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                                                                        .negativeText(android.R.string.cancel)
                                                                        .negativeColor(getActivity().getResources().getColor(R.color.white))
                                                                        .build();
                                                                View positive = rebootDialog.getActionButton(DialogAction.POSITIVE);
                                                                View negative = rebootDialog.getActionButton(DialogAction.NEGATIVE);
                                                                positive.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        rebootDialog.dismiss();
                                                                        // bleConnection may have been cleared by
                                                                        // cancelSubscriptions while the dialog was open, for
                                                                        // example by onPause. In that case no reboot is
                                                                        // written and a failure snackbar is shown.
                                                                        if (bleConnection != null) {
                                                                            Log.i(TAG, "onClick: send Reboot command");
                                                                            rebootSubsciption = bleConnection.writeCharacteristic(rebootUUID, "reboot".getBytes())
                                                                                    .subscribe(rebootValue -> {
                                                                                        Log.i(TAG, "sendConfig: boot value = " + rebootValue.length);
                                                                                        Log.i(TAG, "sendConfig: boot value = " + rebootValue.toString());
                                                                                        // After the reboot write, scanning resumes and this
                                                                                        // gateway's entry is reset to null. Its row then
                                                                                        // waits for a fresh advertisement from the restarted
                                                                                        // device.
                                                                                        resumeScanning();
                                                                                        parent.runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                if (alreadyAddedGateway == null || dstMacAddress == null)
                                                                                                    return;
                                                                                                for (String mac : alreadyAddedGateway) {
                                                                                                    if (mac.equals(dstMacAddress)) {
                                                                                                        bleDevices.put(mac, null);
                                                                                                        break;
                                                                                                    }
                                                                                                }
                                                                                                refreshGatewayList();
                                                                                            }
                                                                                        });
                                                                                    }, throwable -> {
                                                                                        // A failed reboot write gets the same cleanup as the
                                                                                        // other steps, with a reboot-specific message.
                                                                                        throwable.printStackTrace();
                                                                                        Log.i(TAG, "sendConfig: failed read network info");
                                                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                                                            progressDialog.dismiss();
                                                                                        }
                                                                                        if (getMainActivity() != null) {
                                                                                            getMainActivity().createSnackbar(R.string.failed_reboot_gateway, GatewayFragment.this, 0);
                                                                                        }
                                                                                        resumeScanning();
                                                                                    });
                                                                        } else {
                                                                            if (parent != null) {
                                                                                parent.createSnackbar(R.string.failed_reboot_gateway, GatewayFragment.this, 0);
                                                                            }
                                                                            resumeScanning();
                                                                        }
                                                                    }
                                                                });
                                                                // Declining the reboot leaves the credentials
                                                                // written on the gateway and just returns to
                                                                // scanning.
                                                                negative.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        rebootDialog.dismiss();
                                                                        Log.i(TAG, "onClick: cancel the setting");
                                                                        resumeScanning();
                                                                    }
                                                                });
                                                                rebootDialog.show();
                                                            }
                                                        });
                                                    } else {
                                                        resumeScanning();
                                                    }
                                                } else {
                                                    // A mismatch means the read-back value does not
                                                    // match what was sent. The user sees the generic
                                                    // configuration failure.
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    getMainActivity().createSnackbar(R.string.failed_send_gateway_config, this, 0);
                                                    resumeScanning();
                                                }
                                            } catch (UnsupportedEncodingException e) {
                                                Log.i(TAG, "sendConfig: UnsupportedEncodingException");
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                getMainActivity().createSnackbar(R.string.failed_send_gateway_config, this, 0);
                                                resumeScanning();
                                            }
                                        }, throwable -> {
                                            // Handle an error here.
                                            throwable.printStackTrace();
                                            Log.i(TAG, "sendConfig: failed read network info");
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            getMainActivity().createSnackbar(R.string.failed_send_gateway_config, this, 0);
                                            resumeScanning();
                                        });
                            }, throwable -> {
                                // Handle an error here.
                                throwable.printStackTrace();
                                Log.i(TAG, "sendConfig: failed write password");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                getMainActivity().createSnackbar(R.string.failed_send_gateway_config, this, 0);
                                resumeScanning();
                            });
                }, throwable -> {
                    // Handle an error here.
                    throwable.printStackTrace();
                    Log.i(TAG, "sendConfig: failed write ssid");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    getMainActivity().createSnackbar(R.string.failed_send_gateway_config, this, 0);
                    resumeScanning();
                });
    }

    /**
     * Shows the name, address, label and map for one saved gateway, and sends the edits to
     * presenter.updateGatewayData on OK. It does nothing when the MAC is empty or unknown, or when
     * its stored data is still null from onResume.
     */
    public void displayDetailSettingDialog(String mac) {
        if (mac == null || mac.length() == 0 || gatewayDevices == null || !gatewayDevices.containsKey(mac))
            return;

        final GatewayParse gateway = gatewayDevices.get(mac);
        if (gateway == null) return;
        detailDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.gateway_setting)
                .customView(R.layout.dialog_gateway_info, true)
                .typeface(FontHelper.getGothicFont(Typeface.NORMAL), FontHelper.getGothicFont(Typeface.BOLD))
                .positiveText(R.string.ok)
                .positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                .negativeText(android.R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.white))
                .build();

        positiveDetailAction = detailDialog.getActionButton(DialogAction.POSITIVE);
        negativeDetailAction = detailDialog.getActionButton(DialogAction.NEGATIVE);
        gatewayNameInput = (EditText) detailDialog.getCustomView().findViewById(R.id.gateway_name);
        // Each watcher copies trimmed text into the matching presenter field. Only the name
        // decides whether OK is enabled.
        gatewayNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveDetailAction.setEnabled(s.toString().trim().length() > 0);
                presenter.gatewayName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        gatewayAddressInput = (EditText) detailDialog.getCustomView().findViewById(R.id.gateway_address);
        gatewayAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.gatewayAddress = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        gatewayLabelLocalInput = (EditText) detailDialog.getCustomView().findViewById(R.id.gateway_label_location);
        gatewayLabelLocalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.gatewayLabelLocation = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only non-empty stored values are prefilled. setText fires the watchers, so the presenter
        // fields start out holding the stored values too.
        if (gateway.getName() != null && gateway.getName().length() > 0) {
            gatewayNameInput.setText(gateway.getName());
        }
        if (gateway.getAddress() != null && gateway.getAddress().length() > 0) {
            gatewayAddressInput.setText(gateway.getAddress());
        }
        if (gateway.getLabelLocation() != null && gateway.getLabelLocation().length() > 0) {
            gatewayLabelLocalInput.setText(gateway.getLabelLocation());
        }

        // Layout TextViews
        TextView tv1 = (TextView) detailDialog.getCustomView().findViewById(R.id.textview_1);
        TextView tv2 = (TextView) detailDialog.getCustomView().findViewById(R.id.textview_2);
        TextView tv3 = (TextView) detailDialog.getCustomView().findViewById(R.id.textview_3);
        TextView tv4 = (TextView) detailDialog.getCustomView().findViewById(R.id.textview_4);
        TextView tv5 = (TextView) detailDialog.getCustomView().findViewById(R.id.textview_5);
        TextView tv6 = (TextView) detailDialog.getCustomView().findViewById(R.id.textview_6);
        FontHelper.changeFontToGothic(tv1, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv2, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv3, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv4, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv5, Typeface.NORMAL);
        FontHelper.changeFontToGothic(tv6, Typeface.NORMAL);
        FontHelper.changeFontToGothic(gatewayNameInput, Typeface.BOLD);
        FontHelper.changeFontToGothic(gatewayAddressInput, Typeface.BOLD);
        FontHelper.changeFontToGothic(gatewayLabelLocalInput, Typeface.BOLD);

        int widgetColor = ThemeSingleton.get().widgetColor;
        MDTintHelper.setTint(gatewayNameInput, widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);
        MDTintHelper.setTint(gatewayAddressInput, widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);
        MDTintHelper.setTint(this.gatewayLabelLocalInput, widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);

        detailDialog.show();
        // After show, OK reflects whether a stored name exists, so a gateway without a name must
        // be given one before saving.
        if (gateway.getName() != null && gateway.getName().length() > 0) {
            positiveDetailAction.setEnabled(true);
        } else {
            positiveDetailAction.setEnabled(false); // disabled by default
        }

        gatewayNameInput.clearFocus();
        gatewayAddressInput.clearFocus();
        gatewayLabelLocalInput.clearFocus();

        // Init Map
        MapsInitializer.initialize(getActivity());
        // The map lives inside the dialog, so its lifecycle is driven by hand. It is created with
        // the dialog's saved state, loads asynchronously into onMapReady, and is resumed at once
        // because the dialog is already visible.
        mapView = (MapView) detailDialog.getCustomView().findViewById(R.id.gateway_location);
        mapView.onCreate(detailDialog.onSaveInstanceState());
        mapView.getMapAsync(this);
        mapView.onResume();

        positiveDetailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyboard();
                detailDialog.dismiss();
                if (getMainActivity() != null) {
                    if (presenter != null) {
                        // Sends the raw field texts, not the trimmed presenter copies.
                        // currentMarker goes with them and holds either the stored point or the
                        // last picked place.
                        presenter.updateGatewayData(gateway,
                                gatewayNameInput.getText().toString(),
                                gatewayAddressInput.getText().toString(),
                                gatewayLabelLocalInput.getText().toString(),
                                currentMarker);
                    }
                }
                // Dropping both references stops lifecycle forwarding to this map and makes
                // receivedNewLocation ignore later picks.
                detailDialog = null;
                mapView = null;
            }
        });

        negativeDetailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyboard();
                detailDialog.dismiss();
                detailDialog = null;
                mapView = null;
            }
        });

        // The fourth label opens the activity's location picker at the stored location of
        // presenter.gatewayMac. It returns early when that MAC has no entry.
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyboard();
                if (getMainActivity() == null) return;
                if (gatewayDevices == null || gatewayDevices.size() == 0 || !gatewayDevices.containsKey(presenter.gatewayMac))
                    return;
                getMainActivity().openLocationPicker(gatewayDevices.get(presenter.gatewayMac).getLocation());
            }
        });
    }

    /**
     * Centres the map at zoom 15 on the stored location of presenter.gatewayMac and drops a marker
     * there. It records that point as currentMarker, so pressing OK without a new pick keeps the
     * stored location. It returns before touching the map when detached or when the MAC has no
     * entry.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (getMainActivity() == null || gatewayDevices == null || gatewayDevices.size() == 0 || !gatewayDevices.containsKey(presenter.gatewayMac))
            return;
        googleMap = map;
        if (getMainActivity() != null) {
            // The location source comes from the activity. The my-location button, rotation, tilt
            // and the map toolbar are turned off, leaving only zoom and scroll gestures.
            getMainActivity().initFusedLocationSourceForMap();
            googleMap.setLocationSource(getMainActivity());
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.getUiSettings().setTiltGesturesEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(true); // Enable zoom gestures
            googleMap.getUiSettings().setScrollGesturesEnabled(true); // Enable scroll gestures
            try {
                // This call can throw SecurityException without location permission. Permissions
                // are then requested again when SplashActivity.countCheckedPermission reports
                // fewer than 5.
                googleMap.setMyLocationEnabled(false);
            } catch (SecurityException e) {
                if (SplashActivity.countCheckedPermission(getMainActivity()) < 5) {
                    SplashActivity.requestPermission(getMainActivity());
                }
            }

            try {
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            GeoPoint point = gatewayDevices.get(presenter.gatewayMac).getLocation();
            LatLng pointMap = new LatLng(point.getLatitude(), point.getLongitude());
            googleMap.addMarker(new MarkerOptions()
                    .position(pointMap)
                    .title("Gateway"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointMap, 15));
            currentMarker = pointMap;
        }
    }

    /**
     * Applies a place chosen in the picker to the open detail dialog: it adds a marker, moves the
     * camera to zoom 15, updates currentMarker and fills the address field when the place has a
     * non-empty address. It does nothing when the place is null or no detail dialog is showing.
     */
    public void receivedNewLocation(Place place) {
        if (place == null) return;
        if (getMainActivity() != null) {
            if (detailDialog != null && detailDialog.isShowing()) {
                if (googleMap != null && place.getLatLng() != null) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(place.getLatLng())
                            .title("Gateway"));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));
                    currentMarker = place.getLatLng();
                }
            }
            if (detailDialog != null && detailDialog.isShowing()) {
                String address = null;
                if (place.getAddress() != null) {
                    address = place.getAddress().toString();
                }
                if (address != null && address.length() > 0) {
                    // setText fires the address watcher, so presenter.gatewayAddress follows the
                    // picked address as well.
                    gatewayAddressInput.setText(address);
                }
            }
        }
    }
}
