/*
 * Keeps each buddy's state in Realm and redraws the list from it. BLE callbacks forwarded by
 * MainActivity change the stored Buddy through updateBuddy, adjust BuddyBleImpl's reconnect set,
 * and end with showBuddies, which reads the BuddyParentListItem rows. A release or turn-off first
 * marks the buddy and then sends the release command, and handleReleasedBuddy settles the link
 * loss this causes. Button presses become LogRecords sent by sendLog, whose LogSubscriber starts
 * the push and the SMS once the record is saved. Steps are stored as hourly Activity2Daily
 * records, and the current hour's partial record is replaced as newer counts arrive.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.app.AlertDialog;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.buddysearch.BuddyLookupFragment;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsFragment;
import com.norvivan.client.alarmbutton.buddysettings.BuddySettingsFragment;
import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkPresenter;
import com.norvivan.client.alarmbutton.map.CircleMapFragment;
import com.norvivan.client.alarmbutton.utils.activitybarchart.DataPoint;
import com.norvivan.client.ble.BuddyBleImpl;
import com.norvivan.client.ble.events.BleReconnectedEvent;
import com.norvivan.client.data.entity.Activity2Daily;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.BuddyParentListItem;
import com.norvivan.client.data.entity.CompanyInfoRealm;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.net.tasks.AbstractCloudTask;
import com.norvivan.client.data.net.tasks.CreateBuddyInstallationTask;
import com.norvivan.client.data.net.tasks.FetchCompanyInfoTask;
import com.norvivan.client.data.net.tasks.FetchDailyActivityDataTask;
import com.norvivan.client.data.net.tasks.SendLogRecordTask;
import com.norvivan.client.data.net.tasks.SendPushTask;
import com.norvivan.client.data.net.tasks.SendSMSTask;
import com.norvivan.client.domain.entity.BuddyInstallationParams;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CompanyInfo;
import com.norvivan.client.domain.entity.FetchActivityRequest;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.ParseDateRange;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.AccelerometerService;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import rx.Subscriber;

/**
 * The app's controller for buddies: the list, adding, connecting, releasing and turning buddies
 * off, their button presses (sent as log records with push and SMS to the user's sending circle),
 * the lookup and last-seen screens, steps, push messages and network changes. MainActivity forwards
 * the BLE, push and network events here; one instance is shared as the default instance.
 *
 * Anonymous classes: keep at most 17 here, because BuddyListPresenter$18 and $27 are committed
 * files (company info and activity download subscribers); use lambdas or named inner classes.
 */
public class BuddyListPresenter extends NetworkPresenter {

    static final String TAG = BuddyListPresenter.class.getName();

    /**
     * Listener of the activity (steps) screens, implemented by ActivityPresenter and
     * ActivitySettingsPresenter.
     */
    public interface OnAccelerometerEventListener {
        void onAccelerometerEnabled(String address);

        void onAccelerometerDisabled(String address);

        void disableActivityCurrentBuddy();

        void startReadingAccumulatedActivity(String address);

        void stopReadingAccumulatedActivity(String address);

        void onNewDataAvailable(String address);

        void updateTodaySteps(String address, long steps, double calories, double distanceM);

        /**
         * monthIdx counts from 0, as in loadMonthSteps.
         */
        void updateMonthSteps(String address, int monthIdx, int yearIdx, ArrayList<DataPoint> values);
    }

    /** Snackbar message types of the map and circle history screens. */
    private static final int CONNECTION_FAILED = 3;
    /**
     * Length of the long-press countdown; the timer ticks every 1000 ms, but only its finish acts.
     */
    private static final int ALERT_COUNTDOWN_MS = 9000;
    private static final int FIND_DURATION_S = 3;
    /**
     * Size of the sliding window averaged for the lookup screen's signal strength.
     */
    private static final int RSSI_AVERAGE_OF = 5;
    /**
     * Manufacturers starting with this prefix get no company-info fetch and the default
     * congratulation page.
     */
    private static final String NORVIVAN = "NorviVan";

    /**
     * Static and null until setDefaultInstance; it stays set after the fragment that built it is
     * gone, unless replaced.
     */
    private static BuddyListPresenter defaultInstance;

    MainActivity mainActivity;
    BuddyListFragment mFragment;

    /**
     * The injected fields are null until the constructor's inject call.
     */
    @Inject
    BuddyBleImpl mBuddyBle;
    @Inject
    CloudImpl mCloudImpl;
    @Inject
    ObserveOn mObserveOn;
    @Inject
    SubscribeOn mSubscribeOn;

    private BuddyLookupFragment lookupFragment;
    /** The countdown of a long press while MainActivity's alert layer shows it. */
    private CountDownTimer alertCountdown;
    private final List<Integer> rssiList = new ArrayList<>();
    /**
     * A second listener slot, so the steps screen and the steps settings can both hear enable and
     * disable events at the same time.
     */
    private OnAccelerometerEventListener accelerometerListener;
    private OnAccelerometerEventListener enableDisableListener;
    /**
     * Set by updateLocationToAllBuddies and preferred over MainActivity's own lookup.
     */
    private Location lastLocation;
    /** Address of a buddy added by the search until its firmware revision has been read. */
    private String newBuddyAddress;
    /** Disconnected-sound length per address, kept to switch it back on when leaving a safe network. */
    private final Map<String, Integer> disconnectedSoundSeconds = new HashMap<>();
    /** Requests whose results only update the list screen, dropped with its view. */
    private final List<AbstractCloudTask> viewTasks = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the presenter; ringtone stops and the
     * congratulation page run there.
     */
    private final Handler handler = new Handler();

    public BuddyListPresenter(BuddyListFragment fragment) {
        mFragment = fragment;
        mainActivity = fragment.getMainActivity();
        // mainActivity must be set before the inject call below, because the component is reached
        // through its application.
        mContext = mainActivity;
        ((BuddyApplication) mainActivity.getApplication()).getAllComponent().inject(this);
    }

    public static BuddyListPresenter getDefaultInstance() {
        return defaultInstance;
    }

    public static void setDefaultInstance(BuddyListPresenter presenter) {
        defaultInstance = presenter;
    }

    @Override
    public void onCloseSnackbar(int messageType) {
    }

    // ------------------------------------------------------------------------------------------
    // Realm helpers

    private static Buddy findStoredBuddy(Realm realm, String address) {
        // A null address gives null without querying.
        if (address == null) return null;
        return realm.where(Buddy.class).equalTo("address", address).findFirst();
    }

    private Buddy storedBuddy(String address) {
        // Queries the default Realm of the calling thread.
        return findStoredBuddy(Realm.getDefaultInstance(), address);
    }

    public List<Buddy> getBuddies() {
        // Live Realm results; callers that write or delete inside a loop copy them into an
        // ArrayList first, so the loop does not walk a collection that changes under it.
        return Realm.getDefaultInstance().where(Buddy.class).findAll();
    }

    /** The logged-in user; the SDK's session knows him before MainActivity has fetched him. */
    private String userId() {
        String id = mainActivity.getCurrentUserId();
        // MainActivity's id wins; only when it is null and the SDK holds a session is the
        // session's objectId used, otherwise null is returned.
        return id != null || ParseUser.getCurrentUser() == null ? id : ParseUser.getCurrentUser().getObjectId();
    }

    /** Stores a step record, replacing the partial record of the same hour. */
    private static void storeActivity(Realm realm, Activity2Daily activity) {
        // Must run inside a transaction. Deleting the partial record of the same buddy, user and
        // hour first means a newer count, or a complete record for that hour, leaves one record
        // per hour.
        realm.where(Activity2Daily.class)
                .equalTo("buddyID", activity.getBuddyID())
                .equalTo("userID", activity.getUserID())
                .equalTo("collectAt", Long.valueOf(activity.getCollectAt()))
                .equalTo("partialResult", Boolean.TRUE)
                .findAll().deleteAllFromRealm();
        realm.copyToRealmOrUpdate(activity);
    }

    /**
     * Transaction body that stores one step record through storeActivity.
     */
    static void _lambda$findBuddy$0(Realm realm, Activity2Daily activity, Realm bgRealm) {
        storeActivity(realm, activity);
    }

    /**
     * Transaction body that deletes a buddy's list items and then its Buddy rows.
     */
    static void _lambda$releaseBuddy$1(RealmResults buddies, RealmResults parents, Realm bgRealm) {
        parents.deleteAllFromRealm();
        buddies.deleteAllFromRealm();
    }

    static void _lambda$handleReleasedBuddy$2(RealmResults buddies, RealmResults parents, Realm bgRealm) {
        parents.deleteAllFromRealm();
        buddies.deleteAllFromRealm();
    }

    /**
     * Transaction body that stores a newly found buddy together with its list item.
     */
    static void _lambda$handleDiscoveredBuddy$3(Realm realm, BuddyParentListItem item, Buddy buddy, Realm bgRealm) {
        realm.copyToRealmOrUpdate(buddy);
        realm.copyToRealmOrUpdate(item);
    }

    static void _lambda$disableActivity$4(Realm realm, Activity2Daily activity, Realm bgRealm) {
        storeActivity(realm, activity);
    }

    static void _lambda$handleNewActivityCount$5(Realm realm, Activity2Daily activity, Realm bgRealm) {
        storeActivity(realm, activity);
    }

    private interface BuddyChange {
        void apply(Buddy buddy);
    }

    /** Changes the stored buddy inside a write transaction; false when it is not stored. */
    private boolean updateBuddy(String address, BuddyChange change) {
        // Runs the change synchronously inside its own transaction, so the change must not open
        // another one; most callers ignore the false returned for an unknown address.
        Realm realm = Realm.getDefaultInstance();
        Buddy buddy = findStoredBuddy(realm, address);
        if (buddy == null) return false;
        realm.beginTransaction();
        change.apply(buddy);
        realm.commitTransaction();
        return true;
    }

    // ------------------------------------------------------------------------------------------
    // List screen

    public void loadBuddies() {
        showBuddies();
        updateBrandMaterials();
        // Buddies that are not turned off are looked for and connected when seen (one already
        // connected only answers with a failed request).
        for (Buddy buddy : new ArrayList<>(getBuddies())) {
            // Turned-off buddies stay out of the reconnect set, and the check keeps an address
            // from being added twice.
            if (!buddy.getSleepingStatus() && !mBuddyBle.isClientInReconnectSet(buddy.getAddress())) {
                mBuddyBle.addClientToReconnectSet(buddy.getAddress());
            }
        }
    }

    private void showBuddies() {
        // Does nothing while the fragment is detached or has no view, so callers may call it from
        // any event.
        if (mFragment == null || !mFragment.isAdded() || mFragment.getView() == null) return;
        mFragment.mBuddyItemList = Realm.getDefaultInstance().where(BuddyParentListItem.class).findAll();
        // With no stored list items the empty state is shown instead of the list.
        if (mFragment.mBuddyItemList.size() == 0) {
            mFragment.setViewToNoBuddyState();
        } else {
            mFragment.setupRecyclerView();
            mFragment.setViewConnectedBuddyListState();
        }
    }

    public void searchBuddy() {
        mainActivity.openSearchFragment();
    }

    public void startSearch() {
        // Cleared so that handleDiscoveredBuddy accepts a new discovery; while it is set, every
        // discovery is refused.
        newBuddyAddress = null;
        mBuddyBle.startBuddySearch();
    }

    public void stopSearch() {
        mBuddyBle.stopBuddySearch();
    }

    public void stopScanning() {
        mBuddyBle.stopDiscover();
    }

    public void unsubscribeAll() {
        // Only list-screen tasks are tracked; log, push and SMS requests are not in this list and
        // are left running.
        for (AbstractCloudTask task : viewTasks) task.unsubscribe();
        viewTasks.clear();
    }

    public void updateBackground() {
        if (mFragment != null && mFragment.isAdded()) mFragment.updateBackground();
    }

    /** Fetches the brand (company info) of every branded buddy whose cached brand has expired. */
    public void updateBrandMaterials() {
        for (Buddy buddy : new ArrayList<>(getBuddies())) {
            String manufacturer = buddy.getManufacturer();
            // Buddies with no manufacturer, a blank one or the default brand have no company info
            // to fetch.
            if (manufacturer == null || manufacturer.trim().isEmpty() || manufacturer.startsWith(NORVIVAN)) continue;
            CompanyInfoRealm brand = Realm.getDefaultInstance().where(CompanyInfoRealm.class)
                    .equalTo("shortServiceName", manufacturer).findFirst();
            // expiredAt is compared with getUnixTime, so it is read as Unix seconds; a missing
            // cached brand counts as expired.
            if (brand == null || brand.getExpiredAt() < getUnixTime()) fetchCompanyInfo(buddy.getAddress(), manufacturer, null);
        }
    }

    /** Fetches the company info (false without internet); its answer opens the congratulation page when one is given. */
    private boolean fetchCompanyInfo(String address, String manufacturer, Bundle congrat) {
        // Returning false lets finishAddingBuddy fall back to the default congratulation page at
        // once.
        if (!isInternetAvailable()) return false;
        FetchCompanyInfoTask task = new FetchCompanyInfoTask(mCloudImpl, mSubscribeOn, mObserveOn, manufacturer);
        viewTasks.add(task);
        BuddyListPresenter$18 subscriber = new BuddyListPresenter$18(this, Realm.getDefaultInstance(), address, manufacturer);
        // congrat stays null for plain brand refreshes.
        subscriber.congrat = congrat;
        task.executeWithTimeLimit(20000, subscriber);
        return true;
    }

    // ------------------------------------------------------------------------------------------
    // Child row actions

    public Buddy getBuddy() {
        // The row selected in MainActivity; null when none is selected, and then every row action
        // does nothing.
        return mainActivity.getSelectedBuddy();
    }

    public void confirmTurnOff() {
        final Buddy buddy = getBuddy();
        if (buddy == null) return;
        // Captured when the dialog is built, so the confirmed action matches the title shown.
        final boolean turnOn = buddy.getCurrentView() == Buddy.SLEEP;
        new AlertDialog.Builder(mainActivity)
                .setTitle(turnOn ? R.string.setting_turn_on : R.string.setting_turn_off)
                .setMessage(buddy.getName())
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (turnOn) turnOnBuddy(buddy.getAddress());
                    else turnOffBuddy(buddy.getAddress());
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void turnOffBuddy(String address) {
        // Read before the transaction below; the buddy must be stored, or this throws.
        final boolean connected = storedBuddy(address).isConnected();
        updateBuddy(address, b -> {
            b.setToSleep(true);
            // An unconnected buddy shows as off at once; a connected one waits for the link loss.
            if (!connected) {
                b.setStatus(Buddy.SLEEP);
                b.setView(Buddy.SLEEP);
            }
        });
        // Leaving the reconnect set keeps it from being connected again.
        if (mBuddyBle.isClientInReconnectSet(address)) mBuddyBle.removeClientFromReconnectSet(address);
        // The sleep command makes the device drop the link; handleReleasedBuddy then shows it off.
        if (connected) mBuddyBle.release(address);
        showBuddies();
    }

    private void turnOnBuddy(String address) {
        updateBuddy(address, b -> b.setToSleep(false));
        mBuddyBle.addClientToReconnectSet(address);
    }

    public void confirmRelease() {
        final Buddy buddy = getBuddy();
        if (buddy == null) return;
        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.confirm)
                .setMessage(buddy.getName())
                .setPositiveButton(R.string.confirm, (dialog, which) -> releaseBuddy(buddy.getAddress()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void releaseBuddy(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        boolean connected = buddy.isConnected();
        // The release flag is stored before the command, so the link loss it causes reaches
        // handleLostBuddy or handleReleasedBuddy with getReleasingStatus true and the rows are
        // then deleted.
        updateBuddy(address, b -> b.setToRelease(true));
        if (mBuddyBle.isClientInReconnectSet(address)) mBuddyBle.removeClientFromReconnectSet(address);
        if (connected) {
            // Deleted in handleReleasedBuddy once the device has gone to sleep.
            mBuddyBle.release(address);
        } else {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Buddy> buddies = realm.where(Buddy.class).equalTo("address", address).findAll();
            RealmResults<BuddyParentListItem> parents = realm.where(BuddyParentListItem.class).equalTo("address", address).findAll();
            // An unconnected buddy is deleted at once, its list items first, then the Buddy rows.
            realm.executeTransaction(BuddyListPresenter$$Lambda$2.lambdaFactory$(buddies, parents));
            afterBuddyRemoved();
        }
    }

    public void releaseAllBuddies() {
        // Works on a copy because each release may delete rows from the live results.
        for (Buddy buddy : new ArrayList<>(getBuddies())) releaseBuddy(buddy.getAddress());
    }

    private void afterBuddyRemoved() {
        // The selection may point at the deleted buddy, so it is cleared before the list is
        // redrawn.
        mainActivity.setSelectedBuddy(null);
        showBuddies();
    }

    public void moreSettings() {
        Buddy buddy = getBuddy();
        if (buddy == null) return;
        // Any version starting with "3.", e.g. "3.1.00", opens Buddy2SettingsFragment; a null or
        // other version opens BuddySettingsFragment.
        Fragment settings = buddy.getVersion() != null && buddy.getVersion().startsWith("3.")
                ? new Buddy2SettingsFragment() : new BuddySettingsFragment();
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContent, settings, "Buddy_Settings_Fragment");
        transaction.addToBackStack("Buddy_Settings_Fragment");
        transaction.commit();
    }

    public void findBuddyPressed() {
        Buddy buddy = getBuddy();
        if (buddy == null) return;
        // Only an active, connected buddy can be looked up live; any other opens the last-seen
        // screen, told whether it is turned off.
        if (buddy.getCurrentView() == Buddy.ACTIVE && buddy.isConnected()) {
            mainActivity.openLookupFragment();
        } else {
            mainActivity.openLastSeenFragment(buddy.getSleepingStatus());
        }
    }

    public void goToStore(String url) {
        mainActivity.goToStore(url);
    }

    // ------------------------------------------------------------------------------------------
    // Lookup screen

    public void setLookupFragment(BuddyLookupFragment fragment) {
        lookupFragment = fragment;
    }

    /**
     * Makes the buddy buzz. The buzzer shakes a step-counting band, so its step count read before
     * is kept as the current hour's record first.
     */
    public void findBuddy() {
        Buddy buddy = getBuddy();
        if (buddy == null) return;
        if (buddy.getActivityEnabled()) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(BuddyListPresenter$$Lambda$1.lambdaFactory$(realm, currentHourRecord(buddy.getAddress(), buddy.getCurrentActivityCount())));
        }
        mBuddyBle.find(buddy.getAddress(), FIND_DURATION_S);
    }

    public void getRssi() {
        Buddy buddy = getBuddy();
        if (buddy != null) mBuddyBle.readRssi(buddy.getAddress());
    }

    public void resetRssiList() {
        rssiList.clear();
        // Also drops the lookup screen, so later readings show nowhere until setLookupFragment is
        // called again.
        lookupFragment = null;
    }

    public void handleRssiUpdate(int rssi) {
        rssiList.add(rssi);
        while (rssiList.size() > RSSI_AVERAGE_OF) rssiList.remove(0);
        int sum = 0;
        for (int value : rssiList) sum += value;
        if (lookupFragment != null && mainActivity.LOOKUP_FRAGMENT) {
            // Integer division truncates toward zero: -60, -61, -62, -63 and -64 sum to -310 and
            // give -62, while -60 and -61 give -121 / 2 = -60.
            lookupFragment.changeSignalStrength(sum / rssiList.size());
        }
    }

    // ------------------------------------------------------------------------------------------
    // Adding a buddy

    public void handleDiscoveredBuddy(String address) {
        if (mainActivity.ADD_GATEWAY_BUDDY) {
            if (mainActivity.buddyGatewayAddFragment != null) {
                // In gateway-add mode every discovery is handed to that fragment with mBuddyName,
                // and nothing is stored.
                mainActivity.buddyGatewayAddFragment.foundBuddy(new Buddy(address, mainActivity.mBuddyName));
            }
            return;
        }
        // Outside the search screen, while another add waits for its firmware revision, or for a
        // buddy already stored, the discovery is ignored.
        if (!mainActivity.SEARCH_FRAGMENT || newBuddyAddress != null || storedBuddy(address) != null) return;
        // Searching stops and newBuddyAddress is set before connecting, so no further discovery
        // can start a second add.
        stopSearch();
        newBuddyAddress = address;
        Buddy buddy = new Buddy(address, mainActivity.mBuddyName);
        // -1 means no icon was chosen, so the default icon is used.
        buddy.setNonBrandIcon(mainActivity.mIconResId != -1 ? mainActivity.mIconResId : R.drawable.buddy_icon_boy);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(BuddyListPresenter$$Lambda$4.lambdaFactory$(realm, new BuddyParentListItem(buddy), buddy));
        mBuddyBle.connect(address);
    }

    /** Last step of adding: registers the buddy installation and shows the congratulation page. */
    private void finishAddingBuddy(Buddy buddy) {
        // Cleared first, so a later firmware read of the same buddy does not run the add again.
        newBuddyAddress = null;
        // Without a known position, the installation is registered at (0, 0).
        GeoPoint location = getLastBestLocation();
        BuddyInstallationParams params = new BuddyInstallationParams(buddy.getAddress(), userId(),
                mainActivity.getAndroidVersionName(), buddy.getManufacturer(), buddy.getVersion(),
                mainActivity.getVersionName(), Locale.getDefault().getLanguage(),
                location.getLatitude(), location.getLongitude());
        new CreateBuddyInstallationTask(mCloudImpl, mSubscribeOn, mObserveOn, params)
                .executeWithTimeLimit(20000, new LoggingSubscriber<Object>("createBuddyInstallation"));

        Bundle data = new Bundle();
        // A buddy that reports no manufacturer gets the default brand.
        String manufacturer = buddy.getManufacturer() == null || buddy.getManufacturer().isEmpty() ? NORVIVAN : buddy.getManufacturer();
        data.putString("manufacturer", manufacturer);
        // The search page is closed first; the congratulation page follows once its pops have run.
        if (mainActivity.SEARCH_FRAGMENT) mainActivity.onCloseSearch();
        // Another maker's page waits for its company info (BuddyListPresenter$18), which brings its welcome.
        if (manufacturer.startsWith(NORVIVAN) || !fetchCompanyInfo(buddy.getAddress(), manufacturer, data)) openBuddyCongrat(data, null);
    }

    /** Opens the congratulation page with the company's welcome logo, title and message, or the default page without them. */
    void openBuddyCongrat(Bundle data, CompanyInfo company) {
        // With no company info or no welcome logo the default page opens, whatever manufacturer
        // was set before.
        if (company == null || company.getWelcomeLogo() == null) data.putString("manufacturer", NORVIVAN);
        else {
            data.putString("welcome_logo", company.getWelcomeLogo().getUrl());
            data.putString("welcome_title", inLanguage(company.getWelcomeTitleDic()));
            data.putString("welcome_message", inLanguage(company.getWelcomeMessageDic()));
        }
        handler.post(() -> mainActivity.openBuddyCongratFragment(data));
    }

    private static String inLanguage(Map<String, String> texts) {
        // Picks the text for the device language code, e.g. "de"; a missing entry or dictionary
        // gives null.
        return texts == null ? null : texts.get(Locale.getDefault().getLanguage());
    }

    // ------------------------------------------------------------------------------------------
    // Connection tracking

    public void handleConnectedBuddy(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        // Computed before the address leaves the reconnect set: a buddy that was lost, or waiting
        // to be reconnected, counts as found again, and only then is BleReconnectedEvent posted.
        boolean wasLost = buddy.getStatus() == Buddy.LOST || mBuddyBle.isClientInReconnectSet(address);
        if (mBuddyBle.isClientInReconnectSet(address)) mBuddyBle.removeClientFromReconnectSet(address);
        final GeoPoint here = getLastBestLocation();
        updateBuddy(address, b -> {
            b.setConnected(true);
            b.setToSleep(false);
            b.setStatus(Buddy.ACTIVE);
            b.setView(Buddy.ACTIVE);
            b.setLastSeenAt(getUnixTime());
            // (0, 0) stands for no known position, so the stored place is kept.
            if (here.getLatitude() != 0 || here.getLongitude() != 0) {
                b.setLatitude(here.getLatitude());
                b.setLongitude(here.getLongitude());
            }
        });
        // Both values are read again on every connection.
        mBuddyBle.readManufacturer(address);
        mBuddyBle.readFwRevision(address);
        applyDisconnectedSound(buddy);
        // Two seconds of the notification sound, unless do-not-disturb applies.
        if (buddy.getConnectedSound() && !isDoNotDisturb()) playPhoneSound(RingtoneManager.TYPE_NOTIFICATION, 2000);
        showBuddies();
        if (wasLost) EventBus.getDefault().post(new BleReconnectedEvent(address));
    }

    public void handleReconnectedBuddy(String address) {
        Log.i(TAG, "handleReconnectedBuddy: " + address);
        showBuddies();
    }

    /** A lost link: remembered where and when, looked for again and told to the circle. */
    public void handleLostBuddy(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        // A buddy being released or turned off may drop the link this way too.
        if (buddy.getReleasingStatus() || buddy.getSleepingStatus()) {
            handleReleasedBuddy(address);
            return;
        }
        // The BLE layer reports a loss twice; the second report finds the buddy already lost.
        if (buddy.getStatus() == Buddy.LOST) return;
        // The place and time of the loss are stored, except a (0, 0) position.
        final GeoPoint here = getLastBestLocation();
        updateBuddy(address, b -> {
            b.setConnected(false);
            b.setStatus(Buddy.LOST);
            b.setView(Buddy.LOST);
            b.setLastSeenAt(getUnixTime());
            if (here.getLatitude() != 0 || here.getLongitude() != 0) {
                b.setLatitude(here.getLatitude());
                b.setLongitude(here.getLongitude());
            }
        });
        mBuddyBle.addClientToReconnectSet(address);
        showBuddies();
        // Refreshed before it is read, because the loss may come long after the last network
        // change.
        mainActivity.updateInsideSafeNetwork();
        // On a safe network the loss is only stored and looked for again; no sound plays and no
        // record is sent.
        if (!mainActivity.isInsideSafeNetwork) {
            if (buddy.getDisconnectedSound() && !isDoNotDisturb()) playPhoneSound(RingtoneManager.TYPE_ALARM, 3000);
            // Sent to the current circle with no callbacks, since no screen waits for it.
            sendLog(buddy, "Buddy", LogRecord.DISCONNECT,
                    buddyName(buddy) + " " + mainActivity.getString(R.string.has_lost_connection), null, null, null);
        }
    }

    /** A link closed on purpose: a released buddy is deleted, a turned-off one shown as off. */
    public void handleReleasedBuddy(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        if (buddy.getReleasingStatus()) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Buddy> buddies = realm.where(Buddy.class).equalTo("address", address).findAll();
            RealmResults<BuddyParentListItem> parents = realm.where(BuddyParentListItem.class).equalTo("address", address).findAll();
            realm.executeTransaction(BuddyListPresenter$$Lambda$3.lambdaFactory$(buddies, parents));
            afterBuddyRemoved();
            return;
        }
        final boolean sleeping = buddy.getSleepingStatus();
        updateBuddy(address, b -> {
            b.setConnected(false);
            b.setLastSeenAt(getUnixTime());
            // A turned-off buddy shows as off; one that lost its link otherwise shows as lost.
            b.setStatus(sleeping ? Buddy.SLEEP : Buddy.LOST);
            b.setView(sleeping ? Buddy.SLEEP : Buddy.LOST);
        });
        // Only a buddy that was not turned off is looked for again.
        if (!sleeping) mBuddyBle.addClientToReconnectSet(address);
        showBuddies();
    }

    public void handleFailedRequestBuddy(String address) {
        Log.i(TAG, "handleFailedRequestBuddy: " + address);
    }

    /** The device was not connected when a command needed it: a pending release or turn-off ends here. */
    public void handleFailedReleaseBuddy(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy != null && (buddy.getReleasingStatus() || buddy.getSleepingStatus())) handleReleasedBuddy(address);
    }

    public void handleBluetoothAdapterNotAvailable() {
        for (Buddy buddy : new ArrayList<>(getBuddies())) {
            // Only connected buddies change. They are not put into the reconnect set here;
            // loadBuddies does that when the adapter returns.
            if (buddy.isConnected()) {
                updateBuddy(buddy.getAddress(), b -> {
                    b.setConnected(false);
                    b.setLastSeenAt(getUnixTime());
                    b.setStatus(Buddy.LOST);
                    b.setView(Buddy.LOST);
                });
            }
        }
        showBuddies();
    }

    public void handleBluetoothAdapterAvailable() {
        loadBuddies();
    }

    public void handleFwRevisionRead(String address, String version) {
        if (version == null) return;
        final String fw = version.trim();
        updateBuddy(address, b -> b.setVersion(fw));
        showBuddies();
        // newBuddyAddress is null outside an add, so the equals is false and the add is not
        // finished.
        if (address.equals(newBuddyAddress)) finishAddingBuddy(storedBuddy(address));
    }

    public void handleManufacturerRead(String address, String name) {
        if (name == null) return;
        final String manufacturer = name.trim();
        updateBuddy(address, b -> b.setManufacturer(manufacturer));
        // A non-default manufacturer refreshes its company info on every read, when online.
        if (!manufacturer.isEmpty() && !manufacturer.startsWith(NORVIVAN)) fetchCompanyInfo(address, manufacturer, null);
    }

    // ------------------------------------------------------------------------------------------
    // Location

    public void updateLocationToAllBuddies(Location location) {
        if (location == null) return;
        lastLocation = location;
        for (Buddy buddy : new ArrayList<>(getBuddies())) {
            if (buddy.isConnected()) {
                // Only connected buddies move with the phone; the others keep where they were last
                // seen.
                updateBuddy(buddy.getAddress(), b -> {
                    b.setLatitude(location.getLatitude());
                    b.setLongitude(location.getLongitude());
                    b.setLastSeenAt(getUnixTime());
                });
            }
        }
    }

    /** The phone's position; (0, 0) when none is known. */
    public GeoPoint getLastBestLocation() {
        if (lastLocation != null) return new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
        try {
            return mainActivity.getLastBestLocation();
        } catch (RuntimeException e) {
            Log.i(TAG, "getLastBestLocation: no location client, " + e);
            return new GeoPoint(0, 0);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Button presses and sending

    public void handleButtonClickedBuddy(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        // Location sharing wins when both single-press actions are on.
        if (buddy.getShareLocation()) shareLocation(buddy);
        else if (buddy.getFindPhone()) findPhone();
    }

    public void handleButtonDoubleClickedBuddy(String address) {
        pressTrigger(storedBuddy(address), Buddy.DOUBLE_CLICK);
    }

    public void handleButtonMultipleClickedBuddy(String address) {
        pressTrigger(storedBuddy(address), Buddy.MULTIPLE_CLICK);
    }

    /** Double and multiple presses share location or find the phone, as the buddy's settings say. */
    private void pressTrigger(Buddy buddy, int trigger) {
        if (buddy == null) return;
        // Both are tested against the same trigger, so when a buddy maps both actions to one
        // press, only the location is shared.
        if (buddy.getTriggerShareLocation() == trigger) shareLocation(buddy);
        else if (buddy.getTriggerFindPhone() == trigger) findPhone();
    }

    private void shareLocation(Buddy buddy) {
        User user = mainActivity.getCurrentUser();
        String text = user != null && user.getLocationMessage() != null ? user.getLocationMessage() : "";
        sendLog(buddy, "Buddy", LogRecord.LOCATION_SHARING, text, null, null, null);
    }

    private void findPhone() {
        // Five seconds of the alarm sound; do-not-disturb is not checked here.
        playPhoneSound(RingtoneManager.TYPE_ALARM, 5000);
    }

    /** A long press shows MainActivity's alert countdown, then sends an alert unless it was cancelled. */
    public void handleButtonLongClickedBuddy(String address) {
        final Buddy buddy = storedBuddy(address);
        // A buddy whose settings turn the long-press alert off gets no countdown.
        if (buddy == null || !buddy.getLongPressAlert()) return;
        mainActivity.showAlertDialogLayer();
        alertCountdown = new CountDownTimer(ALERT_COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                alertCountdown = null;
                View layer = mainActivity.findViewById(R.id.alertDialogLayer);
                // A layer that exists but is hidden was dismissed another way, so nothing is sent;
                // if the layer is not found at all, the alert is still sent.
                if (layer != null && layer.getVisibility() != View.VISIBLE) return;
                mainActivity.hideAlertDialogLayer();
                User user = mainActivity.getCurrentUser();
                String text = user != null && user.getAlertMessage() != null ? user.getAlertMessage() : "";
                sendLog(buddy, "Buddy", LogRecord.ALERT, text, null, null, null);
            }
        }.start();
    }

    /** Cancel (send false) or Send on the alert layer; false when no long press counts down. */
    public boolean endAlertCountdown(boolean send) {
        CountDownTimer countdown = alertCountdown;
        if (countdown == null) return false;
        // Cancelled first, so the timer's own onFinish cannot fire later and send a second alert.
        countdown.cancel();
        // Send runs onFinish now, which hides the layer and sends if the layer is still visible.
        if (send) countdown.onFinish();
        else mainActivity.hideAlertDialogLayer();
        alertCountdown = null;
        return true;
    }

    /** A message typed on the map (messageType 0 share, 1 alert), with an optional picture. */
    public void sendLogRecord(Buddy buddy, String sentUsing, int messageType, String caption, CircleMapFragment fragment, Picture picture) {
        // The method references are bound here, so fragment must not be null; a null one throws
        // NullPointerException at once.
        sendLog(buddy, sentUsing, messageType, caption, picture, fragment::clearMessageBox, fragment::showSnackbar);
    }

    /**
     * A message typed on the circle history (messageType 0 share, 1 alert), with an optional picture:
     * it goes to the circle shown, whose list then reloads to show it.
     */
    public void sendLogRecord(Buddy buddy, String sentUsing, int messageType, String caption, CircleHistoryFragment fragment, Picture picture) {
        // The circle is read when sending, and its own pro flag chooses the record field.
        Circle shown = mainActivity.getCurrentEditingCircle();
        sendLog(buddy, sentUsing, messageType, caption, picture, () -> {
            fragment.clearMessageBox();
            if (fragment.isAdded()) fragment.loadData(true);
        }, fragment::showSnackbar, shown, shown != null && shown.getProCircle());
    }

    private interface SnackbarShower {
        void show(int messageType);
    }

    /** Sends a log record to the user's sending circle. */
    private void sendLog(Buddy buddy, String sentUsing, int type, String text, Picture picture,
                         Runnable onSent, SnackbarShower onFailed) {
        // Defaults to the circle MainActivity is using and its company flag.
        sendLog(buddy, sentUsing, type, text, picture, onSent, onFailed, mainActivity.getCurrentCircle(), mainActivity.isCurrentCircleCompany());
    }

    /**
     * Sends a log record to the circle (an organisation's if company), then its push and SMS.
     * onSent and onFailed (snackbar type) may be null.
     */
    private void sendLog(Buddy buddy, String sentUsing, int type, String text, Picture picture,
                         Runnable onSent, SnackbarShower onFailed, Circle circle, boolean company) {
        if (!isInternetAvailable()) {
            // Without internet nothing is sent and only the snackbar reports it.
            if (onFailed != null) onFailed.show(NO_INTERNET_CONNECTION);
            return;
        }
        GeoPoint location = getLastBestLocation();
        LogRecord log = new LogRecord(text == null ? "" : text, location, new User(userId()));
        log.setStatus(type);
        log.setSentUsing(sentUsing);
        // Alert and disconnect map to their own event types; every other type is sent as
        // "Location".
        log.setEventType(type == LogRecord.ALERT ? "Alert" : type == LogRecord.DISCONNECT ? "Disconnect" : "Location");
        log.setCreationDate(getUnixTime());
        log.setPicture(picture);
        if (circle != null) {
            // Only a pointer holding the circle's objectId is attached; a company circle goes in
            // the pro-circle field.
            Circle pointer = new Circle.CirclePointerBuilder().type("Pointer").classname("Circle").objectId(circle.getObjectId()).build();
            if (company) log.setProCircle(pointer);
            else log.setCircle(pointer);
        }
        new SendLogRecordTask(mCloudImpl, mSubscribeOn, mObserveOn, log)
                .executeWithTimeLimit(20000, new LogSubscriber(buddy, type, log, picture, circle, onSent, onFailed));
    }

    /** Result of a sent log record: on success the push and the SMS follow. */
    private class LogSubscriber extends Subscriber<LogRecord> {
        private final Buddy buddy;
        private final int type;
        private final LogRecord log;
        private final Picture picture;
        private final Circle circle;
        private final Runnable onSent;
        private final SnackbarShower onFailed;
        private boolean processedNext = false;

        LogSubscriber(Buddy buddy, int type, LogRecord log, Picture picture, Circle circle, Runnable onSent, SnackbarShower onFailed) {
            this.buddy = buddy;
            this.type = type;
            this.log = log;
            this.picture = picture;
            this.circle = circle;
            this.onSent = onSent;
            this.onFailed = onFailed;
        }

        @Override
        public void onCompleted() {
            // Completing without any record also counts as a failure.
            if (!processedNext && onFailed != null) onFailed.show(CONNECTION_FAILED);
        }

        @Override
        public void onError(Throwable e) {
            Log.i(TAG, "sendLog: HTTP request is invalid, e = " + e);
            processedNext = true;
            if (onFailed != null) onFailed.show(CONNECTION_FAILED);
        }

        @Override
        public void onNext(LogRecord sent) {
            processedNext = true;
            if (onSent != null) onSent.run();
            // Push and SMS start only after the record is saved, once per record.
            sendPushAndSms(log, picture, circle);
            playSentSound(buddy, type);
        }
    }

    private void sendPushAndSms(LogRecord log, Picture picture, Circle circle) {
        User user = mainActivity.getCurrentUser();
        // The date uses the device time zone and a four-digit year; push and SMS are built from
        // the same params.
        PushParams params = new PushParams.PushParamsBuilder()
                .userId(userId())
                .date(BuddyApplication.getDate(System.currentTimeMillis(), "dd/MM/yyyy HH:mm"))
                .latitude(log.getLocation().getLatitude())
                .longitude(log.getLocation().getLongitude())
                .contentAvailable(1)
                .action(log.getEventType())
                .alert(log.getTextDescription())
                .circleId(circle == null ? null : circle.getObjectId())
                .circleName(circle == null ? null : circle.getCircleName())
                .username(user == null ? null : user.getName())
                .pictureUrl(picture == null ? null : picture.getUrl())
                .build();
        new SendPushTask(mCloudImpl, mSubscribeOn, mObserveOn, params)
                .executeWithTimeLimit(20000, new LoggingSubscriber<>("sendPush"));
        new SendSMSTask(mCloudImpl, mSubscribeOn, mObserveOn, params)
                .executeWithTimeLimit(20000, new LoggingSubscriber<>("sendSMS"));
    }

    /** The buddy confirms a sent press with a sound when its settings ask for one, outside do-not-disturb. */
    private void playSentSound(Buddy buddy, int type) {
        // isValid is false once the Realm object has been deleted, e.g. when the buddy was
        // released while the request ran.
        if (buddy == null || !buddy.isValid() || !buddy.isConnected() || isDoNotDisturb()) return;
        if (type == LogRecord.LOCATION_SHARING && buddy.getShortPressSound()) mBuddyBle.done(buddy.getAddress(), 1);
        if (type == LogRecord.ALERT && buddy.getLongPressAlertSound()) mBuddyBle.alert(buddy.getAddress(), 3);
    }

    /** Results that only need logging. */
    private static class LoggingSubscriber<T> extends Subscriber<T> {
        private final String what;

        LoggingSubscriber(String what) {
            this.what = what;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.i(TAG, what + ": HTTP request is invalid, e = " + e);
        }

        @Override
        public void onNext(T result) {
            Log.i(TAG, what + ": done");
        }
    }

    private String buddyName(Buddy buddy) {
        // A fixed name, when set, wins over the editable one.
        return buddy.getFixedBuddyName() != null ? buddy.getFixedBuddyName() : buddy.getName();
    }

    private void playPhoneSound(int type, long ms) {
        final Ringtone ringtone = RingtoneManager.getRingtone(mainActivity, RingtoneManager.getDefaultUri(type));
        // With no default sound of that type nothing plays.
        if (ringtone == null) return;
        ringtone.play();
        // The stop is posted on the presenter's handler and runs after ms milliseconds.
        handler.postDelayed(ringtone::stop, ms);
    }

    /** Do-not-disturb is on and now is inside its window (default 22:30 to 07:00). */
    boolean isDoNotDisturb() {
        if (!mainActivity.getPreferenceInBoolean("do_not_disturb")) return false;
        int start = minutes("do_not_disturb_start_h", 22, "do_not_disturb_start_m", 30);
        int end = minutes("do_not_disturb_end_h", 7, "do_not_disturb_end_m", 0);
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Example with 22:30 to 07:00: start 1350 > end 420, so the window wraps midnight; 23:00
        // (1380) and 06:59 (419) are inside, 12:00 (720) is not. Equal start and end give an empty
        // window.
        return start <= end ? current >= start && current < end : current >= start || current < end;
    }

    private int minutes(String hourKey, int defaultHour, String minuteKey, int defaultMinute) {
        int hour = mainActivity.getPreferenceInInteger(hourKey);
        int minute = mainActivity.getPreferenceInInteger(minuteKey);
        // A negative stored value means unset and takes the default, e.g. hour -1 with minute 15
        // gives 22 * 60 + 15 = 1335.
        return (hour < 0 ? defaultHour : hour) * 60 + (minute < 0 ? defaultMinute : minute);
    }

    // ------------------------------------------------------------------------------------------
    // Disconnected sound and networks

    public void turnOnDisconnectedSound(String address, int extension) {
        // Remembered even on a safe network, so applyDisconnectedSound can switch it on with the
        // same length after leaving.
        disconnectedSoundSeconds.put(address, extension);
        if (mainActivity.isInsideSafeNetwork) mBuddyBle.turnOffDisconnectedSound(address);
        else mBuddyBle.turnOnDisconnectedSound(address, extension);
    }

    public void turnOffDisconnectedSound(String address) {
        // Forgotten, so a later applyDisconnectedSound falls back to the version default.
        disconnectedSoundSeconds.remove(address);
        mBuddyBle.turnOffDisconnectedSound(address);
    }

    /** On a safe network buddies stay silent when they disconnect. */
    private void applyDisconnectedSound(Buddy buddy) {
        // Buddies with the disconnected sound off in their settings are left alone.
        if (!buddy.getBuddyDisconnectedSound()) return;
        Integer seconds = disconnectedSoundSeconds.get(buddy.getAddress());
        int extension = seconds != null ? seconds
                : buddy.getVersion() != null && buddy.getVersion().startsWith("3.") && !buddy.getVersion().equals("3.1.00") ? 9 : 2;
        disconnectedSoundSeconds.put(buddy.getAddress(), extension);
        if (mainActivity.isInsideSafeNetwork) mBuddyBle.turnOffDisconnectedSound(buddy.getAddress());
        else mBuddyBle.turnOnDisconnectedSound(buddy.getAddress(), extension);
    }

    public void handleWifiStateChanged() {
        boolean wasInside = mainActivity.isInsideSafeNetwork;
        mainActivity.updateInsideSafeNetwork();
        // Nothing changes unless the safe-network state flips.
        if (wasInside == mainActivity.isInsideSafeNetwork) return;
        for (Buddy buddy : new ArrayList<>(getBuddies())) {
            if (buddy.isConnected()) applyDisconnectedSound(buddy);
        }
    }

    public void handleNetworkStateChanged() {
        handleWifiStateChanged();
        // Coming online also refreshes expired brands.
        if (isInternetAvailable()) updateBrandMaterials();
    }

    // ------------------------------------------------------------------------------------------
    // Push messages

    public void handlePushMessageReceived(JSONObject message) {
        showPushMessage(message);
        // Do-not-disturb silences only the buddies' melody; the message is still shown.
        if (isDoNotDisturb()) return;
        for (Buddy buddy : new ArrayList<>(getBuddies())) {
            if (buddy.isConnected() && buddy.getIncomingMessageSound()) mBuddyBle.melody(buddy.getAddress(), 2);
        }
    }

    public void handlePushMessageOpened(JSONObject message) {
        showPushMessage(message);
    }

    /** A circle invitation, or a new record for the map and the circle history. */
    private void showPushMessage(JSONObject message) {
        if (message == null) return;
        // An invitation only shows the invitation message and touches no circle.
        if ("Invitation".equals(message.optString("action"))) {
            mainActivity.showCircleInvitedMessage();
            return;
        }
        if (message.has("circleId")) mainActivity.makeCircleUnRead(message.optString("circleId"));
        if (mainActivity.circleMapFragment != null) mainActivity.circleMapFragment.showNewRecordOnMap(message);
        if (mainActivity.circleHistory != null) mainActivity.circleHistory.showNewRecordOnList(message);
    }

    // ------------------------------------------------------------------------------------------
    // Activity (steps)

    public long getUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    public void setAccelerometerEventListener(OnAccelerometerEventListener listener) {
        accelerometerListener = listener;
    }

    public void setAccelerometerEnableDisableEventListener(OnAccelerometerEventListener listener) {
        enableDisableListener = listener;
    }

    public boolean chosenActivityBuddyAvailable() {
        Buddy buddy = mainActivity.chosenActivityBuddy;
        // "3.1.00" qualifies; "3.0.5", "2.4" and a deleted or missing buddy do not.
        return buddy != null && buddy.isValid() && buddy.getVersion() != null
                && buddy.getVersion().startsWith("3.") && !buddy.getVersion().startsWith("3.0.");
    }

    /** Starts step counting, aligned so the band stores its first hour at the next full hour. */
    public void enableActivity(Buddy buddy, boolean defaultVibration) {
        if (buddy == null) return;
        Calendar now = Calendar.getInstance();
        // At 10:20:30 this is 3600 - (1200 + 30) = 2370 s; at exactly 10:00:00 it is a full 3600.
        int toNextHour = 3600 - (now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        mBuddyBle.enableActivity(buddy.getAddress(), buddy.getVersion(), defaultVibration, toNextHour);
    }

    public void startDisableActivityProcess(Buddy buddy) {
        if (buddy == null) return;
        // Marked first, so the zero event the band then sends is not taken as a self-stop in
        // handleAccelerometerEvent; handleAccelerometerDisabled clears it.
        updateBuddy(buddy.getAddress(), b -> b.setToDisablingActivity(true));
        disableActivity(buddy.getAddress());
    }

    /** Keeps the last read count as the current hour's record, then switches the accelerometer off. */
    private void disableActivity(String address) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(BuddyListPresenter$$Lambda$5.lambdaFactory$(realm, currentHourRecord(address, buddy.getCurrentActivityCount())));
        mBuddyBle.disableAccelerometer(address);
    }

    public void readActivity(Buddy buddy) {
        if (buddy != null && buddy.isConnected()) mBuddyBle.readActivity(buddy.getAddress());
    }

    public void handleAccelerometerEnabled(String address) {
        final long now = getUnixTime();
        updateBuddy(address, b -> {
            b.setActivityEnabled(true);
            // 0 means counting never started, so the first start time is set only once.
            if (b.getFirstUnixTimestamp() == 0) b.setFirstUnixTimestamp(now);
        });
        if (accelerometerListener != null) accelerometerListener.onAccelerometerEnabled(address);
        if (enableDisableListener != null) enableDisableListener.onAccelerometerEnabled(address);
        showBuddies();
    }

    public void handleAccelerometerDisabled(String address) {
        updateBuddy(address, b -> {
            b.setActivityEnabled(false);
            b.setToDisablingActivity(false);
        });
        if (accelerometerListener != null) accelerometerListener.onAccelerometerDisabled(address);
        if (enableDisableListener != null) enableDisableListener.onAccelerometerDisabled(address);
        showBuddies();
    }

    /** A band that stopped counting by itself while the app still counts on it is disabled on the screen too. */
    public void handleAccelerometerEvent(String address, int value) {
        Buddy buddy = storedBuddy(address);
        if (value == 0 && buddy != null && buddy.getActivityEnabled() && !buddy.getDisablingActivity()
                && accelerometerListener != null) {
            accelerometerListener.disableActivityCurrentBuddy();
        }
    }

    public void startReadAccumulatedActivity(String address) {
        updateBuddy(address, b -> {
            b.setToReadingAccumulatedActivity(true);
            // Index 0 makes the first Y count the hour before the current one.
            b.setAdditionalIndex(0);
        });
        if (accelerometerListener != null) accelerometerListener.startReadingAccumulatedActivity(address);
        mBuddyBle.readAccumulatedActivity(address);
    }

    public void stopAccumulatedRead(String address) {
        updateBuddy(address, b -> b.setToReadingAccumulatedActivity(false));
        if (accelerometerListener != null) {
            accelerometerListener.stopReadingAccumulatedActivity(address);
            // Tells the steps screen the stored records are final and may be reloaded.
            accelerometerListener.onNewDataAvailable(address);
        }
    }

    /**
     * X count: steps of the current hour (kept as a partial record). Y count: one stored hour,
     * newest first, starting with the hour before the current one; the next one is read until the
     * band reports none left.
     */
    public void handleNewActivityCount(String address, UUID charUuid, long value) {
        Buddy buddy = storedBuddy(address);
        if (buddy == null) return;
        Activity2Daily record;
        if (AccelerometerService.X_ACTIVITY_COUNT.equals(charUuid)) {
            // The band's latest count for the current hour is kept on the buddy too, for findBuddy
            // and disableActivity.
            updateBuddy(address, b -> b.setCurrentActivityCount((int) value));
            record = currentHourRecord(address, (int) value);
        } else if (AccelerometerService.Y_ACTIVITY_COUNT.equals(charUuid)) {
            final int index = buddy.getAdditionalIndex();
            updateBuddy(address, b -> b.setAdditionalIndex(index + 1));
            // At 10:20, index 0 gives the 09:00 hour and index 1 the 08:00 hour, counted in whole
            // epoch hours.
            long hour = hourStart(getUnixTime()) - 3600L * (index + 1);
            record = new Activity2Daily(address, userId(), hour, timeZoneOffset(), (int) value,
                    calories(buddy, value), distanceM(buddy, value), false, getUnixTime());
        } else {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(BuddyListPresenter$$Lambda$6.lambdaFactory$(realm, record));
        // Each stored hour asks for the next one, so the reads form a chain.
        if (AccelerometerService.Y_ACTIVITY_COUNT.equals(charUuid)) mBuddyBle.readAccumulatedActivity(address);
        if (accelerometerListener != null) accelerometerListener.onNewDataAvailable(address);
    }

    private Activity2Daily currentHourRecord(String address, int steps) {
        Buddy buddy = storedBuddy(address);
        return new Activity2Daily(address, userId(), hourStart(getUnixTime()), timeZoneOffset(), steps,
                calories(buddy, steps), distanceM(buddy, steps), true, getUnixTime());
    }

    private static long hourStart(long unixTime) {
        // Rounds down to a multiple of 3600 s since the epoch, e.g. 7265 becomes 7200.
        return unixTime - unixTime % 3600L;
    }

    private static int timeZoneOffset() {
        // Current offset in seconds, daylight saving included, e.g. 7200 for two hours ahead of
        // UTC.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** Step length from the height (0.415 of it), 0.7 m when unknown. */
    private static double distanceM(Buddy buddy, long steps) {
        double height = buddy == null ? -1 : buddy.getHeight();
        // A height of 180 gives 1.8 * 0.415 = 0.747 m per step, so 1000 steps are 747 m; unknown
        // height gives 700 m.
        return steps * (height > 0 ? height / 100.0 * 0.415 : 0.7);
    }

    /** About 0.5 kcal per kg per km walked, 70 kg when unknown. */
    private static double calories(Buddy buddy, long steps) {
        double weight = buddy == null ? -1 : buddy.getWeight();
        // 1000 steps at 70 kg and 0.7 m per step give 70 * 0.5 * 700 / 1000 = 24.5.
        return (weight > 0 ? weight : 70) * 0.5 * distanceM(buddy, steps) / 1000.0;
    }

    private List<Activity2Daily> records(String address) {
        return Realm.getDefaultInstance().where(Activity2Daily.class)
                .equalTo("buddyID", address).equalTo("userID", userId()).findAll();
    }

    public void loadTodaySteps(String address) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000L;
        long steps = 0;
        double calories = 0, distance = 0;
        for (Activity2Daily record : records(address)) {
            // Sums the records from local midnight up to 86400 s later, partial ones included.
            if (record.getCollectAt() >= start && record.getCollectAt() < start + 86400L) {
                steps += record.getSteps();
                calories += record.getCalories();
                distance += record.getDistanceM();
            }
        }
        if (accelerometerListener != null) accelerometerListener.updateTodaySteps(address, steps, calories, distance);
    }

    /** One DataPoint per day of the month (monthIdx 0-based), from the stored records. */
    public void loadMonthSteps(String address, int monthIdx, int yearIdx) {
        Calendar cal = Calendar.getInstance();
        // Clearing first leaves the date at local midnight of the month's first day.
        cal.clear();
        cal.set(yearIdx, monthIdx, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<DataPoint> values = new ArrayList<>();
        for (int d = 0; d < days; d++) {
            values.add(new DataPoint(cal.getTimeInMillis() / 1000L, 0, 0, 0));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The loop has moved cal to the next month's first day, which bounds the last day.
        long end = cal.getTimeInMillis() / 1000L;
        for (Activity2Daily record : records(address)) {
            // Walks back from the last day and adds the record to the first day starting at or
            // before it; records before the month fall through, and those from end on are skipped.
            for (int d = days - 1; d >= 0; d--) {
                DataPoint point = values.get(d);
                if (record.getCollectAt() >= point.timeStamp && record.getCollectAt() < end) {
                    point.stepCount += record.getSteps();
                    point.calories += record.getCalories();
                    point.distanceM += record.getDistanceM();
                    break;
                }
            }
        }
        if (accelerometerListener != null) accelerometerListener.updateMonthSteps(address, monthIdx, yearIdx, values);
    }

    /** Downloads the month's records newer than the newest complete one stored. */
    public void downloadMissingData(String address, int monthIdx, int yearIdx) {
        if (!isInternetAvailable()) return;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(yearIdx, monthIdx, 1);
        long start = cal.getTimeInMillis() / 1000L;
        cal.add(Calendar.MONTH, 1);
        long end = Math.min(cal.getTimeInMillis() / 1000L, getUnixTime());
        // Starts just before the month, so without complete records the whole month is asked for.
        long from = start - 1;
        for (Activity2Daily record : records(address)) {
            if (!record.getPartialResult() && record.getCollectAt() < end && record.getCollectAt() > from) from = record.getCollectAt();
        }
        // Nothing is fetched when a complete record already reaches end, or when the month lies in
        // the future, since end is capped at now.
        if (from >= end) return;
        FetchActivityRequest request = new FetchActivityRequest();
        request.user = new User(userId());
        request.buddyID = address;
        request.collectAt = new ParseDateRange(from, end);
        new FetchDailyActivityDataTask(mCloudImpl, mSubscribeOn, mObserveOn, request)
                .executeWithTimeLimit(20000, new BuddyListPresenter$27(this, address, monthIdx, yearIdx));
    }

    /** The first time (seconds) with steps for this buddy, or when its counting began. */
    public long getFirstUnixTime(String address) {
        long first = Long.MAX_VALUE;
        // Partial records count too; the oldest time wins.
        for (Activity2Daily record : records(address)) first = Math.min(first, record.getCollectAt());
        if (first != Long.MAX_VALUE) return first;
        Buddy buddy = storedBuddy(address);
        return buddy != null && buddy.getFirstUnixTimestamp() > 0 ? buddy.getFirstUnixTimestamp() : getUnixTime();
    }
}
