/*
 * Sets up the process-wide services once in onCreate: logging, the Parse SDK and its stored
 * session, Realm, the three Dagger components that screens fetch through the getters, and the
 * image loader. The image loader's configuration comes from a fourth component, built only to
 * inject this object. Static helpers tint a toolbar and format dates in the default locale and
 * time zone.
 */
package com.norvivan.client.alarmbutton.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norvivan.client.alarmbutton.di.AllComponent;
import com.norvivan.client.alarmbutton.di.AppModule;
import com.norvivan.client.alarmbutton.di.BleComponent;
import com.norvivan.client.alarmbutton.di.BleModule;
import com.norvivan.client.alarmbutton.di.DaggerAllComponent;
import com.norvivan.client.alarmbutton.di.DaggerAppComponent;
import com.norvivan.client.alarmbutton.di.DaggerBleComponent;
import com.norvivan.client.alarmbutton.di.DaggerNetComponent;
import com.norvivan.client.alarmbutton.di.NetComponent;
import com.norvivan.client.alarmbutton.di.NetModule;
import com.norvivan.client.alarmbutton.di.SharedBleModule;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import io.realm.Realm;

import timber.log.Timber;

/**
 * Builds the Dagger components once, and sets up Parse, Realm, the image loader and logging
 * before any screen starts.
 */
public class BuddyApplication extends Application {

    /**
     * True while MainActivity is between onResume and onPause.
     */
    private static boolean activityVisible;

    /**
     * Set by the AppComponent injection in onCreate and null before it.
     */
    @Inject
    ImageLoaderConfiguration imageLoaderConfiguration;

    private NetComponent mNetComponent;
    private BleComponent mBleComponent;
    private AllComponent mAllComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // A host run may create the application more than once in one process.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }

        // The SDK must be initialised before the ParseUser call below.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(ParseEndPointConfig.getApplicationId())
                .clientKey(ParseEndPointConfig.getClientKey())
                .server(ParseEndPointConfig.getServerUrl())
                .build());
        // A session kept by the Parse SDK from an earlier run is reused for the REST tasks.
        ParseUser currentUser = ParseUser.getCurrentUser();
        // With no stored session, the REST token is left untouched.
        if (currentUser != null) {
            ParseEndPointConfig.setParseSessionToken(currentUser.getSessionToken());
        }

        // Must run before any screen opens a Realm.
        Realm.init(this);

        // One module set for all components; the shared BLE module makes the splash screen and
        // the buddy list use the same BuddyBleImpl.
        AppModule appModule = new AppModule(this);
        NetModule netModule = new NetModule();
        BleModule bleModule = new SharedBleModule();

        // The same module instances go into the Net, Ble and All components, so whatever those
        // modules hold is built from the same objects in each of them.
        mNetComponent = DaggerNetComponent.builder().appModule(appModule).netModule(netModule).build();
        mBleComponent = DaggerBleComponent.builder().appModule(appModule).bleModule(bleModule).build();
        mAllComponent = DaggerAllComponent.builder().appModule(appModule).bleModule(bleModule).netModule(netModule).build();

        // Built only to inject imageLoaderConfiguration; the component is not kept.
        DaggerAppComponent.builder().appModule(appModule).build().inject(this);
        // The injection above must come first, or the configuration passed here would still be
        // unset.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    public NetComponent getNetComponent() {
        return mNetComponent;
    }

    public BleComponent getBleComponent() {
        return mBleComponent;
    }

    public AllComponent getAllComponent() {
        return mAllComponent;
    }

    /**
     * Static, so the flag is shared by the whole process and starts false in a new process.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Tints the title, subtitle, navigation and overflow icons and the icons of the action menu
     * items already laid out in the toolbar.
     */
    public static void colorizeToolbar(Toolbar toolbar, int color, Activity activity) {
        // SRC_ATOP keeps each icon's shape and alpha and paints the colour over it.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        // A toolbar with no navigation or overflow icon returns null for it, which is skipped.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(filter);
        }
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(filter);
        }

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) child;
                for (int j = 0; j < menuView.getChildCount(); j++) {
                    View item = menuView.getChildAt(j);
                    if (item instanceof ActionMenuItemView) {
                        // Each action item's icon is one of its four compound drawables; empty
                        // slots are null.
                        for (Drawable drawable : ((ActionMenuItemView) item).getCompoundDrawables()) {
                            if (drawable != null) {
                                drawable.setColorFilter(filter);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Date and time with a two-digit year, e.g. "05/03/17 14:30".
     */
    public static String getShortDate(long millis) {
        return getDate(millis, "dd/MM/yy HH:mm");
    }

    /**
     * Date without the year, e.g. "05/03 14:30".
     */
    public static String getEvenShortDate(long millis) {
        return getDate(millis, "dd/MM HH:mm");
    }

    /**
     * Only the day and month, e.g. "05/03".
     */
    public static String getShortestDate(long millis) {
        return getDate(millis, "dd/MM");
    }

    /**
     * Formats in the device's time zone.
     */
    public static String getDate(long millis, String pattern) {
        // A new formatter is made on each call, because SimpleDateFormat keeps mutable state and
        // one instance must not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
