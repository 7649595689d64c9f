/*
 * First screen of the app: it loops a splash video from the assets on a SurfaceView, auto-scrolls
 * three intro text pages and shows the login button only once five runtime permissions are
 * granted. A logged-in user is sent straight to MainActivity, carrying the from_boot extra along.
 * Otherwise the cached Realm entities of a previous user are deleted. onResume and the return from
 * the app settings screen both count the granted permissions to choose between asking again,
 * showing a settings snackbar or showing login. A successful login links the Parse installation to
 * the user before MainActivity opens.
 */
package com.norvivan.client.alarmbutton.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.login.activity.LoginActivity;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.ble.BuddyBleImpl;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.BuddyParentListItem;
import com.norvivan.client.data.entity.CompanyInfoRealm;
import com.norvivan.client.data.entity.GatewayRealm;
import com.norvivan.client.data.net.CloudImpl;
import com.intrusoft.indicator.Flare;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import io.realm.Realm;

import java.io.IOException;

import javax.inject.Inject;

public class SplashActivity extends FragmentActivity{
    @InjectView(R.id.button_splash_login)
    Button mLoginButton;
    @InjectView(R.id.splash_video)
    SurfaceView splash_video;
    // The pager widget, which handles animation and allows swiping horizontally to access previous
    // and next steps.
    @InjectView(R.id.pager)
    AutoScrollViewPager mPager;
    /**
     * Holder of splash_video, set in onCreate and handed to each new MediaPlayer so its frames
     * render on this surface.
     */
    SurfaceHolder splash_video_holder;
    /**
     * Null whenever no player exists: play creates it, stop releases it and nulls it, and the
     * surface callback uses the null check to choose between a fresh start and a replay.
     */
    MediaPlayer mediaPlayer = null;

    // The pager adapter, which provides the pages to the view pager widget.
    private PagerAdapter mPagerAdapter;
    @InjectView(R.id.indicator)
    Flare mIndicator;
    private static final String TAG = SplashActivity.class.getName();

    /**
     * Number of permissions that countCheckedPermission checks; the login button becomes visible
     * only when the granted count reaches this value.
     */
    public static final int TOTAL_DANGEROUS_PERMISSION = 5;

    /**
     * Last snackbar built by createSnackbar; it is null until the first one, and each call
     * replaces the reference.
     */
    Snackbar snackbar;

    boolean isPause;

    /**
     * Request code for the system app-settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_APP_SETTINGS = 168;

    /**
     * Filled by the BLE component injection in onCreate, so it is null before that call.
     */
    @Inject
    BuddyBleImpl mBuddyBle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the layout
        setContentView(R.layout.activity_splash);
        // Must follow setContentView so the ids resolve in the inflated layout; the font change on
        // the next line relies on mLoginButton being injected here.
        ButterKnife.inject(this);
        FontHelper.initialize(this);

        FontHelper.changeFontToGothic(mLoginButton, 0);
        ((BuddyApplication)getApplication()).getBleComponent().inject(this);

        // Depends on the component injection just above having set mBuddyBle; moving this call
        // earlier would dereference null.
        mBuddyBle.stopBuddySearch();
        if (CloudImpl.isUserLoggedIn()) { //skip login activity if user is logged in
            boolean from_boot= false;
            // Extras are absent on a normal launch, so from_boot stays false; a missing key inside
            // present extras also reads as false.
            if (getIntent().getExtras()!=null){
                from_boot = getIntent().getExtras().getBoolean("from_boot");
            }
            Intent i = new Intent(this, MainActivity.class);
            Bundle data  = new Bundle();
            data.putBoolean("from_boot", from_boot);
            i.putExtras(data);
            Log.i(TAG, "onCreate SplashActivity: from_boot:"+from_boot);
            startActivity(i);
            // finish removes the splash from the back stack, so Back from MainActivity does not
            // return here; the video and pager setup below still runs in this call.
            finish();

        } else {
            // Runs only for logged-out users: the four cached entity tables are cleared in one
            // transaction so a previous account's data is not reused. Any exception is logged and
            // the splash continues.
            if (Realm.getDefaultInstance() != null){
                try{
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.delete(Buddy.class);
                    realm.delete(BuddyParentListItem.class);
                    realm.delete(CompanyInfoRealm.class);
                    realm.delete(GatewayRealm.class);
                    realm.commitTransaction();
                    realm.close();
                }catch (Exception e){
                    Log.v("TEST", "Cannot remove realm default-file");
                    e.printStackTrace();
                }
            }
        }

        splash_video_holder = splash_video.getHolder();
        // Playback follows the surface lifecycle. Destroying the surface releases the player
        // through stop, so the next surfaceCreated finds mediaPlayer null and builds a new one
        // from the asset. A surface created while a player still exists only replays it.
        splash_video_holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                stop();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if(mediaPlayer != null)
                    replay();
                else
                    play("splash_screen.m4v");


            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

            }
        });
        // Instantiate the PagerAdapter and attach it to the ViewPager.
        mPagerAdapter = new SplashIntroTextPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setUpWithViewPager(mPager);
        mPager.setOffscreenPageLimit(0);
        // Pages advance every 3000 ms, and each slide animation is stretched to four times its
        // normal duration.
        mPager.setInterval(3000);
        mPager.setScrollDurationFactor(4.0);
        mPager.startAutoScroll();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Three-way choice on the granted count. At 0 the login button is hidden and the system is
        // asked again. From 1 to 4 the login button is hidden and the settings snackbar is shown.
        // At 5 any snackbar is dismissed and login is shown. Example: location granted but storage
        // and camera denied gives 2, so the snackbar path runs.
        int countPermission = countCheckedPermission(this);
        Log.i(TAG, "SplashActivity onResume: countPermission:"+countPermission);
        if (countPermission <= 0){
            if (snackbar!=null)
                if (snackbar.isShown())
                    snackbar.dismiss();
            mLoginButton.setVisibility(View.GONE);
            // When the system permission dialog closes, the activity resumes and this check runs
            // again with the new count.
            requestPermission(this);
        } else if (countPermission < TOTAL_DANGEROUS_PERMISSION){
            mLoginButton.setVisibility(View.GONE);
            // Each pass through this branch builds and shows a new snackbar.
            createSnackbar();
        } else {
            if (snackbar!=null)
                if (snackbar.isShown())
                    snackbar.dismiss();
            mLoginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Only the LoginActivity result and the app-settings result are handled here; other
            // request codes fall through untouched.
            case LOGIN_REQUEST:
                switch (resultCode) {
                    case RESULT_OK:
                        // Links this device's Parse installation to the logged-in user. The save
                        // runs in the background while the activity moves on, so its outcome is
                        // only logged.
                        ParseInstallation.getCurrentInstallation().put("user", ParseUser.getCurrentUser());
                        ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.i("Parse", "Installation saved successfully");
                                } else {
                                    Log.i(TAG, "Parse Installation failed to save: " + e.getMessage());
                                    // An invalid session token, detected by its error code or by
                                    // its message prefix, sets the shared CloudImpl.mustLogOut
                                    // flag.
                                    if (e.getCode() == ParseException.INVALID_SESSION_TOKEN || e.getMessage().startsWith("invalid session token")){
                                        CloudImpl.mustLogOut = true;
                                    }
                                }
                            }
                        });
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                        break;
                    default:
                        // Any non-OK result, such as backing out of login, restarts the splash
                        // video from the beginning; replay does nothing if the player has already
                        // been released.
                        replay(); //play splash video again when back
                        break;
                }
                break;
            case REQUEST_APP_SETTINGS:
                // Same permission decision as onResume, run again when the user comes back from
                // the app settings screen.
                int countPermission = countCheckedPermission(this);
                Log.i(TAG, "SplashActivity onResultActivity: countPermission:" + countPermission);
                if (countPermission <= 0) {
                    if (snackbar != null)
                        if (snackbar.isShown())
                            snackbar.dismiss();
                    mLoginButton.setVisibility(View.GONE);
                    requestPermission(this);
                } else if (countPermission < TOTAL_DANGEROUS_PERMISSION) {
                    mLoginButton.setVisibility(View.GONE);
                    createSnackbar();
                } else {
                    if (snackbar != null)
                        if (snackbar.isShown())
                            snackbar.dismiss();
                    mLoginButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Request code for LoginActivity; a RESULT_OK for it sends the user on to MainActivity.
     */
    private static final int LOGIN_REQUEST = 0;

    @SuppressWarnings("unused")
    @OnClick(R.id.button_splash_login)
    public void goToLogin() {
        final Intent intent = new Intent(this, LoginActivity.class);
        // Started for a result so that onActivityResult can react to a successful or cancelled
        // login.
        startActivityForResult(intent, LOGIN_REQUEST);
    }

    /**
     * Builds a player for the named asset on the splash surface and makes it loop by replaying on
     * completion. It prepares synchronously and then starts. If the asset cannot be opened or
     * prepared, the IOException path calls stop, which leaves mediaPlayer null.
     */
    protected void play(String name) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(splash_video_holder);
            // The name is a path inside the app's assets; the descriptor's offset and length
            // select that file's bytes within the package.
            AssetFileDescriptor afd = getAssets().openFd(name);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());

            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // The parameter here shadows the field, but replay reads the field, so
                            // nothing happens once stop has set it to null.
                            if (mediaPlayer != null)
                                replay();
                        }
                    });
            // prepare blocks until the source is ready and has to run before start.
            mediaPlayer.prepare();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            ViewGroup.LayoutParams params = splash_video.getLayoutParams();
            mediaPlayer.start();
            isPause = false;
        } catch (IOException e) {

            stop();
            e.printStackTrace();
        }
    }

    /**
     * Rewinds the existing player and starts it again; does nothing when no player exists.
     */
    private void replay() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Releases the player and clears the field so that play creates a new one the next time the
     * surface appears; later calls do nothing while the field is null.
     */
    protected void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Counts how many of five permissions are granted: coarse location, fine location, external
     * storage write, external storage read and camera. The result runs from 0 to 5 and callers
     * compare it with TOTAL_DANGEROUS_PERMISSION.
     */
    public static int countCheckedPermission(Activity activity){
        int result1 = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int result3 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result5 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int count = 0;
        if (result1 == PackageManager.PERMISSION_GRANTED)
            count++;
        if (result2 == PackageManager.PERMISSION_GRANTED)
            count++;
        if (result3 == PackageManager.PERMISSION_GRANTED)
            count++;
        if (result4 == PackageManager.PERMISSION_GRANTED)
            count++;
        if (result5 == PackageManager.PERMISSION_GRANTED)
            count++;
        return count;
    }

    public static void requestPermission(final Activity activity){
        // The toast and the delayed request are used only when a rationale should be shown for
        // every one of the five permissions. If any one returns false, the request is made at
        // once. In the delayed case, after 3500 ms the same five permissions are requested with
        // request code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
            Toast.makeText(activity, activity.getString(R.string.request_permission_instruction), Toast.LENGTH_LONG).show();
            // A Handler created this way binds to the calling thread's looper, so this method must
            // be called from a thread that has one, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            1);
                }
            }, 3500);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1);
        }
    }

    /**
     * The snackbar is anchored to the video surface, and LENGTH_INDEFINITE keeps it visible until
     * it is dismissed. Its action dismisses it and opens the app's system settings page.
     */
    public void createSnackbar(){
        // Create the Snackbar
        View fragmentContent = findViewById(R.id.splash_video);
        snackbar = Snackbar
                .make(fragmentContent, getResources().getString(R.string.request_permission_instruction), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.norvivanGreen))
                .setAction(getResources().getString(R.string.setting), view -> {
                    //remove snackbar
                    snackbar.dismiss();
                    //direct user to app setting
                    goToPermissionSetting();
                });

        // Changing message text color
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // The message view is found through the support library's snackbar_text id so its text can
        // be colored white.
        textView.setTextColor(getResources().getColor(R.color.white));

        // Showing the Snackbar
        snackbar.show();
    }

    /**
     * Opens this app's details page in system settings. onActivityResult handles
     * REQUEST_APP_SETTINGS by running the permission check again.
     */
    public void goToPermissionSetting(){
        final Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
    }


}
