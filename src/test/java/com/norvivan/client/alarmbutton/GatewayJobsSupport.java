package com.norvivan.client.alarmbutton;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvivan.client.alarmbutton.buddylist.BuddyListFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.host.AppLauncher;
import com.parse.ParseUser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared by the gateway and settings job tests: the app started logged in on the backend stand-in, waits in real
 * time, the screens opened as the app's own handlers open them, and REST calls to check or seed the backend.
 */
public class GatewayJobsSupport {
    public final AppLauncher host = new AppLauncher();
    public MainActivity main;
    public String token;
    public String userId;

    /** A new user signed up and logged in, the app started through Splash until the buddy list shows. */
    public MainActivity start() throws Exception {
        host.powerOn();
        token = AppLauncher.signUp("Gus");
        AppLauncher.logIn(token);
        userId = ParseUser.getCurrentUser().getObjectId();
        host.launch();
        waitUntil("the buddy list", () -> host.current() instanceof MainActivity && shown() instanceof BuddyListFragment);
        main = (MainActivity) host.current();
        return main;
    }

    public void stop() throws Exception {
        host.buddy.powerOff();
        ParseUser.logOut();
        ParseEndPointConfig.setParseSessionToken(null);
    }

    /** Idles the main looper in real time until the condition holds; fails after 10 s. */
    public void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        host.runFor(10000, condition);
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Lets the main looper run for a moment, as the user takes a moment between taps. */
    public void idle() throws Exception {
        host.runFor(300, null);
    }

    /**
     * A tap, then a moment for the looper: ButterKnife's click listeners ignore every tap until a posted
     * runnable has run, and that flag is static, so an un-idled tap would also swallow the next test's.
     */
    public void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    public Fragment shown() {
        return ((MainActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    /** A drawer item chosen with the drawer closed, the way MainActivity.goMainView selects one. */
    public void openDrawerItem(int id) {
        MenuItem item = main.navigationView.getMenu().findItem(id);
        main.clickedMenuItem = item;
        main.onNavigationItemSelected(item);
    }

    /** A tap on a bottom bar item. */
    public void openBottomItem(int id) {
        main.onNavigationItemSelected(main.bottomNavigationView.getMenu().findItem(id));
    }

    /** The text of the snackbar on screen, or null. */
    public String snackbarText() {
        TextView text = find(main.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        if (root.getId() == id) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return (T) found;
            }
        }
        return null;
    }

    /** A Cloud Code function called as the logged-in user; its "result". */
    public JsonElement call(String function, String params) throws IOException {
        return send(request("functions/" + function).header("X-Parse-Session-Token", token)
                .header("X-Parse-Client-Key", ParseEndPointConfig.getClientKey())
                .post(json(params))).getAsJsonObject().get("result");
    }

    /** Rows of a class matching a where clause, read with the master key. */
    public com.google.gson.JsonArray find(String className, String where) throws IOException {
        return send(master("classes/" + className + "?where=" + URLEncoder.encode(where, "UTF-8")).get())
                .getAsJsonObject().getAsJsonArray("results");
    }

    public JsonObject create(String className, String body) throws IOException {
        return send(master("classes/" + className).post(json(body))).getAsJsonObject();
    }

    public void update(String className, String objectId, String body) throws IOException {
        send(master("classes/" + className + "/" + objectId).put(json(body)));
    }

    public String pointerToMe() {
        return "{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + userId + "\"}";
    }

    private static Request.Builder request(String path) {
        return new Request.Builder().url(ParseEndPointConfig.getServerUrl() + path)
                .header("X-Parse-Application-Id", ParseEndPointConfig.getApplicationId());
    }

    private static Request.Builder master(String path) {
        return request(path).header("X-Parse-Master-Key", "norvivan-master-key");
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json"), body);
    }

    private static JsonElement send(Request.Builder request) throws IOException {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) throw new IOException(response.code() + ": " + text);
            return new JsonParser().parse(text);
        }
    }
}
