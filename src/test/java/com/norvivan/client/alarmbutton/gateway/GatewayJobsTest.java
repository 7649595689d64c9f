/*
 * Exercises the gateway list, the add-gateway scan screen and the M-Bus meter screen, combining
 * three sources: Gateway records in the backend, GatewayRealm rows saved in the phone's Realm, and
 * FakeGateway objects that advertise over the shadowed Bluetooth stack. Each test seeds the
 * sources it needs, opens the screen from the drawer, and finds list rows by their MAC text
 * through row and addRow. The random MAC made for each test instance keys the backend queries in
 * where, so records left by other runs do not match. tearDown powers off any advertising gateways
 * and clears the scanner's camera code so neither carries into the next test.
 */
package com.norvivan.client.alarmbutton.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.addgateway.AddGatewayFragment;
import com.norvivan.client.alarmbutton.gateway_other_devices.GatewayOtherDevicesFragment;
import com.norvivan.client.ble.host.FakeGateway;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.GatewayRealm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

/** Gateways (GatewayFragment) and M-Bus meters (GatewayOtherDevicesFragment), with the backend stand-in up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class GatewayJobsTest {
    private final CircleJobsSupport app = new CircleJobsSupport();
    /**
     * Set only by twoGatewaysNearby; null in tests that advertise nothing, which tearDown checks
     * before powering off.
     */
    private FakeGateway gateway, offline;
    /**
     * Three random bytes as two-digit upper-case hex after the fixed prefix, e.g. 10, 171, 255
     * give B8:27:EB:0A:AB:FF. Locale.ROOT keeps the formatting the same under any device locale.
     */
    private final String mac = String.format(Locale.ROOT, "B8:27:EB:%02X:%02X:%02X",
            new Random().nextInt(256), new Random().nextInt(256), new Random().nextInt(256));

    @Before
    public void setUp() throws Exception {
        app.startLoggedIn("Gus");
    }

    @After
    public void tearDown() throws Exception {
        if (gateway != null) gateway.powerOff();
        if (offline != null) offline.powerOff();
        // Clears the scripted scan result so a later test's scanner does not return it.
        MaterialBarcodeScanner.setCameraCode(null);
        app.tearDown();
    }

    @Test
    public void savedGatewayShowsItsBackendInfoAndTheDetailDialogSavesToTheBackend() throws Exception {
        // The backend record exists before the phone saves the same MAC, so the list can show the
        // backend's name, address and label.
        CircleJobsSupport.create("Gateway", "{\"macAddress\":\"" + mac + "\",\"name\":\"Attic\",\"address\":\"Main St 1\","
                + "\"labelLocation\":\"Loft\",\"location\":{\"__type\":\"GeoPoint\",\"latitude\":60.2,\"longitude\":24.9}}");
        saveGatewayOnPhone();
        app.openDrawerItem(R.id.nav_gateway);
        app.await("the gateway's name from the backend", () -> "Attic".equals(text(R.id.gateway_name)));

        // Tapping the row opens the detail dialog for that gateway.
        CircleJobsSupport.tap(list().findViewById(R.id.gateway_row));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        app.settle(300); // the dialog's map reports the stored location a moment after it opens
        // The stored address is in the dialog before editing, so the dialog loaded the backend
        // record.
        assertEquals("Main St 1", ((EditText) dialog.findViewById(R.id.gateway_address)).getText().toString());
        ((EditText) dialog.findViewById(R.id.gateway_name)).setText("Cellar");
        ((EditText) dialog.findViewById(R.id.gateway_address)).setText("Main St 2");
        ((EditText) dialog.findViewById(R.id.gateway_label_location)).setText("Basement");
        // The positive button saves all three edited fields to the backend record found by MAC.
        CircleJobsSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));

        app.await("the new name in the backend", () -> "Cellar".equals(gateway().get("name").getAsString()));
        JsonObject saved = gateway();
        assertEquals("Main St 2", saved.get("address").getAsString());
        assertEquals("Basement", saved.get("labelLocation").getAsString());
        // The list reflects the saved name without being reopened.
        app.await("the list showing the new name", () -> "Cellar".equals(text(R.id.gateway_name)));
    }

    @Test
    public void unknownGatewayIsRegisteredAndRemovingItEmptiesTheList() throws Exception {
        // Saved only on the phone, with no backend record for this MAC.
        saveGatewayOnPhone();
        app.openDrawerItem(R.id.nav_gateway);
        app.await("the gateway row", () -> ("MAC: " + mac).equals(text(R.id.gateway_mac_address)));
        // Opening the list creates the single backend record for the MAC.
        app.await("the gateway registered in the backend", () -> CircleJobsSupport.find("Gateway", where()).size() == 1);

        // Removing the only gateway empties both the list and Realm.
        CircleJobsSupport.tap(list().findViewById(R.id.gateway_remove));

        app.await("the add-gateway hint", () -> app.shown().getView().findViewById(R.id.textview_addGateway).isShown());
        assertTrue(Realm.getDefaultInstance().where(GatewayRealm.class).findAll().isEmpty());
    }

    @Test
    public void twoGatewaysAddedOneRightAfterTheOtherAreBothListed() throws Exception {
        // The offline gateway's MAC is returned, while the online one uses the field mac.
        String offlineMac = twoGatewaysNearby();
        app.openDrawerItem(R.id.nav_gateway);
        app.await("the gateway screen", () -> app.shown() instanceof GatewayFragment && app.shown().isResumed());

        // Adds the online gateway through the add screen's scan result.
        addNearby(mac);
        app.await("the first gateway listed", () -> app.shown() instanceof GatewayFragment
                && "IP: 192.168.1.5".equals(text(row(mac), R.id.gateway_ip)));
        app.settle(2500); // the list restarts its scan 2 s after a change it shows
        addNearby(offlineMac);
        app.awaitLong("both gateways listed", () -> app.shown() instanceof GatewayFragment
                && "IP: 169.254.0.7".equals(text(row(offlineMac), R.id.gateway_ip)));
        app.settle(3000); // that restart is the sixth scan start within 30 s, which the library refuses
        app.awaitLong("the list scanning again when the library allows it",
                () -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        shadowOf(app.main()).clickMenuItem(R.id.add_gateway); // refused as well, until the next retry date
        app.awaitLong("the add screen showing both gateways nearby", () -> app.shown() instanceof AddGatewayFragment
                && addRow(mac) != null && addRow(offlineMac) != null);
        // The add screen shows the offline gateway's IP as well.
        assertEquals("IP: 169.254.0.7", text(addRow(offlineMac), R.id.gateway_ip));
        // Going back returns to the gateway list, which must then show both rows with their IPs.
        app.main().onBackPressed();
        app.awaitLong("both gateways listed with their IPs", () -> app.shown() instanceof GatewayFragment
                && "IP: 192.168.1.5".equals(text(row(mac), R.id.gateway_ip))
                && "IP: 169.254.0.7".equals(text(row(offlineMac), R.id.gateway_ip)));
        // The Wi-Fi name comes from the Office network given to the online FakeGateway.
        assertEquals("(Office)", text(row(mac), R.id.gateway_wifi));
        // Adding them one right after the other still stores two Realm rows.
        assertEquals(2, Realm.getDefaultInstance().where(GatewayRealm.class).findAll().size());
    }

    @Test
    public void twoGatewaysNearbyStayListedAndWifiSetupInfoAndRemoveTakeTheTappedOne() throws Exception {
        String offlineMac = twoGatewaysNearby();
        // The only network the Wi-Fi scan offers, so it is the first row in the network dialog.
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf((WifiManager) app.main().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(home));
        // A backend record for the online gateway only, so its info dialog can show the name.
        CircleJobsSupport.create("Gateway", "{\"macAddress\":\"" + mac + "\",\"name\":\"Attic\","
                + "\"location\":{\"__type\":\"GeoPoint\",\"latitude\":60.2,\"longitude\":24.9}}");
        saveGatewayOnPhone(mac);
        saveGatewayOnPhone(offlineMac);
        app.openDrawerItem(R.id.nav_gateway);
        app.await("both gateways seen nearby", () -> "IP: 192.168.1.5".equals(text(row(mac), R.id.gateway_ip))
                && "IP: 169.254.0.7".equals(text(row(offlineMac), R.id.gateway_ip)));
        // Each pass advances the main looper by 2 s and lets the app settle, keeping both rows
        // through repeated scans.
        for (int i = 0; i < 30; i++) { // a minute on the screen, each scan finding both again
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            app.settle(30);
        }

        // Config on the offline row, then its Wi-Fi setting, then the first network, then the
        // password.
        app.click(row(offlineMac).findViewById(R.id.gateway_config));
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.fragment_gateway_wifi_setting));
        MaterialDialog networks = (MaterialDialog) ShadowDialog.getLatestDialog();
        app.click(networks.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.wifi_password)).setText("correct horse battery");
        CircleJobsSupport.tap(password.getActionButton(DialogAction.POSITIVE));

        // The reboot question is a new dialog, not the password one, listing the chosen SSID.
        app.await("the reboot question", () -> ShadowDialog.getLatestDialog() != password
                && ShadowDialog.getLatestDialog().isShowing()
                && String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()).contains("- SSID: HomeNet"));
        // The credentials reached only the tapped gateway, and the untouched online gateway's ssid
        // stays empty.
        assertEquals("HomeNet", offline.ssid);
        assertEquals("correct horse battery", offline.password);
        CircleJobsSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Confirming reboots it once and it comes back on the new network.
        app.await("the gateway rebooted", () -> offline.reboots == 1);
        assertEquals("HomeNet", offline.runningSsid);
        assertEquals("", gateway.ssid);

        CircleJobsSupport.tap(row(mac).findViewById(R.id.gateway_row));
        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The online row opens its info dialog with the backend name; the negative button closes
        // it without saving.
        assertEquals("Attic", ((EditText) info.findViewById(R.id.gateway_name)).getText().toString());
        CircleJobsSupport.tap(info.getActionButton(DialogAction.NEGATIVE));

        CircleJobsSupport.tap(row(offlineMac).findViewById(R.id.gateway_remove));
        app.await("only the online gateway left", () -> row(offlineMac) == null && row(mac) != null);
        // Removing the offline row leaves one Realm row, the online gateway's.
        assertEquals(mac, Realm.getDefaultInstance().where(GatewayRealm.class).findAll().get(0).getGatewayMac());
    }

    @Test
    public void mBusMeterIsAddedRenamedAndUnlinked() throws Exception {
        app.openDrawerItem(R.id.nav_gateway);
        // The bottom navigation's guide item switches to the other-devices screen.
        app.main().onNavigationItemSelected(app.main().bottomNavigationView.getMenu().findItem(R.id.bottom_nav_guide));
        app.await("the other devices screen", () -> app.shown() instanceof GatewayOtherDevicesFragment && app.shown().isResumed());

        shadowOf(app.main()).clickMenuItem(R.id.add_gateway_other_devices);
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        app.settle(300); // the manufacturer, type and model spinners take their first entries on layout
        // The scanner is scripted to return this code, so the barcode button fills the meter id.
        MaterialBarcodeScanner.setCameraCode("12345678");
        app.click(add.findViewById(R.id.mBus_barcode));
        assertEquals("12345678", ((EditText) add.findViewById(R.id.mBus_id)).getText().toString());
        CircleJobsSupport.tap(add.getActionButton(DialogAction.POSITIVE));
        // The meter must be both in the backend and listed on screen before its owner is checked.
        app.await("the meter in the list", () -> "12345678".equals(meterField("mBusId")) && list() != null
                && list().findViewById(R.id.buddy_row) != null);
        // The stored meter is tied to the signed-in user.
        assertEquals(app.userId(), meter().getAsJsonObject("user").get("objectId").getAsString());

        CircleJobsSupport.tap(list().findViewById(R.id.buddy_row));
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The rename dialog is given time to lay out before its name field is edited.
        app.settle(300);
        ((EditText) rename.findViewById(R.id.device_name)).setText("Kitchen water");
        CircleJobsSupport.tap(rename.getActionButton(DialogAction.POSITIVE));
        app.await("the new name in the backend", () -> "Kitchen water".equals(meterField("name")));

        app.await("the renamed row", () -> "Kitchen water".equals(text(R.id.buddy_name)));
        CircleJobsSupport.tap(list().findViewById(R.id.buddy_remove));
        // Unlinking removes every MBus record pointing at the user.
        app.await("the meter unlinked in the backend", () -> meters().size() == 0);
    }

    /** An online gateway (mac, 192.168.1.5) and an offline one (169.254.0.7) advertising; returns the offline one's MAC. */
    private String twoGatewaysNearby() {
        gateway = new FakeGateway(mac, "Office", "192168001005");
        gateway.advertise();
        // Only the prefix changes, so the two MACs differ but share their random tail, e.g.
        // B8:27:EB:0A:AB:FF becomes B8:27:EC:0A:AB:FF.
        String offlineMac = mac.replace("B8:27:EB", "B8:27:EC");
        offline = new FakeGateway(offlineMac, "Setup", "169254000007");
        offline.advertise();
        return offlineMac;
    }

    private void saveGatewayOnPhone() {
        saveGatewayOnPhone(mac);
    }

    private void saveGatewayOnPhone(String mac) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealmOrUpdate replaces a row with the same key, so saving one MAC twice leaves one
        // row.
        realm.copyToRealmOrUpdate(new GatewayRealm(mac));
        realm.commitTransaction();
    }

    private View list() {
        View root = app.shown().getView();
        View list = root.findViewById(R.id.gateway_list);
        // The gateway screen has gateway_list, and the meter screen has mbus_list instead.
        return list != null ? list : root.findViewById(R.id.mbus_list);
    }

    private String text(int id) {
        View list = list();
        // Reads the first matching view in the list; null while the list or the view is absent, so
        // awaits keep polling.
        TextView view = list == null ? null : (TextView) list.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The list's row showing this gateway's MAC. */
    private View row(String mac) {
        return row(list(), R.id.gateway_mac_address, mac);
    }

    private static View row(View list, int macId, String mac) {
        // Only direct children are checked; null if no row shows "MAC: " followed by this MAC.
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (("MAC: " + mac).equals(text(rows.getChildAt(i), macId))) return rows.getChildAt(i);
        }
        return null;
    }

    /** Add gateway from the menu, and the add button of the row that the scan finds for this MAC. */
    private void addNearby(String mac) throws Exception {
        shadowOf(app.main()).clickMenuItem(R.id.add_gateway);
        // The screen's scan must list this MAC before its add button can be tapped.
        app.awaitLong("the gateway found nearby", () -> app.shown() instanceof AddGatewayFragment && addRow(mac) != null);
        app.click(addRow(mac).findViewById(R.id.gateway_add));
    }

    /** The add screen's row showing this gateway's MAC. */
    private View addRow(String mac) {
        // On the add screen the MAC is shown in the gateway_address view, not in the MAC view that
        // list rows use.
        return row(app.shown().getView().findViewById(R.id.add_gateway_list), R.id.gateway_address, mac);
    }

    private static String text(View in, int id) {
        TextView view = in == null ? null : (TextView) in.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private String where() {
        return "{\"macAddress\":\"" + mac + "\"}";
    }

    private JsonObject gateway() throws Exception {
        return CircleJobsSupport.find("Gateway", where()).get(0).getAsJsonObject();
    }

    private JsonArray meters() throws Exception {
        return CircleJobsSupport.find("MBus", "{\"user\":" + CircleJobsSupport.pointer("_User", app.userId()) + "}");
    }

    private JsonObject meter() throws Exception {
        return meters().get(0).getAsJsonObject();
    }

    private String meterField(String field) throws Exception {
        JsonArray all = meters();
        // Null when the user has no meter yet or the field is absent, so await conditions can poll
        // without throwing.
        return all.size() == 0 || !all.get(0).getAsJsonObject().has(field) ? null : all.get(0).getAsJsonObject().get(field).getAsString();
    }
}
