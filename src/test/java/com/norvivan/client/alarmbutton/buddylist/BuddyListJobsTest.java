package com.norvivan.client.alarmbutton.buddylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        return Realm.getDefaultInstance().where(BuddyParentListItem.class).equalTo("address", s.device.device.getAddress()).findFirst();
    }

    @Test
    public void searchAddsFoundBuddy() throws Exception {
        s.start("Ann", null);
        Buddy buddy = s.addBuddy();

        String where = "{\"buddyId\":\"" + s.device.device.getAddress() + "\"}";
        assertEquals("3.1.00", buddy.getVersion());
        assertNotNull(listItem());
        s.await("installation", () -> BuddyJobsSupport.find("BuddyInstallation", where).size() == 1);
        assertEquals(s.userId(), BuddyJobsSupport.find("BuddyInstallation", where).get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void releaseRemovesBuddyAndPutsItToSleep() throws Exception {
        s.start("Ann", null);
        View row = s.addAndOpenRow();

        s.clickInRow(row, R.id.release_relative_buddy_list);
        BuddyJobsSupport.confirmDialog();

        s.await("removed", () -> s.stored() == null && listItem() == null);
        assertTrue(s.device.asleep());
        assertNull(s.main().getSelectedBuddy());
    }

    @Test
    public void turnOffThenOnAgain() throws Exception {
        s.start("Ann", null);
        View row = s.addAndOpenRow();

        s.clickInRow(row, R.id.turnoff_relative_buddy_list);
        BuddyJobsSupport.confirmDialog();
        s.await("turned off", () -> s.device.asleep() && s.stored().getStatus() == Buddy.SLEEP && !s.stored().isConnected());

        s.clickInRow(s.openRow(), R.id.turnoff_relative_buddy_list);
        BuddyJobsSupport.confirmDialog();
        s.device.press(FakeBuddyDevice.CLICK); // the user wakes the buddy with its button; it advertises again
        s.device.advertise();
        s.await("turned on", () -> s.stored().isConnected() && s.stored().getStatus() == Buddy.ACTIVE);
    }

    @Test
    public void linkLossShowsLostWithLastSeenThenReconnects() throws Exception {
        s.start("Ann", null);
        s.addBuddy();
        long before = System.currentTimeMillis() / 1000L - 1;
        BuddyJobsSupport.moveTo(60.2055);

        s.device.dropLink();
        s.await("lost", () -> s.stored().getStatus() == Buddy.LOST && !s.stored().isConnected());
        BuddyJobsSupport.moveTo(60.3000); // the lost buddy stays where it was last seen
        assertEquals(60.2055, s.stored().getLatitude(), 1e-6);
        assertTrue(s.stored().getLastSeenAt() >= before - 128); // stored as a float (inventory 4.1 #21)

        s.await("reconnected", () -> s.stored().isConnected() && s.stored().getStatus() == Buddy.ACTIVE);
    }

    @Test
    public void moreSettingsOfAnOlderBuddyOpenItsSettings() throws Exception {
        s.firmware = "2.1.05";
        s.start("Ann", null);
        View row = s.addAndOpenRow();

        s.clickInRow(row, R.id.more_relative_buddy_list);
        s.await("settings", () -> s.content() instanceof BuddySettingsFragment);
    }
}
