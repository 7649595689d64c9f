/*
 * Tests the buddy list's jobs through MainActivity and the BLE layer. They cover adding another
 * maker's buddy with its company welcome, releasing it, turning it off and on, link loss with
 * reconnection, the Bluetooth snackbar, and the settings screen of an older firmware. Each test
 * starts through BuddyJobsSupport and acts through taps, confirm dialogs and calls on the fake
 * device. It then waits for Realm rows, the fake device's state or backend records.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.alarmbutton.CircleJobsSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddysettings.BuddySettingsFragment;
import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.BuddyParentListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** The buddy list's jobs through MainActivity, BuddyListPresenter and the BLE layer, against the buddy and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class BuddyListJobsTest {
    private final BuddyJobsSupport s = new BuddyJobsSupport();

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    private BuddyParentListItem listItem() {
        // Null once the list entry for this address is gone, as it is after a release.
        return Realm.getDefaultInstance().where(BuddyParentListItem.class).equalTo("address", s.device.device.getAddress()).findFirst();
    }

    /** Another maker's buddy: its company (CompanyInfo) welcomes the user with its logo, title and message. */
    @Test
    public void searchAddsFoundBuddyOfAnotherMaker() throws Exception {
        String maker = BuddyJobsSupport.tag("Acme");
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        // A blank 40 by 20 PNG in memory, which the seed uploads as the company's welcome logo.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", logo);
        // The seed creates a CompanyInfo whose serviceName and title carry the maker tag, so the
        // welcome page can be matched to this test's company.
        s.start("Ann", id -> BuddyJobsSupport.create("CompanyInfo", "{\"serviceName\":\"" + maker + " Oy\",\"welcomeLogo\":"
                + BuddyJobsSupport.uploadFile("logo.png", logo.toByteArray()) + ",\"welcomeTitleDic\":{\"en\":\"Hello from " + maker
                + "\"},\"welcomeMessageDic\":{\"en\":\"Thanks for choosing us\"}}"));
        // Set before the buddy advertises, so the manufacturer read when it connects is the tag.
        s.device.manufacturer = maker;
        Buddy buddy = s.addBuddy();

        View page = s.shown().getView();
        s.await("company's welcome", () -> BuddyJobsSupport.shows(s.main(), "Hello from " + maker)
                && BuddyJobsSupport.shows(s.main(), "Thanks for choosing us"));
        // The 40 px wide logo is drawn at the screen's full width, so it is scaled up rather than
        // shown at its own size.
        assertEquals(s.main().getResources().getDisplayMetrics().widthPixels,
                ((ImageView) page.findViewById(R.id.welcome_logo)).getDrawable().getIntrinsicWidth()); // the logo, at full width
        String where = "{\"buddyId\":\"" + s.device.device.getAddress() + "\"}";
        assertEquals("3.1.00", buddy.getVersion());
        assertEquals(maker, buddy.getManufacturer());
        assertNotNull(listItem());
        // The BuddyInstallation row is written after pairing, with no step of the test waiting for
        // it, so it is polled for. Exactly one must exist for this address, and it must belong to
        // the user.
        s.await("installation", () -> BuddyJobsSupport.find("BuddyInstallation", where).size() == 1);
        assertEquals(s.userId(), BuddyJobsSupport.find("BuddyInstallation", where).get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void releaseRemovesBuddyAndPutsItToSleep() throws Exception {
        s.start("Ann", null);
        View row = s.addAndOpenRow();

        CircleJobsSupport.tap(row.findViewById(R.id.release_relative_buddy_list));
        // Release and turn-off both ask first, and nothing changes until the dialog is confirmed.
        BuddyJobsSupport.confirmDialog();

        // Both the Buddy and its list item must be gone from Realm. The device must be asleep, and
        // no buddy may stay selected.
        s.await("removed", () -> s.stored() == null && listItem() == null);
        assertTrue(s.device.asleep());
        assertNull(s.main().getSelectedBuddy());
    }

    @Test
    public void turnOffThenOnAgain() throws Exception {
        s.start("Ann", null);
        View row = s.addAndOpenRow();

        CircleJobsSupport.tap(row.findViewById(R.id.turnoff_relative_buddy_list));
        BuddyJobsSupport.confirmDialog();
        // Turned off means all three: the device sleeps, the stored status is SLEEP and the link
        // is down.
        s.await("turned off", () -> s.device.asleep() && s.stored().getStatus() == Buddy.SLEEP && !s.stored().isConnected());

        // The same button, on the freshly opened row, is expected to turn the buddy back on.
        CircleJobsSupport.tap(s.openRow().findViewById(R.id.turnoff_relative_buddy_list));
        BuddyJobsSupport.confirmDialog();
        s.device.press(FakeBuddyDevice.CLICK); // the user wakes the buddy with its button; it advertises again
        s.device.advertise();
        s.await("turned on", () -> s.stored().isConnected() && s.stored().getStatus() == Buddy.ACTIVE);
    }

    @Test
    public void linkLossShowsLostThenReconnects() throws Exception {
        s.start("Ann", null);
        s.addBuddy();

        // Unlike the last-seen test, the device still answers connection attempts, so the app
        // reconnects with no further step from the test.
        s.device.dropLink();
        s.await("lost", () -> s.stored().getStatus() == Buddy.LOST && !s.stored().isConnected());

        s.await("reconnected", () -> s.stored().isConnected() && s.stored().getStatus() == Buddy.ACTIVE);
    }

    @Test
    public void bluetoothSnackbarGoesWhenBluetoothIsTurnedOn() throws Exception {
        s.start("Ann", null);
        String turnOn = s.main().getString(R.string.add_buddy_text_3);
        // With Bluetooth off, tapping the search icon shows the turn-on snackbar.
        bluetooth(false);
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.imageView_search_buddy_list));
        s.await("snackbar", () -> BuddyJobsSupport.shows(s.main(), turnOn));

        bluetooth(true);
        // The state change alone, with no tap, must take the snackbar away.
        s.await("snackbar gone", () -> !BuddyJobsSupport.shows(s.main(), turnOn));
    }

    /** The user turns Bluetooth on or off: the adapter changes and the system tells the apps. */
    private void bluetooth(boolean on) {
        // Both steps are needed: the adapter state is what code reads, and the broadcast with
        // EXTRA_STATE is what receivers of ACTION_STATE_CHANGED get.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        s.main().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    @Test
    public void moreSettingsOfAnOlderBuddyOpenItsSettings() throws Exception {
        // Must be set before start, because start hands it to the new device. A 2.x firmware leads
        // to the older settings screen.
        s.firmware = "2.1.05";
        s.start("Ann", null);
        s.openSettings();

        assertTrue(s.shown() instanceof BuddySettingsFragment);
    }
}
