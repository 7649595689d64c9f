/*
 * Exercises the messages screens and the circle map through the running MainActivity under
 * Robolectric, checking results in what the screens list and in the backend's records.
 * circleWithBob sets up the backend and then launches the app, filling the me, bob, circleId,
 * circleName and lastMessage fields that openCircleHistory and the tests read afterwards, so it
 * must run first in every test. openCircleHistory goes from the drawer's messages item to the
 * circle's history, and records reads that history's data without its null entries. Pushes are
 * sent as broadcasts of the Parse push intent, and the CircleJobsSupport helper's tearDown runs
 * after every test.
 */
package com.norvivan.client.alarmbutton.circlehistory;

import static com.norvivan.client.alarmbutton.CircleJobsSupport.find;
import static com.norvivan.client.alarmbutton.CircleJobsSupport.pointer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.map.CircleMapFragment;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.domain.entity.LogRecord;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The messages jobs (circle list with last messages, a circle's history, sending, likes, pushes) and the map, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class MessageJobsTest {
    /**
     * Owns the signed-in user, the launched activity and the backend calls; one per test, torn
     * down after each.
     */
    private final CircleJobsSupport s = new CircleJobsSupport();
    private MainActivity main;
    /**
     * Set by circleWithBob and read by the tests and by openCircleHistory's waits.
     */
    private String me, bob, circleId, circleName, lastMessage;

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    /** The user and Bob share one circle (so it is the user's sending circle); Bob has written in it. */
    private void circleWithBob(int bobsMessages) throws Exception {
        circleWithBob(bobsMessages, false);
    }

    /** The same in an organisation's circle (pro), whose messages can be liked. */
    private void circleWithBob(int bobsMessages, boolean pro) throws Exception {
        me = s.signIn("Ann");
        bob = CircleJobsSupport.newUser("Bob").get("objectId").getAsString();
        circleName = CircleJobsSupport.tag("Walk");
        // An organisation's circle is listed under its organisation (parent).
        circleId = pro ? CircleJobsSupport.create("Circle", "{\"circleName\":\"" + circleName + "\",\"proCircle\":true,\"parent\":"
                + pointer("Circle", CircleJobsSupport.create("Circle", "{\"circleName\":\"Acme\",\"proCircle\":true}")) + "}")
                : CircleJobsSupport.newCircle(circleName, me);
        // Only the organisation's circle needs the user joined here; newCircle is given the user's
        // id for the other kind.
        if (pro) CircleJobsSupport.join(circleId, me);
        CircleJobsSupport.join(circleId, bob);
        // Seconds, as newLog takes its time stamp.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < bobsMessages; i++) {
            // One second apart and ending one second ago: with 25 messages, message 0 is at now -
            // 25 and message 24 at now - 1, the newest.
            CircleJobsSupport.newLog(pro ? "proCircle" : "circle", circleId, bob, "Bob " + i, 0, now - bobsMessages + i);
        }
        // The newest message's text, which the circle list shows as the circle's last message.
        lastMessage = "Bob " + (bobsMessages - 1);
        // Launched after the data exists, so the first load already finds the circle and its
        // messages.
        main = s.launch();
    }

    @Test
    public void loadingMoreBringsTheNextPage() throws Exception {
        circleWithBob(25);
        CircleHistoryFragment history = openCircleHistory();
        // 20 of the 25 messages come in the first page.
        s.await("first page", () -> records(history).size() == 20);

        // The list is laid out newest at the bottom, so its oldest end is the top.
        history.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The remaining 5 arrive with the second page.
        s.await("second page", () -> records(history).size() == 25);
        Set<String> texts = new HashSet<>();
        for (LogRecord log : records(history)) texts.add(log.getTextDescription());
        // 25 distinct texts, so the second page repeats none of the first.
        assertEquals(25, texts.size());
    }

    /** Another circle is the sending one: a message typed on this circle's history still goes to this circle. */
    @Test
    public void messageTypedInCircleHistoryIsSentToTheCircle() throws Exception {
        circleWithBob(1);
        String work = CircleJobsSupport.tag("Work");
        String workId = CircleJobsSupport.newCircle(work, me);
        s.openDrawerItem(R.id.nav_history);
        s.await("work listed", () -> s.shown() instanceof IntegrateHistoryFragment && CircleJobsSupport.shows(main, work));
        // Swiping the row open shows its buttons; the bottom-right one opens the dialog with the
        // sending-circle choice.
        CircleJobsSupport.tap(CircleJobsSupport.swipeOpen(s.shown().getView(), work).findViewById(R.id.right_bottom_wrapper));
        CircleJobsSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fragment_integrate_history_buddy_sending_change));
        s.await("work is the sending circle", () -> workId.equals(main.getCurrentCircle().getObjectId()));

        CircleHistoryFragment history = openCircleHistory();
        s.await("history shown", () -> records(history).size() == 1);
        ((TextView) history.getView().findViewById(R.id.share_location_text)).setText("On my way");
        CircleJobsSupport.tap(history.getView().findViewById(R.id.virtual_buddy));

        // The query names the opened circle, not the new sending circle, so a record sent to the
        // sending circle would not match.
        s.await("log record in the circle", () -> find("LogRecord", "{\"textDescription\":\"On my way\",\"circle\":"
                + pointer("Circle", circleId) + ",\"user\":" + pointer("_User", me) + ",\"status\":0}").size() == 1);
        s.await("and on its list", () -> records(history).size() == 2 && CircleJobsSupport.shows(main, "On my way"));
    }

    /** The row swiped open: its like toggles, and its likers' list opens, each from its own tap. */
    @Test
    public void likingAMessageStoresTheLikeAndListsTheLikers() throws Exception {
        circleWithBob(1, true);
        CircleHistoryFragment history = openCircleHistory();
        s.await("history shown", () -> records(history).size() == 1);
        // Kept to read this record's likes from the backend.
        String logId = records(history).get(0).getObjectId();
        View row = CircleJobsSupport.swipeOpen(history.getView(), lastMessage);
        CircleJobsSupport.tap(row.findViewById(R.id.agree));

        // The like is stored as a pointer to the user in the record's likes array, and only that
        // one.
        s.await("like stored", () -> {
            JsonArray likes = CircleJobsSupport.get("LogRecord", logId).getAsJsonArray("likes");
            return likes != null && likes.size() == 1
                    && me.equals(likes.get(0).getAsJsonObject().get("objectId").getAsString());
        });
        // MaterialRippleLayout hands its click listener to its child view.
        CircleJobsSupport.tap(((ViewGroup) row.findViewById(R.id.agreeRipple)).getChildAt(0));
        s.await("likers listed", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("1. Ann"));
        // Dismissed so the next tap reaches the row and not the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        CircleJobsSupport.tap(row.findViewById(R.id.agree));
        // A second tap on the same button removes the like, leaving the array empty.
        s.await("like taken back", () -> CircleJobsSupport.get("LogRecord", logId).getAsJsonArray("likes").size() == 0);
    }

    @Test
    public void pushOfANewRecordAddsItToTheOpenCircleHistory() throws Exception {
        circleWithBob(1);
        CircleHistoryFragment history = openCircleHistory();
        s.await("history shown", () -> records(history).size() == 1);
        // The record must exist on the backend before the push, so reloading on the push can find
        // it.
        CircleJobsSupport.newLog(circleId, bob, "Coming home", 0, System.currentTimeMillis() / 1000);

        JSONObject payload = new JSONObject().put("alert", "Bob: Coming home").put("action", "Location")
                .put("latitude", 60.17).put("longitude", 24.94).put("date", "14/12/2026 16:40")
                .put("circleId", circleId).put("circleName", circleName).put("userId", bob);
        // Limited to the app's package, so only its own receivers get the broadcast.
        Intent push = new Intent("com.parse.push.intent.RECEIVE").setPackage(main.getPackageName())
                .putExtra("com.parse.Data", payload.toString());
        main.getApplication().sendBroadcast(push);

        s.await("new record listed", () -> records(history).size() == 2 && CircleJobsSupport.shows(main, "Coming home"));
    }

    @Test
    public void mapShowsMembersAndVirtualBuddySharesLocation() throws Exception {
        circleWithBob(1);
        // 100 s old, older than the second user's message, so the circle's last record is not the
        // user's own.
        CircleJobsSupport.newLog(circleId, me, "Me here", 0, System.currentTimeMillis() / 1000 - 100);
        s.openDrawerItem(R.id.nav_map);
        // Before a circle is picked, the map shows only the circle's last record.
        s.await("map with the circle's last record", () -> s.shown() instanceof CircleMapFragment
                && map().markers != null && map().markers.size() == 1);

        // The circle picked in the sending-circle spinner, as its popup hands the row over.
        int row = 0;
        while (map().datasetPermits.get(row) == null || !circleId.equals(map().datasetPermits.get(row).getInviterCircle().getObjectId())) row++;
        map().onSelect(row);
        // After picking, one marker for each of the two members.
        s.await("a marker per member", () -> map().markers.size() == 2);
        for (Marker marker : map().markers) {
            LatLng at = marker.getPosition();
            assertEquals(60.17, at.latitude, 1e-6);
            assertEquals(24.94, at.longitude, 1e-6);
        }

        CircleJobsSupport.tap(map().getView().findViewById(R.id.virtual_buddy));
        // Two records: the one made above and the one the virtual buddy just shared.
        s.await("location shared", () -> find("LogRecord", "{\"user\":" + pointer("_User", me) + ",\"circle\":"
                + pointer("Circle", circleId) + ",\"status\":0}").size() == 2);

        main.onBackPressed();
        // Leaving the map must also clear the activity's location listener.
        s.await("map closed, its location layer stopped", () -> !(s.shown() instanceof CircleMapFragment)
                && org.robolectric.util.ReflectionHelpers.getField(main, "mMapLocationListener") == null);
    }

    private CircleMapFragment map() {
        return (CircleMapFragment) s.shown();
    }

    /** From the Messages screen, which lists the circle with its last message, a tap on the circle's row. */
    private CircleHistoryFragment openCircleHistory() throws Exception {
        s.openDrawerItem(R.id.nav_history);
        s.await("circle listed with its last message", () -> s.shown() instanceof IntegrateHistoryFragment
                && CircleJobsSupport.shows(main, circleName) && CircleJobsSupport.shows(main, lastMessage));
        // The tapped text sits inside the row, so the loop climbs its parents until it reaches the
        // view with the row's id.
        View row = CircleJobsSupport.findText(s.shown().getView(), circleName);
        while (row.getId() != R.id.circle_row) row = (View) row.getParent();
        CircleJobsSupport.tap(row);
        // The cast below needs the history fragment shown, so the wait comes first.
        s.await("circle history", () -> s.shown() instanceof CircleHistoryFragment);
        return (CircleHistoryFragment) s.shown();
    }

    /** The records on the list, without the end-of-history marker. */
    private static java.util.List<LogRecord> records(CircleHistoryFragment history) {
        java.util.List<LogRecord> records = new java.util.ArrayList<>();
        // The history's data is null before the first load, which gives an empty list.
        if (history.getData() != null) {
            // Null entries stand for the end of the history and are left out of the count.
            for (LogRecord log : history.getData()) if (log != null) records.add(log);
        }
        return records;
    }
}
