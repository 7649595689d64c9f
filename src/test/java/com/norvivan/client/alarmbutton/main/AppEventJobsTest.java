/*
 * Drives a logged-in MainActivity under Robolectric, with the Bluetooth manager shadowed, and
 * checks how the app reacts to events from outside its screens: Parse push broadcasts, the removal
 * of its task from the recent tasks, and a connectivity broadcast. Each test builds its own data
 * (a circle, a CompanyInfo object made with CircleJobsSupport.create, or a Buddy row in the
 * default Realm). It then fires the broadcast or service callback and waits on a condition that
 * reads the outcome back from the activity, the default SharedPreferences, the Robolectric log or
 * Realm.
 */
package com.norvivan.client.alarmbutton.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.backgroundService.ActivityMonitorService;
import com.norvivan.client.alarmbutton.backgroundService.OnActivityClearedService;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.CompanyInfoRealm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.realm.Realm;

/** MainActivity's jobs outside the screens: pushes, its services and network changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class AppEventJobsTest {
    private final CircleJobsSupport s = new CircleJobsSupport();
    /**
     * Broadcasts go through the Robolectric application so they reach the app's receivers, and
     * lastPushes reads this application's default SharedPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the tests that log in; the restart test compares the current activity against it to
     * tell a new MainActivity from this one.
     */
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    @Test
    public void openedPushMarksItsCircleUnreadOnTheMessagesList() throws Exception {
        main = s.startLoggedIn("Ann");
        String name = CircleJobsSupport.tag("Walk");
        String circleId = CircleJobsSupport.newCircle(name, s.userId());
        // The circle id and name tie this push to the circle just created, so that circle is the
        // one that must turn unread.
        JSONObject payload = new JSONObject().put("alert", "Bob: Coming home").put("action", "Location")
                .put("latitude", 60.17).put("longitude", 24.94).put("date", "14/12/2026 16:40")
                .put("circleId", circleId).put("circleName", name).put("userId", "bob");
        // setPackage makes the broadcast explicit, so it goes to the app's own receiver for the
        // Parse OPEN action, the action Parse sends when a notification is opened.
        app.sendBroadcast(new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", payload.toString()));
        // Checked on MainActivity before any screen is opened, so the push alone must set the
        // unread state.
        s.await("circle marked unread", () -> main.isCircleUnRead(circleId));

        // The messages list is then opened from the drawer to check that the mark is also drawn on
        // the row.
        s.openDrawerItem(R.id.nav_history);
        s.await("circle listed", () -> CircleJobsSupport.shows(main, name));
        // findText gives the view showing the circle name; walking up its parents to the
        // swipe_list_item row gives the row whose unread indicator belongs to this circle.
        View row = CircleJobsSupport.findText(s.shown().getView(), name);
        while (row.getId() != R.id.swipe_list_item) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());
    }

    @Test
    public void receivedPushesKeepTheLastPayloadPerDevice() throws Exception {
        // Two pushes for device A, then one for B: the stored set must hold only the later A
        // payload and the B payload, so the first A payload has to be replaced, not added.
        push("{\"alert\":\"Help\",\"dId\":\"A\",\"latitude\":60.17}");
        String second = push("{\"alert\":\"Help again\",\"dId\":\"A\",\"latitude\":60.18}");
        String other = push("{\"alert\":\"Help\",\"dId\":\"B\",\"latitude\":60.19}");

        // Set equality also fails when extra entries remain; for example, keeping all three
        // payloads would not equal this two-element set, and neither would a payload that was
        // stored in a different form than it was sent.
        s.await("one payload per device", () -> new HashSet<>(java.util.Arrays.asList(second, other)).equals(lastPushes()));
    }

    @Test
    public void clearedTaskRestartsTheAppInTheBackground() throws Exception {
        main = s.startLoggedIn("Ann");
        // Each service counts as started once it has logged a message starting with "Service
        // onStartCommand" under its class name as the tag.
        s.await("both services started", () -> started(OnActivityClearedService.class) && started(ActivityMonitorService.class));

        // The user swipes the app away from the recent tasks; the system tells the sticky service.
        Robolectric.buildService(OnActivityClearedService.class).create().get().onTaskRemoved(main.getIntent());
        // The current activity must be a different MainActivity than the logged-in one, which
        // shows that a new one was launched.
        s.await("main again, from boot", () -> s.host.current() instanceof MainActivity && s.host.current() != main);
        // from_boot marks the relaunch as a background start, and the activity shadow records the
        // moveTaskToBack call, so the new activity must have sent its task behind instead of
        // staying in front.
        assertTrue(s.host.current().getIntent().getBooleanExtra("from_boot", false));
        assertTrue(shadowOf(s.host.current()).isTaskMovedToBack());
    }

    @Test
    public void networkChangeFetchesTheBrandOfABrandedBuddy() throws Exception {
        main = s.startLoggedIn("Ann");
        // A random suffix from 10000 to 99999 makes the maker unique to this run, so brand()
        // cannot match a CompanyInfo left over from an earlier run.
        String maker = "Acme" + (int) (Math.random() * 90000 + 10000);
        // serviceName is the maker plus " Oy", while brand() queries shortServiceName equal to the
        // bare maker, so the stored record must carry the bare maker in that field for the test to
        // pass.
        CircleJobsSupport.create("CompanyInfo", "{\"serviceName\":\"" + maker + " Oy\",\"storeWebAddress\":\"https://shop.example\"}");
        // The address ends in the maker's last two digits; for example, a maker ending in 42 gives
        // C4:BE:84:00:02:42.
        Buddy buddy = new Buddy("C4:BE:84:00:02:" + maker.substring(maker.length() - 2), "Tag");
        buddy.setManufacturer(maker);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(buddy));
        // After half a second with no network event, no brand may exist yet, so the later fetch
        // can only come from the connectivity broadcast.
        s.settle(500);
        assertNull("nothing fetched before the network changed", brand(maker));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        s.await("brand fetched", () -> brand(maker) != null);
        assertEquals(maker + " Oy", brand(maker).getServiceName());
        // The Buddy is looked up again by address because the buddy object passed to
        // copyToRealmOrUpdate stays unmanaged; the fetch must have copied the store address onto
        // the stored row.
        assertEquals("https://shop.example", Realm.getDefaultInstance().where(Buddy.class)
                .equalTo("address", buddy.getAddress()).findFirst().getStoreUrl());
    }

    /**
     * Returns null until a CompanyInfoRealm whose shortServiceName equals the maker has been
     * stored.
     */
    private static CompanyInfoRealm brand(String maker) {
        return Realm.getDefaultInstance().where(CompanyInfoRealm.class).equalTo("shortServiceName", maker).findFirst();
    }

    /** A push as the Parse SDK hands it to the app's receiver; returns its payload. */
    private String push(String json) {
        // Uses the RECEIVE action with the payload under com.parse.Data, the extra key Parse uses
        // for push data, and is sent explicitly to the app's package.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", json));
        CircleJobsSupport.idle();
        // Returns the input unchanged, so the test compares the stored set against exactly what
        // was sent.
        return json;
    }

    private Set<String> lastPushes() {
        // Gives an empty set when the key has never been written, so the await simply keeps
        // failing until the receiver stores something.
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet("last_push_notification_info", Collections.<String>emptySet());
    }

    /** Whether the service ran its start command (its own log line). */
    private static boolean started(Class<?> service) {
        // Robolectric keeps log entries per tag; any earlier start message counts, even if the
        // service has since stopped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(service.getName())) {
            if (item.msg.startsWith("Service onStartCommand")) return true;
        }
        return false;
    }
}
