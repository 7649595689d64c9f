/*
 * Drives the activity feature through the running MainActivity under Robolectric, with the buddy's
 * Bluetooth manager shadowed, and checks the outcome in the stored Buddy, the local Realm database
 * and the fake device. Every test first calls start on the BuddyJobsSupport helper and then
 * openActivityScreen, so the buddy is added and its congratulation closed before the drawer item
 * is chosen. turnActivityOn needs that screen already shown, and view looks ids up in whichever
 * fragment is shown at the moment of the call. The helper's tearDown runs after each test.
 */
package com.norvivan.client.alarmbutton.activity;

import com.norvivan.client.alarmbutton.CircleJobsSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.activityLog.ActivityLogFragment;
import com.norvivan.client.alarmbutton.activitySettings.ActivitySettingsFragment;
import com.norvivan.client.alarmbutton.buddylist.BuddyJobsSupport;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.Activity2Daily;
import com.norvivan.client.data.entity.Buddy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import io.realm.Realm;

/** A 3.x buddy's step counting, the activity screen's settings and log, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class ActivityJobsTest {
    /**
     * Shared by the helper methods and the tests; JUnit makes a fresh test instance for each test
     * method, so each test gets its own helper.
     */
    private final BuddyJobsSupport s = new BuddyJobsSupport();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so one test's app and device state does
        // not reach the next.
        s.tearDown();
    }

    /** The buddy added, then the drawer's activity item as goMainView selects it. */
    private void openActivityScreen() throws Exception {
        s.addBuddy();
        s.main().onCloseBuddyAddCongrat();
        s.openDrawerItem(R.id.nav_activity);
        // The fragment becomes the shown one before its view exists, so both conditions are
        // polled; view() would throw on a null view otherwise.
        s.await("activity screen", () -> s.shown() instanceof ActivityFragment && s.shown().getView() != null);
    }

    /** The info panel's button, which the ripple layout around it hands its click listener to. */
    private void turnActivityOn() throws Exception {
        TextView button = view(R.id.activity_info_button);
        // Fails early if activity tracking was already on, since the tap would then turn it off
        // instead.
        assertEquals(s.main().getString(R.string.activity_disabled_button), button.getText().toString());
        CircleJobsSupport.tap(button);
        // Waits for both the stored flag and the fake device's accelerometer, so the buddy record
        // and the device agree before steps are fed.
        s.await("activity enabled", () -> s.stored().getActivityEnabled() && s.device.accelerometerOn());
    }

    private void openSettings() throws Exception {
        s.main().onOptionsItemSelected(new RoboMenuItem(R.id.activity_setting));
        s.await("activity settings", () -> s.shown() instanceof ActivitySettingsFragment && s.shown().getView() != null);
    }

    private <T> T view(int id) {
        // The cast is erased to Object here, so a wrong type fails with a ClassCastException at
        // the caller's assignment, not on this line.
        @SuppressWarnings("unchecked") T v = (T) s.shown().getView().findViewById(id);
        return v;
    }

    @Test
    public void settingsAreStoredOnTheBuddy() throws Exception {
        s.start("Ann", null);
        openActivityScreen();
        openSettings();

        EditText goal = view(R.id.editText_goal);
        goal.setText("1000000"); // the goal takes 1 to 999999 steps
        // Seven digits are beyond the accepted range, so the whole text is refused and the field
        // is left empty.
        assertEquals("", goal.getText().toString());
        goal.setText("8000");
        this.<EditText>view(R.id.editText_height).setText("181.5");
        this.<EditText>view(R.id.editText_weight).setText("74.0");
        this.<RadioButton>view(R.id.radio_female).setChecked(true);
        this.<RadioButton>view(R.id.radio_location_2).setChecked(true);
        // Leaving the settings screen is what saves the fields to the buddy.
        s.main().onBackPressed();
        s.await("back on the activity screen", () -> s.shown() instanceof ActivityFragment);

        Buddy buddy = s.stored();
        assertEquals(8000, buddy.getGoal());
        assertEquals(181.5, buddy.getHeight(), 1e-9);
        assertEquals(74.0, buddy.getWeight(), 1e-9);
        // The female radio button is expected to store gender 1, and the second location button
        // attach location 2.
        assertEquals(1, buddy.getGender());
        assertEquals(2, buddy.getAttachLocation());
    }

    @Test
    public void enabledActivityShowsTodaysStepsAndDisablingTurnsTheAccelerometerOff() throws Exception {
        s.start("Ann", null);
        openActivityScreen();
        turnActivityOn();
        // The fake device now reports this step count when the app reads it.
        s.device.steps = 1234;
        s.awaitLong("today's steps shown", () -> BuddyJobsSupport.shows(s.main(), "1234"));
        // A late reply for the month before leaves the shown month's points in place.
        ActivityFragment activity = (ActivityFragment) s.shown();
        java.util.List<?> shownMonth = activity.data;
        // The month before the shown one: in month index 0 it wraps to index 11 of the year
        // before, otherwise it is one month less in the same year.
        activity.renderBarChart(activity.currentMonthIdx == 0 ? 11 : activity.currentMonthIdx - 1,
                activity.currentMonthIdx == 0 ? activity.currentYearIdx - 1 : activity.currentYearIdx, new java.util.ArrayList<>());
        // Same list object, checked by identity, so a reply for another month did not replace it.
        assertTrue(activity.data == shownMonth);
        // The same count is also written to the daily record keyed by the device's address.
        assertEquals(1234, Realm.getDefaultInstance().where(Activity2Daily.class)
                .equalTo("buddyID", s.device.device.getAddress()).findFirst().getSteps());
        openSettings();
        assertTrue(this.<TextView>view(R.id.setting_text_1).getText().toString().startsWith("Activity tracking is on"));

        // Turning the switch off must both stop the device's accelerometer and clear the stored
        // flag, which the next wait checks.
        this.<SwitchCompat>view(R.id.activity_enable_switch).setChecked(false);

        s.await("accelerometer off", () -> !s.device.accelerometerOn() && !s.stored().getActivityEnabled());
        s.main().onBackPressed();
        s.await("back on the activity screen", () -> s.shown() instanceof ActivityFragment);
        // Reopened so the status text is read fresh from the stored state.
        openSettings();
        assertTrue(this.<TextView>view(R.id.setting_text_1).getText().toString().startsWith("Activity tracking is off"));
    }

    @Test
    public void logListsCompleteDaysNewestFirst() throws Exception {
        s.start("Ann", null);
        String address = s.device.device.getAddress(), user = s.userId();
        // Unix seconds rounded down to the start of the UTC day: for 1000000 s, 1000000 / 86400 =
        // 11, times 86400 gives 950400.
        long day = 86400L, today = System.currentTimeMillis() / 1000L / day * day;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new Activity2Daily(address, user, today - 3 * day, 0, 3111, 0, 0, false, 0));
        realm.copyToRealmOrUpdate(new Activity2Daily(address, user, today - day, 0, 1222, 0, 0, false, 0));
        realm.copyToRealmOrUpdate(new Activity2Daily(address, user, today, 0, 555, 0, 0, true, 0));     // today: not complete
        // A record of another user on the same device, which the log must leave out.
        realm.copyToRealmOrUpdate(new Activity2Daily(address, "someone", today - 2 * day, 0, 999, 0, 0, false, 0));
        realm.commitTransaction();
        openActivityScreen();
        turnActivityOn();
        CircleJobsSupport.tap(s.main().findViewById(R.id.activitySwipeInstructionLayer)); // the swipe hint, shown once, first

        CircleJobsSupport.tap(this.<ViewGroup>view(R.id.barChartLayout).getChildAt(0)); // the ripple layout's child, the chart

        s.await("activity log", () -> s.shown() instanceof ActivityLogFragment && s.shown().getView() != null);
        RecyclerView list = view(R.id.recycler_view);
        // Only two rows: today's record is flagged incomplete and the third record belongs to
        // another user.
        s.await("rows", () -> list.getChildCount() == 2);
        // Newest first: yesterday's 1222 comes before the 3111 of three days ago.
        assertEquals("1222", ((TextView) list.getChildAt(0).findViewById(R.id.step_textView)).getText().toString());
        assertEquals("3111", ((TextView) list.getChildAt(1).findViewById(R.id.step_textView)).getText().toString());
    }
}
