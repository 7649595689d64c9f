/*
 * Checks that the settings, safe-network and support screens, reached through the drawer, store
 * their choices in the activity's preferences and change the app as asserted. setUp signs in and
 * starts the app before each test, so every test begins on a running MainActivity reached through
 * app.main(). The open helpers each wait until their fragment is resumed and hand back its root
 * view for findViewById. Preference values are compared as strings such as "true" or "imperial",
 * and safe networks are read straight from the activity's private preferences.
 */
package com.norvivan.client.alarmbutton.devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.agreement.EndUserAgreementFragment;
import com.norvivan.client.alarmbutton.manual.UserManual;
import com.norvivan.client.alarmbutton.safenetwork.SafeNetworkFragment;
import com.norvivan.client.alarmbutton.support.CustomerSupportFragment;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The settings screen, safe networks and the support links, through the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class SettingsJobsTest {
    /**
     * Owns the signed-in app session: setUp starts it and tearDown releases it.
     */
    private final CircleJobsSupport app = new CircleJobsSupport();

    @Before
    public void setUp() throws Exception {
        app.startLoggedIn("Gus");
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
    }

    @Test
    public void unitAndDoNotDisturbAreStored() throws Exception {
        View settings = openSettings();

        // MaterialRippleLayout hands its click listener to the view it wraps, the one the user touches.
        app.click(((ViewGroup) settings.findViewById(R.id.ripple_imperial_unit)).getChildAt(0));
        // Turning do-not-disturb on shows its time rows.
        app.click(settings.findViewById(R.id.do_not_disturb_switch));

        // Each click stores its preference at once, with no save step.
        assertEquals("imperial", app.main().getPreference("chosen_unit_system"));
        assertEquals("true", app.main().getPreference("do_not_disturb"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.do_not_disturb_detail_layout).getVisibility());
        TextView from = settings.findViewById(R.id.device_setting_text_12);
        // The start time shown as soon as do-not-disturb is on is 22:30, and the stored end hour
        // is 7.
        assertEquals("22:30", from.getText().toString());
        assertTrue("the from time shown in the row the user taps", from.isShown() && from.getParent() == settings.findViewById(R.id.ripple_from_time));
        assertEquals("7", app.main().getPreference("do_not_disturb_end_h"));

        // Turning the switch off again must hide both the from and the to time views.
        app.click(settings.findViewById(R.id.do_not_disturb_switch));
        assertFalse("the times go with do-not-disturb", from.isShown() || settings.findViewById(R.id.device_setting_text_13).isShown());
    }

    @Test
    public void quickAccessSwitchRemovesAndRestoresTheNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) app.main().getSystemService(Context.NOTIFICATION_SERVICE);
        // The quick-access notification, with id 999, exists from start-up before the settings are
        // touched.
        assertNotNull(shadowOf(notifications).getNotification(999));
        View settings = openSettings();

        // Off stores "false" and cancels that notification; turning it back on posts it again.
        app.click(settings.findViewById(R.id.quick_access_switch));
        assertEquals("false", app.main().getPreference("quick_access_shortcut"));
        assertNull(shadowOf(notifications).getNotification(999));

        app.click(settings.findViewById(R.id.quick_access_switch));
        assertNotNull(shadowOf(notifications).getNotification(999));
    }

    @Test
    public void mainViewAndDrawerItemsFollowTheSettings() throws Exception {
        View settings = openSettings();
        // The gateway item starts hidden in the drawer.
        assertFalse(app.main().navigationView.getMenu().findItem(R.id.nav_gateway).isVisible());

        ((Spinner) settings.findViewById(R.id.main_view_spinner)).setSelection(4);
        // The settle lets the spinner's choice take effect before the switch click; the asserts
        // below expect position 4 to be stored as "Gateway" and to show the gateway drawer item.
        app.settle(300);
        // This switch stores hide_map_view as "true" and hides the map item in the drawer.
        app.click(settings.findViewById(R.id.show_map_switch));

        assertEquals("Gateway", app.main().getPreference("main_view"));
        assertEquals("true", app.main().getPreference("show_gateway_view"));
        assertTrue(app.main().navigationView.getMenu().findItem(R.id.nav_gateway).isVisible());
        assertEquals("true", app.main().getPreference("hide_map_view"));
        assertFalse(app.main().navigationView.getMenu().findItem(R.id.nav_map).isVisible());
    }

    @Test
    public void currentWifiIsSavedAsSafeNetworkAndDeleted() throws Exception {
        // The phone is put on a Wi-Fi network named Home, the one saved below.
        app.wifi("Home");
        View safe = openSafeNetworks();

        app.click(safe.findViewById(R.id.save_current_network));
        // The SSID is stored with its surrounding quotes, and saving it also marks the app as
        // inside a safe network.
        assertEquals(new HashSet<>(Arrays.asList("\"Home\"")), safeNetworks());
        assertTrue(app.main().isInsideSafeNetwork);
        // The row shows the network numbered and without the quotes.
        app.await("the network row", () -> "1. Home".equals(networkRowText(safe)));

        // Deleting the only row empties the set and clears isInsideSafeNetwork.
        app.click(safe.findViewById(R.id.network_list).findViewById(R.id.delete_network));
        assertTrue(safeNetworks().isEmpty());
        assertFalse(app.main().isInsideSafeNetwork);
    }

    @Test
    public void aSixthSafeNetworkIsRefused() throws Exception {
        app.wifi("Office");
        Set<String> five = new HashSet<>(Arrays.asList("\"a\"", "\"b\"", "\"c\"", "\"d\"", "\"e\""));
        // Five networks are written with commit, which finishes before the screen reads them.
        app.main().getPreferences(Context.MODE_PRIVATE).edit().putStringSet("safe_networks", five).commit();
        View safe = openSafeNetworks();

        // Saving the current network would make six.
        app.click(safe.findViewById(R.id.save_current_network));
        app.settle(300);

        // The stored set stays exactly the five, and the more_than_5 message is shown.
        assertEquals(five, safeNetworks());
        assertTrue(CircleJobsSupport.shows(app.main(), app.main().getString(R.string.more_than_5)));
    }

    @Test
    public void supportLinksOpenTheirPages() throws Exception {
        View support = openSupport();

        // Each link is checked by the data of the activity its tap starts.
        assertEquals(app.main().getString(R.string.help_desk_link), tap(support, R.id.help_center).getDataString());
        assertTrue(tap(support, R.id.norviVan_website).getDataString().startsWith("http://vendor.example/"));
        assertEquals("https://www.facebook.com/VendorPage/", tap(support, R.id.like_on_facebook).getDataString());
        // The mail button starts a chooser; the send intent sits inside it under EXTRA_INTENT,
        // with the support address as its first recipient.
        Intent mail = tap(support, R.id.mail_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    @Config(qualifiers = "fi")
    public void userManualShowsThePdfOfTheLanguage() throws Exception {
        app.click(openSupport().findViewById(R.id.app_guide));
        app.await("the manual", () -> app.shown() instanceof UserManual && app.shown().isResumed());

        PDFView pdf = app.shown().getView().findViewById(R.id.user_manual_PdfView);
        assertEquals("manual_fi.pdf", pdf.getAssetName());
        // Opening the asset proves the file exists, since open throws if it does not.
        app.main().getAssets().open(pdf.getAssetName()).close();
    }

    @Test
    public void endUserAgreementLoadsTheTerms() throws Exception {
        app.click(openSupport().findViewById(R.id.end_user_agreement));
        app.await("the agreement", () -> app.shown() instanceof EndUserAgreementFragment && app.shown().isResumed());

        WebView web = app.shown().getView().findViewById(R.id.end_user_agreement_WebView);
        // The terms page is checked by the last URL the WebView's shadow recorded.
        assertEquals("https://www.alarmvendor.example/terms-of-use-1", shadowOf(web).getLastLoadedUrl());
    }

    private View openSettings() throws Exception {
        app.openDrawerItem(R.id.nav_setting);
        app.await("the settings", () -> app.shown() instanceof DeviceSettingFragment && app.shown().isResumed());
        // The screen is given time after resuming before its views are read.
        app.settle(300);
        return app.shown().getView();
    }

    private View openSafeNetworks() throws Exception {
        // The safe networks screen is reached only from its button on the settings screen.
        app.click(openSettings().findViewById(R.id.button_modify_safe_network));
        app.await("the safe networks", () -> app.shown() instanceof SafeNetworkFragment && app.shown().isResumed());
        return app.shown().getView();
    }

    private View openSupport() throws Exception {
        app.openDrawerItem(R.id.nav_support);
        app.await("the support screen", () -> app.shown() instanceof CustomerSupportFragment && app.shown().isResumed());
        return app.shown().getView();
    }

    /** The activity the tap asked Android to start, taken before the launcher follows it. */
    private Intent tap(View screen, int id) throws Exception {
        // tap must report that it reached the view; if the tap starts no activity, started is
        // null.
        assertTrue(CircleJobsSupport.tap(screen.findViewById(id)));
        Intent started = shadowOf(app.main()).getNextStartedActivity();
        app.settle(300);
        return started;
    }

    private Set<String> safeNetworks() {
        // Returns null if the set was never written.
        return app.main().getPreferences(Context.MODE_PRIVATE).getStringSet("safe_networks", null);
    }

    private static String networkRowText(View safe) {
        RecyclerView list = safe.findViewById(R.id.network_list);
        // Null while the list has no rows, which keeps an await on the row text polling.
        TextView name = list.getChildCount() == 0 ? null : (TextView) list.findViewById(R.id.network_name);
        return name == null ? null : name.getText().toString();
    }
}
