package com.norvivan.client.alarmbutton.devicesettings;

import static com.norvivan.client.alarmbutton.GatewayJobsSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.norvivan.client.alarmbutton.GatewayJobsSupport;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The settings screen, safe networks and the support links, through the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class SettingsJobsTest {
    private final GatewayJobsSupport app = new GatewayJobsSupport();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void unitAndDoNotDisturbAreStored() throws Exception {
        View settings = openSettings();

        // MaterialRippleLayout hands its click listener to the view it wraps, the one the user touches.
        app.click(((ViewGroup) find(settings, R.id.ripple_imperial_unit)).getChildAt(0));
        app.click(find(settings, R.id.do_not_disturb_switch));

        assertEquals("imperial", app.main.getPreference("chosen_unit_system"));
        assertEquals("true", app.main.getPreference("do_not_disturb"));
        assertEquals(View.VISIBLE, find(settings, R.id.do_not_disturb_detail_layout).getVisibility());
        assertEquals("22:30", ((TextView) find(settings, R.id.device_setting_text_12)).getText().toString());
        assertEquals("7", app.main.getPreference("do_not_disturb_end_h"));
    }

    @Test
    public void quickAccessSwitchRemovesAndRestoresTheNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) app.main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(999));
        View settings = openSettings();

        app.click(find(settings, R.id.quick_access_switch));
        assertEquals("false", app.main.getPreference("quick_access_shortcut"));
        assertNull(shadowOf(notifications).getNotification(999));

        app.click(find(settings, R.id.quick_access_switch));
        assertNotNull(shadowOf(notifications).getNotification(999));
    }

    @Test
    public void mainViewAndDrawerItemsFollowTheSettings() throws Exception {
        View settings = openSettings();
        assertFalse(app.main.navigationView.getMenu().findItem(R.id.nav_gateway).isVisible());

        ((Spinner) find(settings, R.id.main_view_spinner)).setSelection(4);
        app.idle();
        app.click(find(settings, R.id.show_map_switch));

        assertEquals("Gateway", app.main.getPreference("main_view"));
        assertEquals("true", app.main.getPreference("show_gateway_view"));
        assertTrue(app.main.navigationView.getMenu().findItem(R.id.nav_gateway).isVisible());
        assertEquals("true", app.main.getPreference("hide_map_view"));
        assertFalse(app.main.navigationView.getMenu().findItem(R.id.nav_map).isVisible());
    }

    @Test
    public void currentWifiIsSavedAsSafeNetworkAndDeleted() throws Exception {
        connectWifi("Home");
        View safe = openSafeNetworks();

        app.click(find(safe, R.id.save_current_network));
        assertEquals(new HashSet<>(Arrays.asList("\"Home\"")), safeNetworks());
        assertTrue(app.main.isInsideSafeNetwork);
        app.waitUntil("the network row", () -> "1. Home".equals(networkRowText(safe)));

        app.click(find(find(safe, R.id.network_list), R.id.delete_network));
        assertTrue(safeNetworks().isEmpty());
        assertFalse(app.main.isInsideSafeNetwork);
    }

    @Test
    public void aSixthSafeNetworkIsRefused() throws Exception {
        connectWifi("Office");
        Set<String> five = new HashSet<>(Arrays.asList("\"a\"", "\"b\"", "\"c\"", "\"d\"", "\"e\""));
        app.main.getPreferences(Context.MODE_PRIVATE).edit().putStringSet("safe_networks", five).commit();
        View safe = openSafeNetworks();

        app.click(find(safe, R.id.save_current_network));
        app.idle();

        assertEquals(five, safeNetworks());
        assertEquals(app.main.getString(R.string.more_than_5), app.snackbarText());
    }

    @Test
    public void supportLinksOpenTheirPages() throws Exception {
        View support = openSupport();

        assertEquals(app.main.getString(R.string.help_desk_link), tap(support, R.id.help_center).getDataString());
        assertTrue(tap(support, R.id.norviVan_website).getDataString().startsWith("http://vendor.example/"));
        assertEquals("https://www.facebook.com/VendorPage/", tap(support, R.id.like_on_facebook).getDataString());
        Intent mail = tap(support, R.id.mail_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    @Config(qualifiers = "fi")
    public void userManualShowsThePdfOfTheLanguage() throws Exception {
        app.click(find(openSupport(), R.id.app_guide));
        app.waitUntil("the manual", () -> app.shown() instanceof UserManual && app.shown().isResumed());

        PDFView pdf = find(app.shown().getView(), R.id.user_manual_PdfView);
        assertEquals("manual_fi.pdf", pdf.getAssetName());
        app.main.getAssets().open(pdf.getAssetName()).close();
    }

    @Test
    public void endUserAgreementLoadsTheTerms() throws Exception {
        app.click(find(openSupport(), R.id.end_user_agreement));
        app.waitUntil("the agreement", () -> app.shown() instanceof EndUserAgreementFragment && app.shown().isResumed());

        WebView web = find(app.shown().getView(), R.id.end_user_agreement_WebView);
        assertEquals("https://www.alarmvendor.example/terms-of-use-1", shadowOf(web).getLastLoadedUrl());
    }

    private View openSettings() throws Exception {
        app.openDrawerItem(R.id.nav_setting);
        app.waitUntil("the settings", () -> app.shown() instanceof DeviceSettingFragment && app.shown().isResumed());
        app.idle();
        return app.shown().getView();
    }

    private View openSafeNetworks() throws Exception {
        app.click(find(openSettings(), R.id.button_modify_safe_network));
        app.waitUntil("the safe networks", () -> app.shown() instanceof SafeNetworkFragment && app.shown().isResumed());
        return app.shown().getView();
    }

    private View openSupport() throws Exception {
        app.openDrawerItem(R.id.nav_support);
        app.waitUntil("the support screen", () -> app.shown() instanceof CustomerSupportFragment && app.shown().isResumed());
        return app.shown().getView();
    }

    /** The activity the tap asked Android to start, taken before the launcher follows it. */
    private Intent tap(View screen, int id) throws Exception {
        assertTrue(find(screen, id).performClick());
        Intent started = shadowOf(app.main).getNextStartedActivity();
        app.idle();
        return started;
    }

    private void connectWifi(String ssid) {
        ConnectivityManager connectivity = (ConnectivityManager) app.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private Set<String> safeNetworks() {
        return app.main.getPreferences(Context.MODE_PRIVATE).getStringSet("safe_networks", null);
    }

    private static String networkRowText(View safe) {
        RecyclerView list = find(safe, R.id.network_list);
        TextView name = list.getChildCount() == 0 ? null : (TextView) find(list, R.id.network_name);
        return name == null ? null : name.getText().toString();
    }
}
