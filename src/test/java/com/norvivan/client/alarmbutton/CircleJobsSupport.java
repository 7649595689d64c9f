package com.norvivan.client.alarmbutton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.host.AppLauncher;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Shared by the job tests: the app started logged in, screens opened as the app opens them, waits, REST with the master key. */
public class CircleJobsSupport {
    public final AppLauncher host = new AppLauncher();
    /** The logged-in user: objectId, sessionToken, email. */
    public JsonObject user;

    public CircleJobsSupport() {
        // The screens of the test before were never destroyed: a new event bus keeps its events from them.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Starts the app as a freshly signed-up user and waits for MainActivity's first screen. */
    public MainActivity startLoggedIn(String name) throws Exception {
        signIn(name);
        return launch();
    }

    /** The phone powered on with a freshly signed-up user logged in; the app is not started yet. */
    public String signIn(String name) throws Exception {
        host.powerOn();
        user = newUser(name);
        AppLauncher.logIn(user.get("sessionToken").getAsString());
        return userId();
    }

    /** Starts the app (already logged in) and waits for MainActivity's first screen. */
    public MainActivity launch() throws Exception {
        host.launch();
        await("main screen", () -> host.current() instanceof MainActivity
                && main().getSupportFragmentManager().findFragmentById(R.id.fragmentContent) != null);
        return main();
    }

    public MainActivity main() {
        return (MainActivity) host.current();
    }

    /** The screen shown in MainActivity's content frame. */
    public Fragment shown() {
        return main().getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    /** A drawer item chosen with the drawer closed, the way MainActivity.goMainView selects one. */
    public void openDrawerItem(int id) {
        main().clickedMenuItem = main().navigationView.getMenu().findItem(id);
        main().onNavigationItemSelected(main().clickedMenuItem);
    }

    /**
     * A tap, then a moment for the looper: ButterKnife's click listeners ignore every tap until a posted
     * runnable has run, and that flag is static, so an un-idled tap would also swallow the next test's.
     */
    public void click(View view) throws Exception {
        CircleJobsSupport.tap(view);
        settle(300);
    }

    /**
     * The picture dialog's "camera", and the camera's answer, which comes before it has written its photo to the
     * file it was given: the answer must not hold the screen up. Under native graphics an unfinished file does not decode.
     */
    public void photoFromCamera() throws Exception {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        org.robolectric.Robolectric.setupContentProvider(MediaScan.class, android.provider.MediaStore.AUTHORITY);
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)); // "camera"
        idle(); // the dialog hands the tap on through the looper
        android.net.Uri output = shadowOf(main()).getNextStartedActivity().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        long answered = System.currentTimeMillis();
        shown().onActivityResult(100, Activity.RESULT_OK, null); // the request code of every picture screen
        assertTrue(System.currentTimeMillis() - answered < 1000);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The phone's media store as a camera request meets it: the scanned file keeps its file Uri. */
    public static class MediaScan extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** A user's tap: refused unless the view is shown and has a size, as a hidden control can't be tapped. */
    public static boolean tap(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // what was just opened is laid out before the user sees it
        assertTrue("tapped a view that is not shown or has no size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view.performClick();
    }

    public String userId() {
        return user.get("objectId").getAsString();
    }

    public void tearDown() throws Exception {
        if (host.buddy != null) host.buddy.powerOff();
        ParseUser.logOut();
        ParseEndPointConfig.setParseSessionToken(null);
    }

    /** Connects the phone's Wi-Fi to this network (null: disconnected) and broadcasts the change. */
    public void wifi(String ssid) {
        Context app = main().getApplicationContext();
        NetworkInfo.State state = ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(ssid != null ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, state));
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** Idles the main looper in real time until the condition holds (up to 10 s), then asserts it. */
    public void await(String what, Callable<Boolean> condition) throws Exception {
        await(what, 10000, condition);
    }

    /** As await, for jobs that take longer (the alert countdown, a firmware image), up to 30 s. */
    public void awaitLong(String what, Callable<Boolean> condition) throws Exception {
        await(what, 30000, condition);
    }

    private void await(String what, long ms, Callable<Boolean> condition) throws Exception {
        host.runFor(ms, () -> { try { return condition.call(); } catch (RuntimeException e) { return false; } });
        boolean held = condition.call();
        if (!held) {
            java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (ShadowLog.LogItem item : logs.subList(Math.max(0, logs.size() - 60), logs.size())) {
                System.out.println("log: " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
            }
            if (host.current() != null) System.out.println(host.describe());
        }
        assertTrue(what, held);
    }

    /** Types into a field as a user does, the field focused (the screens hide the keyboard from the focused view). */
    public static void type(Activity activity, View view, String text) {
        TextView field = (TextView) view;
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // Robolectric tracks the activity's focus apart from its views
        field.setText(text);
    }

    /** Runs what is due on the main looper now (fragment transactions, posted clicks). */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets queued work run for a while (answers that must not change anything). */
    public void settle(long ms) throws Exception {
        host.runFor(ms, null);
    }

    /** As settle, failing on an error that RxJava hands to the main thread's uncaught handler (on a phone, the app ends). */
    public void settleWithoutCrash(long ms) throws Exception {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError("the app crashed", e); });
        try {
            settle(ms);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    /** True when a shown TextView under the activity's window (snackbars too) contains this text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first TextView under root showing exactly this text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user swipes open the list row showing this text under root; returns the row (its SwipeLayout). */
    public static com.daimajia.swipe.SwipeLayout swipeOpen(View root, String text) {
        idle(); // the list as the user sees it, after any reload
        View row = findText(root, text);
        while (row.getId() != R.id.swipe_list_item) row = (View) row.getParent();
        ((com.daimajia.swipe.SwipeLayout) row).open(true);
        return (com.daimajia.swipe.SwipeLayout) row;
    }

    /** Presses the positive button of the dialog shown last (framework or support AlertDialog). */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            CircleJobsSupport.tap(((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        } else {
            CircleJobsSupport.tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    // ---- the backend over REST

    /** A short unique name (lists cut names at 15 characters). */
    public static String tag(String prefix) {
        return prefix + " " + (int) (Math.random() * 90000 + 10000);
    }

    /** A user signed up over REST: objectId, sessionToken and the e-mail used. */
    public static JsonObject newUser(String name) throws IOException {
        String email = name.toLowerCase() + "-" + UUID.randomUUID() + "@example.com";
        JsonObject body = new JsonObject();
        body.addProperty("username", email);
        body.addProperty("email", email);
        body.addProperty("password", "secret1");
        body.addProperty("name", name);
        JsonObject answer = send("POST", "users", body.toString(), "X-Parse-Client-Key", ParseEndPointConfig.getClientKey())
                .getAsJsonObject();
        answer.addProperty("email", email);
        return answer;
    }

    /** Objects of a class matching a where clause (JSON), read with the master key. */
    public static JsonArray find(String className, String where) throws IOException {
        return rest("GET", "classes/" + className + "?where=" + URLEncoder.encode(where, "UTF-8"), null)
                .getAsJsonObject().getAsJsonArray("results");
    }

    public static JsonObject get(String className, String id) throws IOException {
        return rest("GET", "classes/" + className + "/" + id, null).getAsJsonObject();
    }

    /** Creates an object with the master key; returns its objectId. */
    public static String create(String className, String json) throws IOException {
        return rest("POST", "classes/" + className, json).getAsJsonObject().get("objectId").getAsString();
    }

    public static String pointer(String className, String id) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + id + "\"}";
    }

    /** A circle made by this user (the backend adds his used permit). */
    public static String newCircle(String name, String creatorId) throws IOException {
        return create("Circle", "{\"circleName\":\"" + name + "\",\"creator\":" + pointer("_User", creatorId) + "}");
    }

    /** A used permit of a member in a circle. */
    public static String join(String circleId, String userId) throws IOException {
        return create("CirclePermit", "{\"inviterCircle\":" + pointer("Circle", circleId) + ",\"recipient\":"
                + pointer("_User", userId) + ",\"isPermitUsed\":true,\"isUsedForSending\":false}");
    }

    /** A log record of a user sent to a circle at unix second `at`. */
    public static String newLog(String circleId, String userId, String text, int status, long at) throws IOException {
        return newLog("circle", circleId, userId, text, status, at);
    }

    /** The same sent to a circle through the given column ("circle", or "proCircle" for an organisation's circle). */
    public static String newLog(String column, String circleId, String userId, String text, int status, long at) throws IOException {
        return create("LogRecord", "{\"textDescription\":\"" + text + "\",\"status\":" + status + ",\"creationDate\":" + at
                + ",\"eventType\":\"" + (status == 1 ? "Alert" : "Location") + "\",\"sentUsing\":\"App\""
                + ",\"user\":" + pointer("_User", userId) + (circleId == null ? "" : ",\"" + column + "\":" + pointer("Circle", circleId))
                + ",\"location\":{\"__type\":\"GeoPoint\",\"latitude\":60.17,\"longitude\":24.94}}");
    }

    /** Gives the user a profile picture (a file stored in the backend); returns its URL. */
    public static String setPicture(String userId) throws IOException {
        JsonObject file = uploadFile("old.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        rest("PUT", "users/" + userId, "{\"picture\":" + file + "}");
        return file.get("url").getAsString();
    }

    /** Uploads a file over REST (/files) with the master key; returns its Parse File JSON. */
    public static JsonObject uploadFile(String name, byte[] bytes) throws IOException {
        Request request = new Request.Builder().url(ParseEndPointConfig.getServerUrl() + "files/" + name)
                .header("X-Parse-Application-Id", ParseEndPointConfig.getApplicationId())
                .header("X-Parse-Master-Key", "norvivan-master-key")
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject file = new JsonParser().parse(response.body().string()).getAsJsonObject();
            file.addProperty("__type", "File");
            return file;
        }
    }

    public static JsonElement rest(String method, String path, String json) throws IOException {
        return send(method, path, json, "X-Parse-Master-Key", "norvivan-master-key");
    }

    private static JsonElement send(String method, String path, String json, String keyHeader, String key) throws IOException {
        Request request = new Request.Builder().url(ParseEndPointConfig.getServerUrl() + path)
                .header("X-Parse-Application-Id", ParseEndPointConfig.getApplicationId())
                .header(keyHeader, key)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) throw new IOException(method + " " + path + ": " + text);
            return new JsonParser().parse(text);
        }
    }
}
