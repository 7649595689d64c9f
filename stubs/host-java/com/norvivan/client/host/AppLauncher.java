/*
 * Stands in for the Android host that starts the app: the manifest's application (Robolectric creates
 * BuddyApplication from it), then the launcher activity, with the main looper idled in real time, the activities
 * and services the app starts brought up as Android would, the buddy stand-in advertising and the backend
 * stand-in answering. At the end it prints the current activity with its visible texts and writes a PNG of it.
 * Run: bash stubs/parse-server/with-backend.sh mvn -B -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Options (system properties): launcher.loggedIn=true (a new user signed up on the backend), launcher.seconds
 * (how long the app runs, default 8), launcher.png (default target/launcher.png).
 */
package com.norvivan.client.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.parse.ParseUser;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddyBluetoothManager.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /** The five permissions SplashActivity counts, and the ones the BLE scan needs on SDK 35. */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> forResult = new HashSet<>();
    public FakeBuddyDevice buddy;

    public AppLauncher() {
        // A phone starts the app in a fresh process. Robolectric keeps statics between runs, and
        // ButterKnife's static tap guard stays shut when an earlier run ended right after a tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void run() throws Exception {
        powerOn();
        if (Boolean.getBoolean("launcher.loggedIn")) {
            logIn(signUp("Launcher"));
        }
        launch();
        runFor(Long.getLong("launcher.seconds", 8) * 1000, null);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.WARN) System.out.println("log: " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
        File png = screenshot(new File(System.getProperty("launcher.png", "target/launcher.png")));
        System.out.println(describe()); // after drawing: a pager moves its pages while it draws
        System.out.println("screenshot: " + png);
    }

    /** The phone as the user set it up: permissions granted, Bluetooth on, a buddy advertising nearby. */
    public void powerOn() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        buddy = new FakeBuddyDevice("C4:BE:84:00:00:01", "Connect BN1", -58);
        buddy.advertise();
    }

    /** A user signed up on the backend's REST API; returns the session token. */
    public static String signUp(String name) throws IOException {
        String email = name.toLowerCase() + "-" + UUID.randomUUID() + "@example.com";
        String body = "{\"username\":\"" + email + "\",\"email\":\"" + email + "\",\"password\":\"secret1\",\"name\":\"" + name + "\"}";
        Request request = new Request.Builder().url(ParseEndPointConfig.getServerUrl() + "users")
                .header("X-Parse-Application-Id", ParseEndPointConfig.getApplicationId())
                .header("X-Parse-Client-Key", ParseEndPointConfig.getClientKey())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) throw new IOException("sign-up: " + text);
            return new com.google.gson.JsonParser().parse(text).getAsJsonObject().get("sessionToken").getAsString();
        }
    }

    /** The session the Parse SDK keeps on the phone, and what BuddyApplication takes from it at start. */
    public static void logIn(String token) throws Exception {
        ParseUser.become(token);
        ParseEndPointConfig.setParseSessionToken(token);
    }

    /** Starts the manifest's launcher activity. */
    public void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Idles the main looper in real time for up to ms, following what the app starts, until done says so. */
    public void runFor(long ms, Callable<Boolean> done) throws Exception {
        long last = System.currentTimeMillis(), end = last + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
            last = now;
            follow();
            if (done != null && done.call()) return;
        }
    }

    /** Brings up the activities and services the app started, and returns from finished activities with their results. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity caller = current();
            ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            if (asked != null && asked.intent == next) {
                shadowOf(caller).getNextStartedActivityForResult();
            }
            start(next);
            if (asked != null && asked.intent == next) {
                forResult.add(current());
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            // A new service instance is built and created for every start, and its onStartCommand
            // always gets startId 1, whereas Android creates a running service once, calls only
            // onStartCommand for later starts with a rising startId, and stops services; here none
            // is ever stopped or destroyed.
            Robolectric.buildService(cls, next).create().startCommand(0, 1);
        }
        // Only the top activity is popped when it finishes, and never the last one left, whereas
        // Android destroys any activity that finishes, wherever it sits in the task.
        while (stack.size() > 1 && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            done.pause();
            back.restart();
            if (forResult.remove(done.get())) {
                shadowOf(back.get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            back.resume();
            done.stop().destroy();
            follow(); // what the activity returned to started in turn
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        // An intent with no component, or one naming another package, is dropped here, whereas
        // Android resolves implicit intents through intent filters and starts activities of other
        // apps.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("launcher: not an activity of the app, skipped: " + intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) previous.pause();
        // Intent flags and launch modes are not read, so every start pushes a new activity,
        // whereas Android may reuse or clear activities for singleTop, singleTask or
        // FLAG_ACTIVITY_CLEAR_TOP.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                stack.remove(previous);
            }
        }
    }

    /** The current activity, its fragments and the texts of its visible TextViews. */
    public String describe() {
        Activity activity = current();
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f != null && f.isVisible()) out.append("fragment: ").append(f.getClass().getSimpleName()).append('\n');
                }
            }
        }
        for (String text : visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
            out.append("text: ").append(text).append('\n');
        }
        return out.toString();
    }

    public static List<String> visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && onScreen(view)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Whether the view lies within its window (pages a pager keeps beside the shown one do not). */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return Rect.intersects(new Rect(0, 0, root.getWidth(), root.getHeight()),
                new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()));
    }

    /** Draws the current activity's window into a PNG. */
    public File screenshot(File png) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsoluteFile();
    }
}
