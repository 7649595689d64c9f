/*
 * Runs the circle screens of the running MainActivity under Robolectric and checks each outcome
 * both on screen and in the backend's Circle, CirclePermit and PushOutbox records. Each test signs
 * in through the CircleJobsSupport helper, with openCircles reaching the circle list and
 * openOwnCircle first making an owned circle, with any given members, and opening its edit screen.
 * Both set the main field, which later taps and checks rely on. invite and clickText act on
 * whichever fragment is shown when they are called, and the helper's tearDown runs after every
 * test.
 */
package com.norvivan.client.alarmbutton.circles;

import static com.norvivan.client.alarmbutton.CircleJobsSupport.find;
import static com.norvivan.client.alarmbutton.CircleJobsSupport.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.addmember.AddMemberFragment;
import com.norvivan.client.alarmbutton.createcircle.CreateCircleFragment;
import com.norvivan.client.alarmbutton.editcircle.EditCircleFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.UUID;

/** Circle jobs through the circle screens of the running app, checked in the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class CircleJobsTest {
    /**
     * One helper per test; it signs in, launches the activity and talks to the backend.
     */
    private final CircleJobsSupport s = new CircleJobsSupport();
    /**
     * Set by openCircles or openOwnCircle, so every test calls one of them before using it.
     */
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // an unfinished photo does not decode
    public void createCircleMakesCircleAndOwnerPermit() throws Exception {
        openCircles();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.create_circle));
        s.await("create screen", () -> s.shown() instanceof CreateCircleFragment);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.circle_image));
        // The camera result is handed back as the user taking a picture would.
        s.photoFromCamera();
        android.view.View image = s.shown().getView().findViewById(R.id.circle_image);
        // The image view's drawing cache is enabled once the photo is set, so polling it waits for
        // the photo.
        s.await("photo placed", image::isDrawingCacheEnabled);
        String name = CircleJobsSupport.tag("Family");
        ((TextView) s.shown().getView().findViewById(R.id.circle_name)).setText(name);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.create_circle));

        s.await("back on the circle list with the new circle", () -> s.shown() instanceof CirclesFragment && CircleJobsSupport.shows(main, name));
        JsonArray circles = find("Circle", "{\"circleName\":\"" + name + "\"}");
        assertEquals(1, circles.size());
        // The circle record carries the uploaded photo as its picture.
        assertTrue(circles.get(0).getAsJsonObject().has("picture"));
        String circleId = circles.get(0).getAsJsonObject().get("objectId").getAsString();
        // Creating the circle also gives the creator exactly one permit for it.
        assertEquals(1, find("CirclePermit", "{\"inviterCircle\":" + pointer("Circle", circleId)
                + ",\"recipient\":" + pointer("_User", s.userId()) + "}").size());

        // Leaving before the answer: the circle is still made, and the answer closes no other screen.
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.create_circle));
        s.await("create screen", () -> s.shown() instanceof CreateCircleFragment);
        String work = CircleJobsSupport.tag("Work");
        ((TextView) s.shown().getView().findViewById(R.id.circle_name)).setText(work);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.create_circle));
        // Pressed before the backend answers the create request.
        main.onBackPressed();
        s.await("second circle made", () -> find("Circle", "{\"circleName\":\"" + work + "\"}").size() == 1);
        // Waits for the late answer; it must not close the circle list or crash.
        s.settleWithoutCrash(1000);
        assertTrue(s.shown() instanceof CirclesFragment);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // an unfinished photo does not decode
    public void editedCircleNameAndPictureAreSavedWhenLeavingTheScreen() throws Exception {
        // A member with no name set is listed by the e-mail.
        com.google.gson.JsonObject member = CircleJobsSupport.newUser("Member");
        // The Delete operation removes the name field from the member's user record.
        CircleJobsSupport.rest("PUT", "users/" + member.get("objectId").getAsString(), "{\"name\":{\"__op\":\"Delete\"}}");
        String circleId = openOwnCircle(CircleJobsSupport.tag("Old"), member.get("objectId").getAsString());
        android.support.v7.widget.RecyclerView members = (android.support.v7.widget.RecyclerView) s.shown().getView().findViewById(R.id.member_list);
        s.await("both members listed", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        // The second member's row is below the visible part until the list scrolls by its own
        // height.
        members.scrollBy(0, members.getHeight()); // the user scrolls the list
        // Only the e-mail's first 22 characters are matched.
        s.await("the member with no name shown by e-mail", () -> CircleJobsSupport.shows(main, member.get("email").getAsString().substring(0, 22)));
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.circle_edit_image));
        s.photoFromCamera();
        android.view.View image = s.shown().getView().findViewById(R.id.circle_edit_image);
        s.await("photo placed", image::isDrawingCacheEnabled);
        TextView name = (TextView) s.shown().getView().findViewById(R.id.circle_name);
        name.setText("New name");
        // Leaving the edit screen is what saves both the new name and the picture.
        main.onBackPressed();

        s.await("name and picture saved", () -> "New name".equals(CircleJobsSupport.get("Circle", circleId).get("circleName").getAsString())
                && CircleJobsSupport.get("Circle", circleId).has("picture"));
    }

    @Test
    public void addMemberByEmailInvitesKnownUserOnly() throws Exception {
        String circleId = openOwnCircle(CircleJobsSupport.tag("Club"));
        com.google.gson.JsonObject member = CircleJobsSupport.newUser("Member");
        String memberId = member.get("objectId").getAsString();
        // An installation linked to the member, so the invitation push has a device to go to.
        CircleJobsSupport.rest("POST", "installations", "{\"deviceType\":\"android\",\"installationId\":\""
                + UUID.randomUUID() + "\",\"user\":" + pointer("_User", memberId) + "}");

        invite(member.get("email").getAsString());
        String permitOfMember = "{\"inviterCircle\":" + pointer("Circle", circleId) + ",\"recipient\":" + pointer("_User", memberId) + "}";
        s.await("member's permit", () -> find("CirclePermit", permitOfMember).size() == 1);
        // One outbox record addressed to the member shows the invitation push was queued.
        s.await("invitation push to the member", () -> find("PushOutbox", "{\"recipient\":" + pointer("_User", memberId) + "}").size() == 1);

        // After the invite the app returns to the edit screen, so the next invite starts from
        // there.
        s.await("edit screen again", () -> s.shown() instanceof EditCircleFragment);
        String unknown = "nobody-" + UUID.randomUUID() + "@example.com";
        invite(unknown);
        s.await("cannot invite", () -> CircleJobsSupport.shows(main, main.getString(R.string.cannot_invite)));
        // The invite to an unknown address leaves no permit behind.
        s.await("unknown address's permit deleted", () -> find("CirclePermit", "{\"recipientEmail\":\"" + unknown + "\"}").size() == 0);
    }

    @Test
    public void ownerDeletesCircleAndMemberLeavesOne() throws Exception {
        String name = CircleJobsSupport.tag("Gone"), kept = CircleJobsSupport.tag("Kept"), stale = CircleJobsSupport.tag("Stale");
        String circleId = openOwnCircle(name);
        CircleJobsSupport.newCircle(kept, s.userId());
        // Made after the list was loaded; it is deleted on the backend later, while the list still
        // shows it.
        String staleId = CircleJobsSupport.newCircle(stale, s.userId());
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.delete_circle));
        // Deletion waits for the confirmation dialog.
        CircleJobsSupport.confirmDialog();
        s.await("circle deleted", () -> find("Circle", "{\"objectId\":\"" + circleId + "\"}").size() == 0);
        s.await("its permits deleted", () -> find("CirclePermit", "{\"inviterCircle\":" + pointer("Circle", circleId) + "}").size() == 0);
        // The list is loaded again, so the circle made after the first load now shows.
        s.await("back on the circle list without it", () -> s.shown() instanceof CirclesFragment
                && CircleJobsSupport.shows(main, kept) && !CircleJobsSupport.shows(main, name));

        String friendsId = CircleJobsSupport.newUser("Friend").get("objectId").getAsString();
        String friendsCircle = CircleJobsSupport.newCircle(CircleJobsSupport.tag("Friends"), friendsId);
        CircleJobsSupport.join(friendsCircle, s.userId());
        // The name is read back from the backend, as the list shows it.
        String circleName = CircleJobsSupport.get("Circle", friendsCircle).get("circleName").getAsString();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.circle_settings));
        s.await("friend's circle listed", () -> s.shown() instanceof CirclesFragment && CircleJobsSupport.shows(main, circleName));
        clickText(circleName);
        s.await("leave button", () -> s.shown() instanceof EditCircleFragment && s.shown().getView().findViewById(R.id.delete_circle).isShown()
                && main.getString(R.string.leave_group).contentEquals(((TextView) s.shown().getView().findViewById(R.id.delete_circle)).getText()));
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.delete_circle));
        CircleJobsSupport.confirmDialog();
        s.await("own permit deleted", () -> find("CirclePermit", "{\"inviterCircle\":" + pointer("Circle", friendsCircle)
                + ",\"recipient\":" + pointer("_User", s.userId()) + "}").size() == 0);
        // Only the user's own permit goes; the friend's permit stays, so one remains.
        assertEquals(1, find("CirclePermit", "{\"inviterCircle\":" + pointer("Circle", friendsCircle) + "}").size());
        s.await("back on the circle list without it", () -> s.shown() instanceof CirclesFragment
                && CircleJobsSupport.shows(main, kept) && !CircleJobsSupport.shows(main, circleName));

        // A listed circle that another phone has deleted: opening it ends the loading and says so.
        CircleJobsSupport.rest("DELETE", "classes/Circle/" + staleId, null);
        clickText(stale);
        // The screen must hide its loading view and show the connection message, rather than load
        // forever.
        s.await("loading ended with a message", () -> s.shown() instanceof EditCircleFragment
                && !s.shown().getView().findViewById(R.id.loadingViewEditCircle).isShown()
                && CircleJobsSupport.shows(main, main.getString(R.string.check_internet_access_parse)));
    }

    private void openCircles() throws Exception {
        main = s.startLoggedIn("Owner");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.circle_settings));
        // Waits for the list before any tap reaches the shown fragment.
        s.await("circle list", () -> s.shown() instanceof CirclesFragment);
    }

    /** A circle of the user's own, with these members too, opened from the circle list as its owner. */
    private String openOwnCircle(String name, String... memberIds) throws Exception {
        main = s.startLoggedIn("Owner");
        String circleId = CircleJobsSupport.newCircle(name, s.userId());
        // Members are joined before the list is opened, so the edit screen loads them with the
        // circle.
        for (String memberId : memberIds) CircleJobsSupport.join(circleId, memberId);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.circle_settings));
        s.await("own circle listed", () -> s.shown() instanceof CirclesFragment && CircleJobsSupport.shows(main, name));
        clickText(name);
        s.await("edit screen loaded", () -> s.shown() instanceof EditCircleFragment && s.shown().getView().findViewById(R.id.delete_circle).isShown()
                && name.contentEquals(((TextView) s.shown().getView().findViewById(R.id.circle_name)).getText()));
        return circleId;
    }

    private void invite(String email) throws Exception {
        // Taps only if the add-member screen is not shown yet, so the helper works from either
        // screen.
        if (!(s.shown() instanceof AddMemberFragment)) {
            // MaterialRippleLayout hands its click listener to its child view.
            CircleJobsSupport.tap(((android.view.ViewGroup) s.shown().getView().findViewById(R.id.add_member_layout)).getChildAt(0));
        }
        s.await("add member screen", () -> s.shown() instanceof AddMemberFragment);
        // Typed through the helper rather than set, so the field's input handling runs.
        CircleJobsSupport.type(main, s.shown().getView().findViewById(R.id.editText_email_input_help_fragment), email);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.help_fragment_submit_button));
    }

    private void clickText(String text) {
        // Taps the first view in the shown fragment that shows this text.
        CircleJobsSupport.tap(CircleJobsSupport.findText(s.shown().getView(), text));
    }
}
