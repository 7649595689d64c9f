package com.norvivan.client.alarmbutton.buddylist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.activity.ActivityFragment;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsFragment;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.Activity2Daily;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

import io.realm.Realm;

/** A 3.x buddy's firmware update and step counting, through the settings and activity screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class BuddyFirmwareStepsTest {
    private final BuddyJobsSupport s = new BuddyJobsSupport();
    private final byte[] image = new byte[32 * 16];

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    /** A newer firmware in the backend: a 16-byte OAD header (length in 4-byte words at bytes 6-7, start 0) and its image. */
    private void publishFirmware() throws Exception {
        new Random(7).nextBytes(image);
        byte[] header = new byte[16];
        header[6] = (byte) (image.length / 4);
        header[7] = (byte) (image.length / 4 >> 8);
        BuddyJobsSupport.create("Firmware", "{\"version\":\"3.2.00\",\"header\":" + BuddyJobsSupport.uploadFile("fw.hdr", header)
                + ",\"image\":" + BuddyJobsSupport.uploadFile("fw.bin", image) + "}");
    }

    private void openSettings() throws Exception {
        View row = s.addAndOpenRow();
        s.clickInRow(row, R.id.more_relative_buddy_list);
        s.await("settings", () -> s.content() instanceof Buddy2SettingsFragment);
    }

    @Test
    public void firmwareUpdateSendsTheWholeImage() throws Exception {
        s.start("Ann", id -> publishFirmware());
        openSettings();

        s.content().getView().findViewById(R.id.firmware_update).performClick();

        s.awaitLong("image received", () -> s.device.receivedImage().length == image.length);
        assertArrayEquals(image, s.device.receivedImage());
    }

    /** An update check that found nothing newer must not leave the button dead (inventory 4.1 #12). */
    @Test
    public void updateWorksAfterACheckThatFoundNothing() throws Exception {
        s.start("Ann", null);
        openSettings();
        View update = s.content().getView().findViewById(R.id.firmware_update);
        update.performClick();
        s.settle(1500);

        publishFirmware();
        update.performClick();

        s.awaitLong("image received", () -> s.device.receivedImage().length == image.length);
    }

    @Test
    public void enabledActivityShowsTodaysSteps() throws Exception {
        s.start("Ann", null);
        s.addBuddy();
        s.main().onCloseBuddyAddCongrat();
        s.main().clickedMenuItem = s.main().navigationView.getMenu().findItem(R.id.nav_activity); // as goMainView does
        s.main().onNavigationItemSelected(s.main().clickedMenuItem);
        s.await("activity screen", () -> s.content() instanceof ActivityFragment && s.content().getView() != null);

        // the ripple layout hands its click listener to its child, the button
        ((ViewGroup) s.content().getView().findViewById(R.id.activity_info_ripple)).getChildAt(0).performClick();
        s.await("activity enabled", () -> s.stored().getActivityEnabled());
        s.device.steps = 1234;

        s.awaitLong("today's steps shown", () -> BuddyJobsSupport.shows(s.main(), "1234"));
        assertEquals(1234, Realm.getDefaultInstance().where(Activity2Daily.class)
                .equalTo("buddyID", s.device.device.getAddress()).findFirst().getSteps());
    }
}
