/*
 * Robolectric tests that drive the gateway-buddy screens as a logged-in user and check each result
 * through backend queries made by CircleJobsSupport. Most tests create a BuddyPremium record with
 * this instance's random MAC, reach the buddy list through the drawer and bottom navigation, and
 * then act on the list row, its dialogs or the limits dashboard. The helpers buddies and buddy
 * query the backend again on every call, so each await or assertion sees the current stored
 * record. buddy throws when no record matches, so it is only called after a link.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.addgatewaybuddy.AddGatewayBuddyFragment;
import com.norvivan.client.alarmbutton.gateway_buddy_dashboard.GatewayBuddyDashboardFragment;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Random;

/** Buddies linked to the user for gateway monitoring: list, link by MAC, limits dashboard, config, remove. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class GatewayBuddyJobsTest {
    /**
     * Shared harness: setUp logs in through it and tearDown releases it, so each test starts from
     * its own session.
     */
    private final CircleJobsSupport app = new CircleJobsSupport();
    /**
     * Fixed prefix plus three random bytes, each 0 to 255 written as two uppercase hex digits; for
     * example 10, 190, 255 gives C4:BE:84:0A:BE:FF. JUnit builds a new instance for each test, so
     * each test queries by its own MAC and rarely sees another test's records.
     */
    private final String mac = String.format(Locale.ROOT, "C4:BE:84:%02X:%02X:%02X",
            new Random().nextInt(256), new Random().nextInt(256), new Random().nextInt(256));

    @Before
    public void setUp() throws Exception {
        // Every test runs as Gus, and app.userId() is read only after this call.
        app.startLoggedIn("Gus");
    }

    @After
    public void tearDown() throws Exception {
        // Clears the scanner code set by the QR test, so static scanner state does not carry into
        // later tests.
        MaterialBarcodeScanner.setCameraCode(null);
        app.tearDown();
    }

    @Test
    public void linkedBuddyIsListedAndItsConfigDialogSavesNameLabelAndCircle() throws Exception {
        // The circle is created before the dialog opens so that the spinner lists "Family" first.
        // Its id is kept for the pointer check after saving.
        String circleId = CircleJobsSupport.create("Circle", "{\"circleName\":\"Family\",\"proCircle\":false,\"creator\":"
                + CircleJobsSupport.pointer("_User", app.userId()) + "}");
        // Writes the link straight to the backend, which skips the add-buddy flow.
        linkBuddy("Kitchen");
        openBuddies();
        // The list loads asynchronously, and text returns null until a row exists, so the
        // predicate stays false rather than throwing.
        app.await("the linked buddy's name", () -> "Kitchen".equals(text(R.id.buddy_name)));

        MaterialDialog dialog = openDialogBy(list().findViewById(R.id.buddy_row));
        ((EditText) dialog.findViewById(R.id.buddy_name)).setText("Pantry");
        ((EditText) dialog.findViewById(R.id.buddy_label_location)).setText("Cellar");
        ((CheckBox) dialog.findViewById(R.id.default_group)).setChecked(false);
        Spinner circles = (Spinner) dialog.findViewById(R.id.groups_spinner);
        assertEquals("Family", circles.getItemAtPosition(0));
        circles.setSelection(0);
        // Gives the spinner selection time to be processed before the save tap.
        app.settle(300);
        CircleJobsSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));

        // The save is asynchronous, so the test waits for the name first. The other fields come
        // from fresh queries after that.
        app.await("the new name in the backend", () -> "Pantry".equals(buddy().get("buddyName").getAsString()));
        assertEquals("Cellar", buddy().get("fixedLabelLocation").getAsString());
        // The circle is stored as a pointer whose objectId must equal the circle created above.
        assertEquals(circleId, buddy().getAsJsonObject("circle").get("objectId").getAsString());
        app.await("the list showing the new name", () -> "Pantry".equals(text(R.id.buddy_name)));
    }

    @Test
    public void scannedMacLinksTheBuddyAndTypingItAgainSaysAlreadyLinked() throws Exception {
        openBuddies();
        // The scanner returns this MAC when the QR menu item is used, so no camera is needed.
        MaterialBarcodeScanner.setCameraCode(mac);
        openAddScreen();
        shadowOf(app.main()).clickMenuItem(R.id.add_buddy_qr);
        // Exactly one record must exist for this MAC.
        app.await("the link in the backend", () -> buddies().size() == 1);
        assertEquals(app.userId(), buddy().getAsJsonObject("user").get("objectId").getAsString());
        app.await("the success message and the list again", () -> CircleJobsSupport.shows(app.main(),
                app.main().getString(R.string.link_buddy_success)) && app.shown() instanceof GatewayBuddyFragment);

        // A second attempt with the same MAC, typed into the manual dialog.
        typeMacToLink();
        app.await("the already-linked dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.main().getString(R.string.cannot_link_message_2), message.getText().toString());
        // The refusal must not create a duplicate record.
        assertEquals(1, buddies().size());
    }

    @Test
    public void dashboardLoadsTheLimitsAndSavesThemToTheBackend() throws Exception {
        GatewayBuddyDashboardFragment dashboard = openDashboard();
        // -5 comes from the PUT in openDashboard. Seeing it confirms that the stored limits loaded
        // before any field is edited.
        app.await("the stored limits", () -> "-5".equals(field(dashboard, R.id.temperature_lo_limit).getText().toString()));
        assertEquals("80", field(dashboard, R.id.humidity_hi_limit).getText().toString());

        // 28 stays above the stored low of -5, so this edit is valid.
        field(dashboard, R.id.temperature_hi_limit).setText("28");
        app.click(dashboard.getView().findViewById(R.id.button_save));

        app.await("the new limit in the backend", () -> buddy().get("highThresholdTemp").getAsInt() == 28);
        // The low limit was not edited, so saving must keep -5.
        assertEquals(-5, buddy().get("lowThresholdTemp").getAsInt());
        app.await("the success message", () -> CircleJobsSupport.shows(app.main(), app.main().getString(R.string.update_alarm_setting_success)));
    }

    @Test
    public void dashboardRefusesALowLimitAboveTheHighOne() throws Exception {
        GatewayBuddyDashboardFragment dashboard = openDashboard();
        app.await("the stored limits", () -> "-5".equals(field(dashboard, R.id.temperature_lo_limit).getText().toString()));

        // A low of 40 against the stored high of 30 makes the temperature pair invalid.
        field(dashboard, R.id.temperature_lo_limit).setText("40");
        app.click(dashboard.getView().findViewById(R.id.button_save));
        // settle is used instead of await because nothing should reach the backend; it only lets
        // validation update the screen.
        app.settle(300);

        assertEquals(View.VISIBLE, field(dashboard, R.id.temperature_error).getVisibility());
        // The humidity pair, 20 to 80, is still valid and must not be flagged.
        assertNotEquals(View.VISIBLE, field(dashboard, R.id.humidity_error).getVisibility());
        assertTrue(CircleJobsSupport.shows(app.main(), app.main().getString(R.string.invalid_alarm_setting)));
        // A second pause gives any save time to arrive before the test confirms that -5 is
        // unchanged.
        app.settle(300);
        assertEquals(-5, buddy().get("lowThresholdTemp").getAsInt());
    }

    @Test
    public void removingTheBuddyUnlinksItInTheBackend() throws Exception {
        linkBuddy("Garage");
        openBuddies();
        app.await("the linked buddy's name", () -> "Garage".equals(text(R.id.buddy_name)));

        app.click(list().findViewById(R.id.buddy_remove));

        app.await("the buddy unlinked in the backend", () -> buddies().size() == 0);
        // Once the list is empty, the add-buddy hint must be visible.
        app.await("the add-buddy hint", () -> app.shown().getView().findViewById(R.id.textview_addBuddy).isShown());
    }

    /**
     * The name and MAC are concatenated into JSON without escaping, so they must not contain
     * quotes or backslashes.
     */
    private void linkBuddy(String name) throws Exception {
        CircleJobsSupport.create("BuddyPremium", "{\"buddyId\":\"" + mac + "\",\"buddyName\":\"" + name + "\",\"user\":"
                + CircleJobsSupport.pointer("_User", app.userId()) + "}");
    }

    private void openBuddies() throws Exception {
        app.openDrawerItem(R.id.nav_gateway);
        // The bottom navigation handler is called directly instead of tapping the view. Waiting
        // for isResumed ensures the list views exist.
        app.main().onNavigationItemSelected(app.main().bottomNavigationView.getMenu().findItem(R.id.bottom_nav_buddy));
        app.await("the gateway buddy screen", () -> app.shown() instanceof GatewayBuddyFragment && app.shown().isResumed());
    }

    private void openAddScreen() throws Exception {
        shadowOf(app.main()).clickMenuItem(R.id.add_gateway_buddy);
        app.await("the add screen", () -> app.shown() instanceof AddGatewayBuddyFragment && app.shown().isResumed());
    }

    /** Opens the add screen from the option item and types the MAC in the manual dialog. */
    private void typeMacToLink() throws Exception {
        openAddScreen();
        shadowOf(app.main()).clickMenuItem(R.id.add_buddy_qr_manually);
        // Assumes the latest dialog is the manual-entry dialog that the menu item just opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.buddy_mac)).setText(mac);
        CircleJobsSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Through the row's settings button and the bottom sheet's limit entry, with the limits stored first. */
    private GatewayBuddyDashboardFragment openDashboard() throws Exception {
        linkBuddy("Sauna");
        // The objectId is needed for the REST path of the PUT that follows.
        String id = buddy().get("objectId").getAsString();
        // Stores all eight limits. Only temperature -5 to 30 and humidity 20 to 80 are read back
        // by the tests.
        CircleJobsSupport.rest("PUT", "classes/BuddyPremium/" + id, "{\"lowThresholdTemp\":-5,\"highThresholdTemp\":30,\"lowThresholdHumid\":20,"
                + "\"highThresholdHumid\":80,\"lowThresholdPressure\":900,\"highThresholdPressure\":1100,"
                + "\"lowThresholdAQI\":0,\"highThresholdAQI\":150}");
        openBuddies();
        app.await("the linked buddy's name", () -> "Sauna".equals(text(R.id.buddy_name)));
        app.click(list().findViewById(R.id.buddy_config));
        // The latest dialog is the bottom sheet opened by the config button.
        Dialog sheet = ShadowDialog.getLatestDialog();
        CircleJobsSupport.tap(sheet.findViewById(R.id.fragment_gateway_buddy_limit_setting));
        app.await("the dashboard", () -> app.shown() instanceof GatewayBuddyDashboardFragment && app.shown().isResumed());
        return (GatewayBuddyDashboardFragment) app.shown();
    }

    /** Taps the view until its dialog opens (the config dialog waits for the circles to load). */
    private MaterialDialog openDialogBy(View view) throws Exception {
        // The tap runs inside the polled predicate, so it repeats on each poll until a
        // MaterialDialog exists. If a MaterialDialog were already the latest dialog, the method
        // would return it without tapping.
        app.await("the dialog", () -> {
            if (!(ShadowDialog.getLatestDialog() instanceof MaterialDialog)) CircleJobsSupport.tap(view);
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
        });
        // Lets the dialog's fields fill before the caller edits them.
        app.settle(300);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static TextView field(GatewayBuddyDashboardFragment dashboard, int id) {
        // Casts whatever the id finds; the error views are read as TextView as well.
        return dashboard.getView().findViewById(id);
    }

    private View list() {
        // Only valid while the shown fragment's view contains buddy_list.
        return app.shown().getView().findViewById(R.id.buddy_list);
    }

    private String text(int id) {
        // Returns null while another fragment is shown or the view is missing. With several rows,
        // findViewById returns the first match.
        View list = app.shown() instanceof GatewayBuddyFragment ? list() : null;
        TextView view = list == null ? null : (TextView) list.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private JsonArray buddies() throws Exception {
        // Filters by buddyId only, so any record with this MAC is counted, whoever it is linked
        // to.
        return CircleJobsSupport.find("BuddyPremium", "{\"buddyId\":\"" + mac + "\"}");
    }

    private JsonObject buddy() throws Exception {
        // Throws when the query is empty.
        return buddies().get(0).getAsJsonObject();
    }
}
