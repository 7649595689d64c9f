/*
 * Drives the app's account screens end to end under Robolectric. Each test signs a fresh user in
 * through CircleJobsSupport, seeds records over REST with the master key, launches MainActivity,
 * then reaches screens by tapping shown views and polls the backend until the expected change
 * appears. The shared helper holds the logged-in user and the launcher: signIn must come before
 * launch, because launch expects the session already set. The private helpers openAccount,
 * openYourHistory and tapRecord walk the drawer and lists as a user would, and likes reads a
 * record's like count back from the server.
 */
package com.norvivan.client.alarmbutton.accountSettings;

import static com.norvivan.client.alarmbutton.CircleJobsSupport.find;
import static com.norvivan.client.alarmbutton.CircleJobsSupport.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryFragment;
import com.norvivan.client.alarmbutton.history.HistoryFragment;
import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailFragment;
import com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryFragment;
import com.norvivan.client.alarmbutton.login.fragment.ResetPasswordFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.splash.SplashActivity;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.domain.entity.LogRecord;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The account jobs (own history, profile, history deletion, password reset, sign-out, a revoked session) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own helper, whose
     * constructor clears EventBus's default instance so screens of earlier tests receive no
     * events.
     */
    private final CircleJobsSupport s = new CircleJobsSupport();
    private MainActivity main;
    /**
     * The objectId returned by signIn; every test sets it first and uses it in REST where clauses
     * and pointers.
     */
    private String me;

    @After
    public void tearDown() throws Exception {
        // Powers off the buddy device if one was made, logs the Parse user out and clears the
        // session token, so the next test starts signed out.
        s.tearDown();
    }

    @Test
    public void yourHistoryListsOwnRecordsAndDetailTogglesLike() throws Exception {
        me = s.signIn("Ann");
        // Unix seconds, the unit newLog's creationDate takes; the two records sit 20 and 10
        // seconds before now.
        long now = System.currentTimeMillis() / 1000;
        // Likes are offered on records sent to an organisation's circle.
        String company = CircleJobsSupport.create("Circle", "{\"circleName\":\"Acme\",\"proCircle\":true}");
        // A used permit makes the user a member of that circle before a record is sent to it.
        CircleJobsSupport.join(company, me);
        // Sent through the "proCircle" column; its id is kept so likes can count the likes on it.
        String older = CircleJobsSupport.newLog("proCircle", company, me, "Mine 1", 0, now - 20);
        // A null circle leaves the circle column out, so this record belongs to the user alone.
        CircleJobsSupport.newLog(null, me, "Mine 2", 0, now - 10);
        main = s.launch();
        HistoryFragment history = openYourHistory();
        // Both conditions are needed: the data can be loaded before the row with its text is
        // shown.
        s.await("own records listed", () -> history.getData().size() == 2 && CircleJobsSupport.shows(main, "Mine 1"));

        // On the list: the row swiped open, its like tapped, then tapped again.
        com.daimajia.swipe.SwipeLayout row = CircleJobsSupport.swipeOpen(history.getView(), "Mine 1");
        // The await below checks the server's like count and the row's own counter text, so both
        // the request and the list's redraw are proven.
        CircleJobsSupport.tap(row.findViewById(R.id.agree));
        s.await("liked from the list", () -> likes(older) == 1
                && "1".contentEquals(((TextView) row.findViewById(R.id.history_list_item_agree)).getText()));
        CircleJobsSupport.tap(row.findViewById(R.id.agree));
        s.await("like taken back from the list", () -> likes(older) == 0);
        // The row is closed again before the same record is opened from the list.
        row.close();

        tapRecord("Mine 1");
        s.await("detail", () -> s.shown() instanceof HistoryDetailFragment
                && ((TextView) s.shown().getView().findViewById(R.id.agreeCount)).getText().length() > 0);
        // The tap goes to the first child inside the agreeRipple container, not the container.
        View agree = ((ViewGroup) s.shown().getView().findViewById(R.id.agreeRipple)).getChildAt(0);
        CircleJobsSupport.tap(agree);
        s.await("liked", () -> likes(older) == 1);
        // Runs the posted work on the main looper between the two taps; per the click helper's
        // note, a tap before that runnable runs would be ignored.
        CircleJobsSupport.idle();
        CircleJobsSupport.tap(agree);
        s.await("like taken back", () -> likes(older) == 0);
    }

    @Test
    public void deletedRecordLeavesTheListItWasOpenedFrom() throws Exception {
        me = s.signIn("Ann");
        // A second user exists only on the server; he is never logged in.
        String bob = CircleJobsSupport.newUser("Bob").get("objectId").getAsString();
        String circleName = CircleJobsSupport.tag("Walk");
        // Created by the signed-in user, so the circle shows in that user's circle list.
        String circleId = CircleJobsSupport.newCircle(circleName, me);
        CircleJobsSupport.join(circleId, bob);
        long now = System.currentTimeMillis() / 1000;
        CircleJobsSupport.newLog(circleId, bob, "Bob here", 0, now);
        // Its id is kept to check the deletion by objectId.
        String oldest = CircleJobsSupport.newLog(null, me, "Mine 1", 0, now - 30);
        CircleJobsSupport.newLog(null, me, "Mine 2", 0, now - 20);
        CircleJobsSupport.newLog(null, me, "Mine 3", 0, now - 10);
        main = s.launch();

        // A visit to a circle's history first: its screen stays known to MainActivity.
        s.openDrawerItem(R.id.nav_history);
        s.await("circle listed", () -> s.shown() instanceof IntegrateHistoryFragment && CircleJobsSupport.shows(main, circleName));
        // Climbs from the name's TextView to the circle_row ancestor, the view that takes the tap.
        View row = CircleJobsSupport.findText(s.shown().getView(), circleName);
        while (row.getId() != R.id.circle_row) row = (View) row.getParent();
        CircleJobsSupport.tap(row);
        s.await("circle history", () -> s.shown() instanceof CircleHistoryFragment && CircleJobsSupport.shows(main, "Bob here"));
        // Back out of the circle history before the account screen is opened.
        main.onBackPressed();

        HistoryFragment history = openYourHistory();
        s.await("own records listed", () -> history.getData().size() == 3 && CircleJobsSupport.shows(main, "Mine 1"));
        tapRecord("Mine 1");
        s.await("detail", () -> s.shown() instanceof HistoryDetailFragment);
        // The delete item is handed to MainActivity directly as a menu item, then the confirmation
        // dialog is accepted.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.delete_history_item));
        CircleJobsSupport.confirmDialog();

        // Polls the server with a where on the record's objectId until no match remains.
        s.await("record deleted", () -> find("LogRecord", "{\"objectId\":\"" + oldest + "\"}").size() == 0);
        // The same HistoryFragment instance comes back with three records less one.
        s.await("back on the list without it", () -> s.shown() instanceof HistoryFragment && history.getData().size() == 2);
        for (LogRecord log : history.getData()) assertFalse("Mine 1".equals(log.getTextDescription()));
    }

    @Test
    public void profileChangesAreSavedWhenLeavingTheScreen() throws Exception {
        me = s.signIn("Ann");
        main = s.launch();
        openAccount();
        View view = s.shown().getView();
        ((TextView) view.findViewById(R.id.user_setting_name)).setText("Annie");
        ((TextView) view.findViewById(R.id.user_setting_location_sharing_msg)).setText("I am here");
        ((TextView) view.findViewById(R.id.user_setting_alert_msg)).setText("Help me");
        // Leaving the screen is what saves the fields; the await then polls the user over REST.
        main.onBackPressed();

        s.await("saved", () -> {
            JsonObject user = CircleJobsSupport.rest("GET", "users/" + me, null).getAsJsonObject();
            // has is checked first because JsonObject.get returns null for a missing member, and
            // getAsString on it would throw.
            return "Annie".equals(user.get("name").getAsString()) && user.has("locationMessage")
                    && "I am here".equals(user.get("locationMessage").getAsString())
                    && "Help me".equals(user.get("alertMessage").getAsString());
        });
    }

    @Test
    public void newPictureIsUploadedAndUserIdKept() throws Exception {
        me = s.signIn("Ann");
        // The user starts with a stored picture, so the new URL can be told apart from it.
        String oldPicture = CircleJobsSupport.setPicture(me);
        main = s.launch();
        // The activity's private preferences, where the app records user_id and user_picture_url.
        SharedPreferences prefs = main.getPreferences(Context.MODE_PRIVATE);
        s.await("user with a picture remembered", () -> me.equals(prefs.getString("user_id", null)));
        openAccount();
        final java.util.List<String> storedIds = new java.util.ArrayList<>();
        // Records every value written to user_id while the picture changes; each must equal the
        // user's id.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> {
            if ("user_id".equals(key)) storedIds.add(p.getString(key, null));
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);

        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.user_setting_image));
        CircleJobsSupport.tap(((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE)); // "album"
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The gallery's answer, as FragmentActivity hands it to the fragment that asked.
        s.shown().onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        View image = s.shown().getView().findViewById(R.id.user_setting_image);
        // The wait ends when the image view has its drawing cache enabled.
        s.await("photo placed", image::isDrawingCacheEnabled);
        main.onBackPressed();

        s.await("new picture saved and remembered", () -> {
            JsonObject user = CircleJobsSupport.rest("GET", "users/" + me, null).getAsJsonObject();
            String url = user.getAsJsonObject("picture").get("url").getAsString();
            // The new URL must differ from the old one and match what the app remembered in
            // preferences.
            return !url.equals(oldPicture) && url.equals(prefs.getString("user_picture_url", null));
        });
        // Gives late writes to user_id time to happen before the recorded values are checked.
        s.settle(1000);
        for (String id : storedIds) assertEquals(me, id);
        assertEquals(me, prefs.getString("user_id", null));
    }

    /** The camera writes its picture to the file the app named; the app reads it back from there. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // an unfinished file does not decode
    public void cameraPictureBecomesTheProfilePicture() throws Exception {
        me = s.signIn("Ann");
        main = s.launch();
        openAccount();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.user_setting_image));
        // Taps the dialog's camera button, answers at once, then writes the JPEG to the file the
        // app named.
        s.photoFromCamera();
        View image = s.shown().getView().findViewById(R.id.user_setting_image);
        s.await("photo placed", image::isDrawingCacheEnabled);
        main.onBackPressed();

        s.await("new picture saved", () -> CircleJobsSupport.rest("GET", "users/" + me, null).getAsJsonObject().has("picture"));
    }

    @Test
    public void deleteAllHistoryRemovesOwnRecords() throws Exception {
        me = s.signIn("Ann");
        // One own record, so the delete has something to remove.
        CircleJobsSupport.newLog(null, me, "Mine 1", 0, System.currentTimeMillis() / 1000);
        main = s.launch();
        openAccount();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.user_setting_delete_all_history_btn));

        // Where clause on the user pointer: every record of this user.
        s.await("own records deleted", () -> find("LogRecord", "{\"user\":" + pointer("_User", me) + "}").size() == 0);
        String success = main.getString(R.string.delete_history_info_success);
        // The success message is expected on a framework AlertDialog, read through its shadow.
        s.await("told so", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && success.contentEquals(shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage()));

        // Leaving the screen before the reply: the records still go, and the late reply tells no one.
        CircleJobsSupport.newLog(null, me, "Mine 2", 0, System.currentTimeMillis() / 1000);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.user_setting_delete_all_history_btn));
        main.onBackPressed();
        s.settleWithoutCrash(2000); // the reply arrives with the screen gone
        // Checked after settling: the records go even though the screen was left first.
        s.await("own records deleted after leaving", () -> find("LogRecord", "{\"user\":" + pointer("_User", me) + "}").size() == 0);
    }

    @Test
    public void signOutLogsOutAndReturnsToSplash() throws Exception {
        me = s.signIn("Ann");
        main = s.launch();
        openAccount();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.user_setting_sign_out_btn));
        // Accepts the sign-out confirmation; the app must then show SplashActivity with no current
        // Parse user.
        CircleJobsSupport.confirmDialog();

        s.await("splash", () -> s.host.current() instanceof SplashActivity && ParseUser.getCurrentUser() == null);
    }

    @Test
    public void resetPasswordMailsTheUser() throws Exception {
        me = s.signIn("Ann");
        main = s.launch();
        openAccount();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.user_setting_reset_pass_btn));
        s.await("reset screen", () -> s.shown() instanceof ResetPasswordFragment && s.shown().isResumed());
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.help_fragment_submit_button)); // nothing typed, no field focused
        // An empty submit must put an error on the e-mail's TextInputLayout.
        assertTrue(((android.support.design.widget.TextInputLayout) s.shown().getView().findViewById(R.id.email_til_help_fragment)).getError() != null);

        String email = s.user.get("email").getAsString();
        // Typed with the field focused, as the screen hides the keyboard from the focused view.
        CircleJobsSupport.type(main, s.shown().getView().findViewById(R.id.editText_email_input_help_fragment), email);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.help_fragment_submit_button));

        // Exactly one MailOutbox record addressed to the user's e-mail.
        s.await("reset mail", () -> CircleJobsSupport.find("MailOutbox", "{\"to\":\"" + email + "\"}").size() == 1);
        s.await("told so", () -> CircleJobsSupport.shows(main, main.getString(R.string.email_sent)));
    }

    /** A session the backend no longer knows: the app's first call asks the user to sign out, and OK does. */
    @Test
    public void revokedSessionAsksToSignOut() throws Exception {
        me = s.signIn("Ann");
        // The where clause on the session token is URL-encoded for the query string.
        String where = java.net.URLEncoder.encode("{\"sessionToken\":\"" + s.user.get("sessionToken").getAsString() + "\"}", "UTF-8");
        String session = CircleJobsSupport.rest("GET", "sessions?where=" + where, null).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject().get("objectId").getAsString();
        // Deleted with the master key, so the token the app still holds is no longer known to the
        // server.
        CircleJobsSupport.rest("DELETE", "sessions/" + session, null);
        main = s.launch();

        String info = main.getString(R.string.action_must_logout_info);
        // Reads the message view of the latest dialog and compares it to the sign-out request
        // text.
        s.await("asked to sign out", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && info.contentEquals(
                ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        CircleJobsSupport.confirmDialog();
        s.await("splash", () -> s.host.current() instanceof SplashActivity && ParseUser.getCurrentUser() == null);
    }

    /** The toolbar's drawer button, then the drawer header's user row; the drawer closes onto the account. */
    private void openAccount() throws Exception {
        // Taps each ImageButton among the toolbar's children, which is how the drawer button is
        // reached.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof android.widget.ImageButton) CircleJobsSupport.tap(main.toolbar.getChildAt(i));
        }
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout);
        // drawFrame always returns true; it is called first so each poll draws a frame and lets
        // the drawer slide.
        s.await("drawer open", () -> drawFrame() && drawer.isDrawerOpen(android.view.Gravity.START));
        CircleJobsSupport.tap(main.userInfoLayout);
        // Waits until the account screen shows the signed-in user's name, proof its data has
        // loaded.
        s.await("account loaded", () -> drawFrame() && s.shown() instanceof AccountSettingsFragment
                && "Ann".contentEquals(((TextView) s.shown().getView().findViewById(R.id.user_setting_name)).getText()));
    }

    /** Draws the window as the phone draws a frame: the drawer slides while it is drawn. */
    private boolean drawFrame() {
        View decor = main.getWindow().getDecorView();
        // A Bitmap of zero size throws; await treats that RuntimeException as false while polling,
        // before layout.
        decor.draw(new android.graphics.Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private HistoryFragment openYourHistory() throws Exception {
        openAccount();
        // The account screen's history button opens the user's own records.
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.your_history_btn));
        s.await("your history", () -> s.shown() instanceof HistoryFragment);
        return (HistoryFragment) s.shown();
    }

    private void tapRecord(String text) {
        // The text must be shown, else findText returns null; the loop climbs to the ripple_view
        // row that takes the tap.
        View row = CircleJobsSupport.findText(s.shown().getView(), text);
        while (row.getId() != R.id.ripple_view) row = (View) row.getParent();
        CircleJobsSupport.tap(row);
    }

    private static int likes(String logId) throws Exception {
        // A record never liked has no likes array, which counts as zero.
        JsonArray likes = CircleJobsSupport.get("LogRecord", logId).getAsJsonArray("likes");
        return likes == null ? 0 : likes.size();
    }
}
