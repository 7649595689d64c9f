/*
 * Robolectric test of the bottom sheet on the history screen's circle rows. It signs a user in,
 * creates two circles, marks Home's permit as the sending circle, then launches the main activity
 * and taps sheet items. After each tap it polls the CirclePermit records. sheetItem reopens a
 * row's sheet each time, and permit queries again, so every await sees the current state.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import static com.norvivan.client.alarmbutton.CircleJobsSupport.find;
import static com.norvivan.client.alarmbutton.CircleJobsSupport.pointer;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.editcircle.EditCircleFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Messages list's bottom sheet: notifications, the sending circle and the circle's settings, checked in the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class CircleSheetJobsTest {
    /**
     * Harness shared by the test and tearDown.
     */
    private final CircleJobsSupport s = new CircleJobsSupport();
    /**
     * Set only once the backend data exists.
     */
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    @Test
    public void sheetSwitchesSendingCircleAndNotificationsAndOpensSettings() throws Exception {
        String me = s.signIn("Ann");
        // The tagged names are matched as displayed text later, so rows are found by them.
        String home = CircleJobsSupport.tag("Home"), work = CircleJobsSupport.tag("Work");
        String homeId = CircleJobsSupport.newCircle(home, me);
        String workId = CircleJobsSupport.newCircle(work, me);
        String homePermit = permit(homeId, me).get("objectId").getAsString();
        // Home starts as the sending circle, so the later check shows that switching clears it.
        CircleJobsSupport.rest("PUT", "classes/CirclePermit/" + homePermit, "{\"isUsedForSending\":true}");
        // Launched after the setup so the first load already sees both circles.
        main = s.launch();
        s.openDrawerItem(R.id.nav_history);
        s.await("both circles listed", () -> s.shown() instanceof IntegrateHistoryFragment
                && CircleJobsSupport.shows(main, home) && CircleJobsSupport.shows(main, work));

        CircleJobsSupport.tap(sheetItem(work, R.id.fragment_integrate_history_buddy_sending_change));
        // Switching to Work must also clear Home's flag, leaving one sending circle.
        s.await("work is the only sending circle", () -> permit(workId, me).get("isUsedForSending").getAsBoolean()
                && !permit(homeId, me).get("isUsedForSending").getAsBoolean());

        CircleJobsSupport.tap(sheetItem(work, R.id.fragment_integrate_history_notification_change));
        // The notification item must turn off Work's isPermitUsed.
        s.await("work's notifications off", () -> !permit(workId, me).get("isPermitUsed").getAsBoolean());

        CircleJobsSupport.tap(sheetItem(home, R.id.fragment_integrate_history_group_setting));
        // Home's settings screen must show Home's name.
        s.await("home's settings", () -> s.shown() instanceof EditCircleFragment && s.shown().getView() != null
                && home.contentEquals(((TextView) s.shown().getView().findViewById(R.id.circle_name)).getText()));
    }

    /** The "more" button of the circle's row (behind its swipe), then an item of the sheet it opens. */
    private View sheetItem(String circleName, int item) {
        // Swipes the row open to reveal its hidden buttons and returns the row.
        View row = CircleJobsSupport.swipeOpen(s.shown().getView(), circleName);
        CircleJobsSupport.tap(row.findViewById(R.id.right_bottom_wrapper));
        // The latest dialog is the sheet just opened by the tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet.findViewById(item);
    }

    private static JsonObject permit(String circleId, String userId) throws Exception {
        // Matches the permit by circle and recipient pointers, takes the first result, and throws
        // if there is none.
        return find("CirclePermit", "{\"inviterCircle\":" + pointer("Circle", circleId) + ",\"recipient\":"
                + pointer("_User", userId) + "}").get(0).getAsJsonObject();
    }
}
