/*
 * Tests what a paired buddy's presses set off: a click shares the location, and a long press
 * starts a countdown that ends in an alert. They also cover cancel and send on that countdown, and
 * the lookup screen's signal picture and find command. circleWithMember is passed as the seed, so
 * it runs before the app starts and fills circleId and memberId. logsWhere and pushWhere then use
 * those ids to query LogRecord and PushOutbox on the backend.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.alarmbutton.CircleJobsSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddysearch.BuddyLookupFragment;
import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

/** Button presses and the lookup screen of a paired buddy: log records, pushes and the countdown, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class BuddyPressJobsTest {
    private final BuddyJobsSupport s = new BuddyJobsSupport();
    /**
     * Set only by circleWithMember during start, and null in tests that seed nothing.
     */
    private String circleId, memberId;

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    /** The user's own circle (his only used permit, so MainActivity sends to it) with a member who has a phone. */
    private void circleWithMember(String userId) throws Exception {
        circleId = BuddyJobsSupport.newCircle("Family", userId);
        memberId = BuddyJobsSupport.newUser("Bob").get("objectId").getAsString();
        BuddyJobsSupport.join(circleId, memberId);
        // An android _Installation pointing at the member, so a push to him has a device. The
        // random installationId keeps each one distinct.
        BuddyJobsSupport.create("_Installation", "{\"deviceType\":\"android\",\"installationId\":\"" + UUID.randomUUID()
                + "\",\"user\":" + BuddyJobsSupport.pointer("_User", memberId) + "}");
    }

    private String logsWhere() {
        // Matches only the log records of this user that went to this circle.
        return "{\"user\":" + BuddyJobsSupport.pointer("_User", s.userId()) + ",\"circle\":" + BuddyJobsSupport.pointer("Circle", circleId) + "}";
    }

    private String pushWhere() {
        return "{\"recipient\":" + BuddyJobsSupport.pointer("_User", memberId) + "}";
    }

    @Test
    public void clickSharesLocationWithTheCircle() throws Exception {
        s.start("Ann", this::circleWithMember);
        s.addBuddy();
        // The press must come after MainActivity has a current circle, because the records below
        // are filtered by that circle.
        s.await("sending circle known", () -> s.main().getCurrentCircle() != null);

        s.device.press(FakeBuddyDevice.CLICK);

        s.await("log record", () -> BuddyJobsSupport.find("LogRecord", logsWhere()).size() == 1);
        JsonObject log = BuddyJobsSupport.find("LogRecord", logsWhere()).get(0).getAsJsonObject();
        // A click is recorded with status 0, at the latitude that start gave the phone.
        assertEquals(0, log.get("status").getAsInt());
        assertEquals(60.1699, log.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
        s.await("push to the member", () -> BuddyJobsSupport.find("PushOutbox", pushWhere()).size() == 1);
    }

    @Test
    public void longPressAlertsAfterTheCountdown() throws Exception {
        s.start("Ann", id -> {
            circleWithMember(id);
            // The user's SMS fields are changed on the backend before the app first loads him.
            BuddyJobsSupport.rest("PUT", "users/" + id, "{\"outboundSMSActive\":true,\"outboundPhoneNumber\":\"+358401234567\"}");
        });
        s.openSettings();
        // The long-press alert stays off until this switch is tapped, and the wait checks that it
        // was stored.
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.buddy_setting_2_send_alert_switch));
        s.await("sending circle known", () -> s.main().getCurrentCircle() != null && s.stored().getLongPressAlert());

        s.device.press(FakeBuddyDevice.LONG_PRESS);

        View layer = s.main().findViewById(R.id.alertDialogLayer);
        s.await("countdown", () -> layer.getVisibility() == View.VISIBLE);
        // No record exists while the countdown shows. awaitLong then waits for the countdown to
        // run out and write status 1.
        assertEquals(0, BuddyJobsSupport.find("LogRecord", logsWhere()).size());
        s.awaitLong("alert record", () -> BuddyJobsSupport.find("LogRecord", logsWhere()).size() == 1);
        assertEquals(1, BuddyJobsSupport.find("LogRecord", logsWhere()).get(0).getAsJsonObject().get("status").getAsInt());
        // The countdown layer must be hidden once the alert is sent.
        assertEquals(View.GONE, layer.getVisibility());
        s.await("push to the member", () -> BuddyJobsSupport.find("PushOutbox", pushWhere()).size() == 1);
        // The SMS must go to the number set in the seed.
        s.await("SMS to the user's number", () -> BuddyJobsSupport.find("SmsOutbox", "{\"to\":\"+358401234567\"}").size() == 1);
    }

    @Test
    public void countdownCancelSendsNothingAndSendSendsAtOnce() throws Exception {
        s.start("Ann", this::circleWithMember);
        s.openSettings();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.buddy_setting_2_send_alert_switch));
        s.await("sending circle known", () -> s.main().getCurrentCircle() != null && s.stored().getLongPressAlert());
        s.main().onBackPressed();
        s.await("buddy list", () -> s.shown() instanceof BuddyListFragment);
        // The countdown layer belongs to MainActivity, so it is looked up once here and its
        // visibility is polled.
        View layer = s.main().findViewById(R.id.alertDialogLayer);

        s.device.press(FakeBuddyDevice.LONG_PRESS);
        s.await("countdown", () -> layer.getVisibility() == View.VISIBLE);
        s.click(s.main().findViewById(R.id.alertDialogCancel));
        // Wall-clock time of the cancel, the base for both timing checks below.
        long cancelled = System.currentTimeMillis();
        assertEquals(View.GONE, layer.getVisibility());

        s.device.press(FakeBuddyDevice.LONG_PRESS);
        s.await("countdown again", () -> layer.getVisibility() == View.VISIBLE);
        s.click(s.main().findViewById(R.id.alertDialogSend));
        s.await("sent at once", () -> BuddyJobsSupport.find("LogRecord", logsWhere()).size() == 1);
        // The send came less than nine seconds after the cancel, and the next wait lasts until ten
        // seconds after it. One record after that shows the cancelled countdown sent nothing
        // within that time.
        assertTrue(System.currentTimeMillis() - cancelled < 9000);
        s.settle(Math.max(0, cancelled + 10000 - System.currentTimeMillis())); // the cancelled countdown is over
        assertEquals(1, BuddyJobsSupport.find("LogRecord", logsWhere()).size());
    }

    @Test
    public void findBuddyShowsSignalAndMakesItBuzz() throws Exception {
        s.rssi = -85; // between -90 and -80: the second weakest picture for a 3.x buddy
        s.start("Ann", null);
        View row = s.addAndOpenRow();

        CircleJobsSupport.tap(row.findViewById(R.id.findbuddy_relative_buddy_list));
        s.await("lookup", () -> s.shown() instanceof BuddyLookupFragment);
        View gif = s.shown().getView().findViewById(R.id.signal_strengh_gif);
        // The lookup image must come from find_1 for this signal, and awaitLong allows time for
        // the signal to be read.
        s.awaitLong("signal shown", () -> shadowOf(((android.widget.ImageView) gif).getDrawable()).getCreatedFromResId() == R.drawable.find_1);
        // Setting 2 changes when the app sends its find command, and only its low four bits are
        // checked.
        s.awaitLong("find command", () -> s.device.settings.get(2) != null);
        assertEquals(4, s.device.settings.get(2) & 0x0F);
    }
}
