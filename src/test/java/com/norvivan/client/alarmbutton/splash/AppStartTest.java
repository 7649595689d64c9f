package com.norvivan.client.alarmbutton.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddylist.BuddyListFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.host.AppLauncher;
import com.parse.ParseUser;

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
    private final AppLauncher host = new AppLauncher();

    /** The Parse SDK keeps its current user in statics, which the next test's "process" would otherwise inherit. */
    @After
    public void tearDown() throws Exception {
        host.buddy.powerOff();
        ParseUser.logOut();
        ParseEndPointConfig.setParseSessionToken(null);
    }

    @Test
    public void loggedOutStartShowsIntroAndLogin() throws Exception {
        host.powerOn();
        host.launch();
        host.runFor(1000, null);

        SplashActivity splash = (SplashActivity) host.current();
        assertTrue(splash.mPager.getAdapter().getCount() > 1);
        assertTrue(AppLauncher.visibleTexts(splash.mPager, new ArrayList<String>()).size() > 0);
        assertEquals(View.VISIBLE, splash.mLoginButton.getVisibility());
    }

    @Test
    public void loggedInStartLandsOnBuddyList() throws Exception {
        host.powerOn();
        AppLauncher.logIn(AppLauncher.signUp("Ann"));
        host.launch();
        host.runFor(15000, () -> host.current() instanceof MainActivity && buddyList() != null && buddyList().isVisible());

        assertTrue(host.current() instanceof MainActivity);
        Fragment shown = buddyList();
        assertTrue(shown instanceof BuddyListFragment);
        assertTrue(shown.getView().isShown());
    }

    private Fragment buddyList() {
        return ((MainActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }
}
