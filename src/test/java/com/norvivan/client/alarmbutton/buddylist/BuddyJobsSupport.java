/*
 * Sets up each buddy job test. start grants permissions, enables Bluetooth, resets the BLE layer's
 * statics, places the phone, creates a new fake buddy and a backend user, runs the seed and
 * launches the app logged in. The other helpers build on start in order: addBuddy searches and
 * pairs, addAndOpenRow and openRow expand the list row, and openSettings reaches the settings
 * screen. stored() reads the buddy back from Realm by the device's address. tearDown stops the
 * searches and powers the device off before the base class cleans up.
 */
package com.norvivan.client.alarmbutton.buddylist;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.location.LocationServices;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddysearch.BuddyAddCongratFragment;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsFragment;
import com.norvivan.client.alarmbutton.buddysettings.BuddySettingsFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.host.AppLauncher;

import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/**
 * The buddy job tests' start: a buddy of its own per test (the BLE layer keeps per-address state in statics),
 * the app started logged in, the buddy added through the search page, and the list's rows clicked.
 */
public class BuddyJobsSupport extends CircleJobsSupport {
    /**
     * This counter is static, so it keeps counting across tests in one JVM. The first device's
     * address ends in A0 and the next in A1, so no two tests share an address.
     */
    private static int sNext = 0xA0;
    public FakeBuddyDevice device;
    /** What the buddy answers: its signal strength and firmware, set before start. */
    public int rssi = -61;
    /**
     * Both values are read when start creates the device, so changing them after start does not
     * affect that test's buddy.
     */
    public String firmware = "3.1.00";

    /** A new user (seed runs before the app starts, with the user's objectId), then the app started as him. */
    public MainActivity start(String name, Seed seed) throws Exception {
        // Permissions and an enabled adapter come first, so the app finds neither one missing when
        // it launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppLauncher.PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AbstractBle.sBluetoothAdapter = null; // a fresh process: no adapter fetched, nobody to reconnect
        AbstractBle.reconnection_set.clear();
        moveTo(60.1699);
        // The device gets its firmware right after it is built, before the app can connect to it.
        device = new FakeBuddyDevice(String.format("C4:BE:84:00:01:%02X", sNext++), "Connect BN1", rssi);
        device.firmware = firmware;
        user = newUser(name);
        // The seed runs after the user exists and before login, so anything it creates is already
        // on the backend when the app first loads.
        if (seed != null) seed.run(userId());
        AppLauncher.logIn(user.get("sessionToken").getAsString());
        host.launch();
        // start returns only once MainActivity shows the buddy list with its view, which the other
        // helpers read through shown().
        await("buddy list", () -> host.current() instanceof MainActivity && shown() instanceof BuddyListFragment
                && shown().getView() != null);
        return main();
    }

    /** The phone's position (its last location, also given to the app's location listeners), on a north-south line. */
    public static void moveTo(double latitude) {
        Location here = new Location("gps");
        here.setLatitude(latitude);
        // The longitude is fixed, so moving changes only the latitude, and distances between two
        // positions run along a meridian.
        here.setLongitude(24.9384);
        LocationServices.FusedLocationApi.setLocation(here);
    }

    public interface Seed {
        void run(String userId) throws Exception;
    }

    @Override
    public void tearDown() throws Exception {
        // main() is used only when MainActivity is the current activity; otherwise the search
        // stops are skipped.
        MainActivity main = host.current() instanceof MainActivity ? main() : null;
        if (main != null && main.getPresenter() != null) {
            main.getPresenter().mBuddyBle.stopBuddySearch();
            main.getPresenter().mBuddyBle.stopBuddyReconnectSearch();
        }
        // device is still null if start failed before creating it, so the power-off is guarded.
        if (device != null) device.powerOff();
        super.tearDown();
    }

    public Buddy stored() {
        // Returns null before the buddy is stored and after it is removed, which the release test
        // waits on.
        return Realm.getDefaultInstance().where(Buddy.class).equalTo("address", device.device.getAddress()).findFirst();
    }

    /** The list's search icon, the buddy advertising, until it is stored, connected and congratulated. */
    public Buddy addBuddy() throws Exception {
        CircleJobsSupport.tap(shown().getView().findViewById(R.id.imageView_search_buddy_list));
        await("search page", () -> main().SEARCH_FRAGMENT);
        device.advertise();
        // stored() is queried on every poll, so the row is always fresh. A non-null version shows
        // the firmware was read after connecting.
        await("buddy added", () -> shown() instanceof BuddyAddCongratFragment && stored() != null
                && stored().isConnected() && stored().getVersion() != null);
        return stored();
    }

    /** Adds the buddy, back to the list, its row expanded (selected), and returns the row's child view. */
    public View addAndOpenRow() throws Exception {
        addBuddy();
        CircleJobsSupport.tap(shown().getView().findViewById(R.id.button_congrat_close));
        await("list again", () -> shown() instanceof BuddyListFragment && shown().getView() != null);
        return openRow();
    }

    /** Expands (selects) the buddy's row of the list shown; returns the row's child view. */
    public View openRow() throws Exception {
        // Assumes the buddy's row is the first one. Tapping it inserts the expanded child right
        // after it, at index 1, and that child is returned.
        RecyclerView list = (RecyclerView) shown().getView().findViewById(R.id.expandableRecyclerView);
        await("row shown", () -> list.getChildCount() > 0);
        CircleJobsSupport.tap(list.getChildAt(0));
        await("row expanded", () -> list.getChildCount() > 1 && main().getSelectedBuddy() != null);
        return list.getChildAt(1);
    }

    /** Adds the buddy and taps "more" on its row, until its settings screen (1.x/2.x or 3.x) shows. */
    public void openSettings() throws Exception {
        // Which of the two settings fragments appears depends on the firmware set before start.
        CircleJobsSupport.tap(addAndOpenRow().findViewById(R.id.more_relative_buddy_list));
        await("settings", () -> (shown() instanceof Buddy2SettingsFragment || shown() instanceof BuddySettingsFragment)
                && shown().getView() != null);
    }
}
