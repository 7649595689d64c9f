/*
 * Starts the app through the host launcher in both login states and checks the first screen: the
 * splash intro, with a pager of several pages and a visible login button when logged out, and the
 * shown buddy list when logged in.
 */
package com.norvivan.client.alarmbutton.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvivan.client.alarmbutton.CircleJobsSupport;
import com.norvivan.client.alarmbutton.buddylist.BuddyListFragment;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.host.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The app's start through BuddyApplication and SplashActivity, as the host launcher runs it (backend up). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class)
public class AppStartTest {
    private final CircleJobsSupport s = new CircleJobsSupport();

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    @Test
    public void loggedOutStartShowsIntroAndLogin() throws Exception {
        // Power on first, then launch; the splash is inspected only after the settle, taken from
        // the host's current activity.
        s.host.powerOn();
        s.host.launch();
        s.settle(1000);

        SplashActivity splash = (SplashActivity) s.host.current();
        // More than one page and at least one visible text show that the intro has content, not
        // just an empty pager.
        assertTrue(splash.mPager.getAdapter().getCount() > 1);
        // visibleTexts fills the list it is given; only the size is checked, so the test does not
        // depend on the wording.
        assertTrue(AppLauncher.visibleTexts(splash.mPager, new ArrayList<String>()).size() > 0);
        assertEquals(View.VISIBLE, splash.mLoginButton.getVisibility());
    }

    @Test
    public void loggedInStartLandsOnBuddyList() throws Exception {
        s.startLoggedIn("Ann");

        assertTrue(s.shown() instanceof BuddyListFragment);
        // A fragment can be the one shown while its view is hidden; isShown also requires the view
        // and all its parents to be visible.
        assertTrue(s.shown().getView().isShown());
    }
}
