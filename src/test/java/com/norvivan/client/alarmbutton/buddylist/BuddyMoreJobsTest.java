/*
 * Runs the buddy's less common jobs through the running app under Robolectric and checks them on
 * the fake device, in the stored Buddy and in the backend's records. Each test begins with start
 * on the BuddyJobsSupport helper, most then open the buddy's settings, and all wait on state with
 * await rather than assuming it is ready. Sound playback is observed through a media info provider
 * that notes each played source in the played list, and map markers are read by reflection from
 * the shown fragment. The helper's tearDown runs after every test.
 */
package com.norvivan.client.alarmbutton.buddylist;

import com.norvivan.client.alarmbutton.CircleJobsSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2IconFragment;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsFragment;
import com.norvivan.client.alarmbutton.lastseen.BuddyLastSeenFragment;
import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.Buddy;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The buddy's icon, firmware update, last-seen screen, double and multiple presses and safe Wi-Fi networks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class BuddyMoreJobsTest {
    private final BuddyJobsSupport s = new BuddyJobsSupport();
    /**
     * Sources noted as their sounds start; a copy-on-write list, so reading it while an entry is
     * added never throws ConcurrentModificationException.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    /** A finger's tap on the grid's cell at this position. */
    private static void tap(RecyclerView grid, int position) {
        // Returns null until the grid has laid out that position, so callers wait for it first.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // The cell's centre in the grid's own coordinates, where dispatchTouchEvent expects them.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long at = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up at the same point 50 ms apart, so the grid's touch handling sees a tap
        // rather than a drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedIconIsStoredOnTheBuddy() throws Exception {
        s.start("Ann", null);
        s.openSettings();

        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.buddy_setting_2_icon));
        s.await("icon grid", () -> s.shown() instanceof Buddy2IconFragment && s.shown().getView() != null);
        RecyclerView grid = (RecyclerView) s.shown().getView().findViewById(R.id.recyclerView_image_icon);
        // The tap needs the fourth cell laid out; the adapter fills the grid after the fragment is
        // shown.
        s.await("icons shown", () -> grid.getLayoutManager().findViewByPosition(3) != null);
        tap(grid, 3); // the fourth icon, the car
        // Leaving the icon screen is what hands the pick back to the settings screen and stores
        // it.
        s.main().onBackPressed();

        s.await("icon stored", () -> s.shown() instanceof Buddy2SettingsFragment
                && s.stored().getNonBrandIcon() == R.drawable.buddy_icon_car);
    }

    /**
     * An update check that found nothing newer must not leave the update dead. The settings
     * screen keeps its update button hidden (Buddy2SettingsPresenter.setFirmware), so no tap reaches it: the
     * update runs from the button's handler.
     */
    @Test
    public void firmwareUpdateSendsTheWholeImageAfterACheckThatFoundNothing() throws Exception {
        s.start("Ann", null);
        s.openSettings();
        Buddy2SettingsFragment settings = (Buddy2SettingsFragment) s.shown();
        // No firmware record exists yet, so this first check finds nothing newer; the wait lets it
        // finish before the record is made.
        settings.updateFirmware();
        s.settle(1500);

        // A newer firmware: a 16-byte OAD header (length in 4-byte words at bytes 6-7, start 0) and its image.
        byte[] image = new byte[32 * 16], header = new byte[16];
        // A fixed seed gives the same 512 bytes on every run.
        new Random(7).nextBytes(image);
        // The length in words, little-endian: 512 / 4 = 128, so byte 6 holds 128 (stored as -128)
        // and byte 7 holds 128 >> 8 = 0.
        header[6] = (byte) (image.length / 4);
        header[7] = (byte) (image.length / 4 >> 8);
        BuddyJobsSupport.create("Firmware", "{\"version\":\"3.2.00\",\"header\":" + BuddyJobsSupport.uploadFile("fw.hdr", header)
                + ",\"image\":" + BuddyJobsSupport.uploadFile("fw.bin", image) + "}");
        settings.updateFirmware();

        // Waits only for the length, then compares every byte, so a short or reordered transfer
        // still fails.
        s.awaitLong("image received", () -> s.device.receivedImage().length == image.length);
        assertArrayEquals(image, s.device.receivedImage());
    }

    @Test
    public void lostBuddyShowsWhereItWasLastSeen() throws Exception {
        s.start("Ann", null);
        s.addBuddy();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.button_congrat_close));
        // One second earlier so a time stamp taken in the same second still passes.
        long before = System.currentTimeMillis() / 1000L - 1;
        BuddyJobsSupport.moveTo(60.2055);
        // Every later connection attempt goes unanswered, so the buddy stays disconnected and
        // turns LOST.
        shadowOf(s.device.device).setGattConnectionInterceptor(gatt -> { }); // out of range: nothing answers
        s.device.dropLink();
        s.await("lost", () -> !s.stored().isConnected() && s.stored().getStatus() == Buddy.LOST);
        BuddyJobsSupport.moveTo(60.1699); // the lost buddy stays where it was last seen
        // Unix seconds lie between 2^30 and 2^31, where floats are 128 apart, so the stored time
        // can read up to 128 s low.
        assertTrue(s.stored().getLastSeenAt() >= before - 128); // stored as a float

        CircleJobsSupport.tap(s.openRow().findViewById(R.id.findbuddy_relative_buddy_list));

        s.await("last seen", () -> s.shown() instanceof BuddyLastSeenFragment && markers().size() == 1);
        assertEquals(60.2055, markers().get(0).getPosition().latitude, 1e-6);
        TextView when = (TextView) s.shown().getView().findViewById(R.id.last_seen_datetime);
        // The stored seconds times 1000 give the milliseconds getShortDate takes.
        assertEquals(s.main().getString(R.string.at_time) + " " + BuddyApplication.getShortDate((long) s.stored().getLastSeenAt() * 1000L),
                when.getText().toString());

        View route = s.shown().getView().findViewById(R.id.route_textView_layout);
        CircleJobsSupport.tap(((ViewGroup) route).getChildAt(0));
        s.await("the walking route", () -> BuddyJobsSupport.shows(s.main(), "(" + s.main().getString(R.string.walking_distance)
                + ": 4" + s.main().getString(R.string.distanceMetric) + ")")); // 3959 m along the meridian
        assertEquals(60.1699, markers().get(1).getPosition().latitude, 1e-6); // the route starts at the phone

        CircleJobsSupport.tap(((ViewGroup) s.shown().getView().findViewById(R.id.gotoMap_textView_layout)).getChildAt(0));
        // The intent the last-seen screen started, recorded by the shadow rather than opened.
        Intent maps = shadowOf(s.main()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertTrue(maps.getData().toString(), maps.getData().toString().contains("daddr=60.205500,24.938400"));

        // The route asked for again, and the screen closed before it comes.
        CircleJobsSupport.tap(((ViewGroup) route).getChildAt(0));
        CircleJobsSupport.tap(((ViewGroup) route).getChildAt(0));
        // Closes the screen at once, while both route requests may still be pending.
        s.main().getSupportFragmentManager().popBackStackImmediate();
        // Passes only if any late reply arriving after the screen closed does not crash the app.
        s.settleWithoutCrash(500);
    }

    private List<Marker> markers() {
        // Reads the fragment's private fields; before the map exists an empty list is returned, so
        // await can poll without a null check.
        Object map = ReflectionHelpers.getField(s.shown(), "map");
        return map == null ? Collections.<Marker>emptyList() : ReflectionHelpers.<List<Marker>>getField(map, "markers");
    }

    @Test
    public void doublePressSharesLocationAndMultiplePressFindsThePhone() throws Exception {
        // the phone's sounds: each one, once it plays, noted by its source
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Every sound lasts 5000 ms, and 1 ms into playback its source is added to played.
            ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(5000, 0);
            sound.scheduleEventAtOffset(1, (player, shadow) -> played.add(source));
            return sound;
        });
        // The second argument makes a circle for the new user, so the buddy has a circle to share
        // into.
        s.start("Ann", id -> BuddyJobsSupport.newCircle("Family", id));
        s.openSettings();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.buddy_setting_2_share_location_1));
        // The current circle and the stored share choice must both be set before the double press,
        // or it has nowhere to send.
        s.await("sending circle known", () -> s.main().getCurrentCircle() != null && s.stored().getTriggerShareLocation() == 1);

        s.device.press(FakeBuddyDevice.DOUBLE_PRESS);
        String logs = "{\"user\":" + BuddyJobsSupport.pointer("_User", s.userId()) + "}";
        s.await("location shared", () -> BuddyJobsSupport.find("LogRecord", logs).size() == 1);
        // Status 0 is the value the shared location is expected to carry.
        assertEquals(0, BuddyJobsSupport.find("LogRecord", logs).get(0).getAsJsonObject().get("status").getAsInt());

        ((AudioManager) s.main().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0); // the ringer is not silent
        // Press code 12 is expected to start the find-phone alarm, not another share.
        s.device.press(12);
        s.await("find-phone alarm playing", () -> played.contains(DataSource.toDataSource(s.main(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))));
        // Still one record: the find-phone press adds no log record.
        assertEquals(1, BuddyJobsSupport.find("LogRecord", logs).size());
    }

    @Test
    public void safeWifiSilencesTheBuddyWhenItDisconnects() throws Exception {
        s.start("Ann", null);
        s.openSettings();
        CircleJobsSupport.tap(s.shown().getView().findViewById(R.id.buddy_setting_2_buddy_sound_disconnected_switch));
        // The device's setting in slot 1 must reach this value before the safe network is stored.
        s.await("disconnected sound on", () -> Integer.valueOf(0x25).equals(s.device.settings.get(1)));
        // Kept in the activity's private preferences with its quotes, matching how the connected
        // network's name is read.
        s.main().getPreferences(Context.MODE_PRIVATE).edit().putStringSet("safe_networks", Collections.singleton("\"Home\"")).commit();

        s.wifi("Home"); // WifiInfo reports it quoted, as the safe network list keeps it
        s.await("silenced at home", () -> Integer.valueOf(0x01).equals(s.device.settings.get(1)));

        // No network: the phone leaves the safe network, so the buddy's sound setting must come
        // back.
        s.wifi(null);
        s.await("sound on again", () -> Integer.valueOf(0x25).equals(s.device.settings.get(1)));
    }
}
