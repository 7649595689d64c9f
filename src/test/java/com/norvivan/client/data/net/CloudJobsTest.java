package com.norvivan.client.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvivan.client.alarmbutton.di.AppModule;
import com.norvivan.client.alarmbutton.di.AppModule_ProvidePersistenceFactory;
import com.norvivan.client.alarmbutton.di.AppModule_ProvidesApplicationFactory;
import com.norvivan.client.alarmbutton.di.NetModule;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideCloudApiFactory;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideCloudImplFactory;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideObserveOnFactory;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideOkHttpCacheFactory;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideOkHttpClientFactory;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideRetrofitFactory;
import com.norvivan.client.alarmbutton.di.NetModule_ProvideSubscribeOnFactory;
import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.data.net.tasks.AbstractCloudTask;
import com.norvivan.client.data.net.tasks.CreateCirclePermitTask;
import com.norvivan.client.data.net.tasks.CreateCircleTask;
import com.norvivan.client.data.net.tasks.FetchCurrentCircleTask;
import com.norvivan.client.data.net.tasks.FetchCurrentUserTask;
import com.norvivan.client.data.net.tasks.FindLogRecordsForCircleTask;
import com.norvivan.client.data.net.tasks.GetCirclePermitTask;
import com.norvivan.client.data.net.tasks.LinkBuddyToUserTask;
import com.norvivan.client.data.net.tasks.SendLogRecordTask;
import com.norvivan.client.data.net.tasks.SendPushTask;
import com.norvivan.client.data.net.tasks.UpdateCirclePermitTask;
import com.norvivan.client.domain.entity.ACL;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.CirclePermitResponse;
import com.norvivan.client.domain.entity.GeoPoint;
import com.norvivan.client.domain.entity.LinkBuddyResponse;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.UsedCirclePermitParams;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscriber;

/**
 * The cloud jobs through the app's tasks, CloudImpl and the NetModule graph, against the backend
 * stand-in (run under stubs/parse-server/with-backend.sh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudJobsTest {

    private static final String MASTER_KEY = "norvivan-master-key";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private CloudImpl cloud;
    private SubscribeOn subscribeOn;
    private ObserveOn observeOn;

    /** Wires CloudImpl as DaggerNetComponent does, from the modules' factories. */
    @Before
    public void setUp() {
        AppModule appModule = new AppModule(RuntimeEnvironment.getApplication());
        NetModule netModule = new NetModule();
        cloud = NetModule_ProvideCloudImplFactory.create(netModule,
                NetModule_ProvideCloudApiFactory.create(netModule,
                        NetModule_ProvideRetrofitFactory.create(netModule,
                                NetModule_ProvideOkHttpClientFactory.create(netModule,
                                        NetModule_ProvideOkHttpCacheFactory.create(netModule,
                                                AppModule_ProvidesApplicationFactory.create(appModule))))),
                AppModule_ProvidePersistenceFactory.create(appModule)).get();
        subscribeOn = NetModule_ProvideSubscribeOnFactory.create(netModule).get();
        observeOn = NetModule_ProvideObserveOnFactory.create(netModule).get();
        CloudImpl.mustLogOut = false;
    }

    @Test
    public void createdCircleIsInTheCreatorsPermits() throws Exception {
        TestUser ann = signUp("Ann");
        String circleId = createCircle(ann, "Family");

        @SuppressWarnings("unchecked")
        List<CirclePermit> permits = (List<CirclePermit>) await(new GetCirclePermitTask(cloud, subscribeOn, observeOn, ann.id));
        assertEquals(1, permits.size());
        assertEquals(circleId, permits.get(0).getInviterCircle().getObjectId());
        assertEquals("Family", permits.get(0).getInviterCircle().getCircleName());
        assertTrue(permits.get(0).isPermitUsed());
    }

    /**
     * MainActivity picks the sending circle from these permits; one as the function answers it
     * (with __type and className) must be writable back.
     */
    @Test
    public void usedPermitFromTheFunctionAnswerCanBeWrittenBack() throws Exception {
        TestUser ann = signUp("Ann");
        String circleId = createCircle(ann, "Work");
        CirclePermit permit = ((CirclePermitResponse) await(new FetchCurrentCircleTask(cloud, subscribeOn, observeOn,
                new UsedCirclePermitParams(ann.id)))).getShortResult().get(0);
        assertEquals(circleId, permit.getInviterCircle().getObjectId());

        permit.setIsUsedForSending(true);
        await(new UpdateCirclePermitTask(cloud, subscribeOn, observeOn, permit.getObjectId(), permit));
        assertTrue(((CirclePermitResponse) await(new FetchCurrentCircleTask(cloud, subscribeOn, observeOn,
                new UsedCirclePermitParams(ann.id)))).getShortResult().get(0).isUsedForSending());
    }

    @Test
    public void invitationByEmailResolvesTheRecipient() throws Exception {
        TestUser ann = signUp("Ann");
        TestUser bob = signUp("Bob");
        String circleId = createCircle(ann, "Friends");

        assertEquals(bob.id, invite(circleId, "Friends", bob.email).getRecipient().getObjectId());
        CirclePermit unknown = invite(circleId, "Friends", "nobody-" + UUID.randomUUID() + "@example.com");
        assertNotNull(unknown.getObjectId());
        assertNull(unknown.getRecipient());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void logRecordReachesCircleHistoryAndPushesTheOtherMemberOnly() throws Exception {
        TestUser ann = signUp("Ann");
        TestUser bob = signUp("Bob");
        String circleId = createCircle(ann, "Hikers");
        invite(circleId, "Hikers", bob.email);
        // Bob switches the circle on in his list, as CirclesAdapter does.
        ParseEndPointConfig.setParseSessionToken(bob.token);
        CirclePermit bobsPermit = ((List<CirclePermit>) await(new GetCirclePermitTask(cloud, subscribeOn, observeOn, bob.id))).get(0);
        bobsPermit.setIsPermitUsed(true);
        await(new UpdateCirclePermitTask(cloud, subscribeOn, observeOn, bobsPermit.getObjectId(), bobsPermit));
        installation(ann);
        installation(bob);

        ParseEndPointConfig.setParseSessionToken(ann.token);
        LogRecord log = new LogRecord("Need help", new GeoPoint(60.17, 24.94), new User(ann.id));
        log.setCircle(new Circle.CirclePointerBuilder().type("Pointer").classname("Circle").objectId(circleId).build());
        log.setStatus(LogRecord.ALERT);
        log.setEventType("Alert");
        log.setSentUsing("App");
        log.setCreationDate(System.currentTimeMillis() / 1000f);
        assertNotNull(await(new SendLogRecordTask(cloud, subscribeOn, observeOn, log)).getObjectId());
        await(new SendPushTask(cloud, subscribeOn, observeOn, new PushParams.PushParamsBuilder().userId(ann.id)
                .circleId(circleId).circleName("Hikers").alert("Need help").action("Alert").contentAvailable(1)
                .latitude(60.17).longitude(24.94).build()));

        ParseEndPointConfig.setParseSessionToken(bob.token);
        List<LogRecord> page = await(new FindLogRecordsForCircleTask(cloud, subscribeOn, observeOn, 20, 0, circleId,
                bobsPermit.getCreatedAt()));
        assertEquals(1, page.size());
        assertEquals("Need help", page.get(0).getTextDescription());
        assertEquals("Ann", page.get(0).getUser().getName());

        JsonArray pushes = master("GET", "classes/PushOutbox?where="
                + URLEncoder.encode("{\"sender\":" + pointer(ann.id) + "}", "UTF-8")).getAsJsonArray("results");
        assertEquals(1, pushes.size());
        assertEquals(bob.id, pushes.get(0).getAsJsonObject().getAsJsonObject("recipient").get("objectId").getAsString());
    }

    @Test
    public void linkingTheSameBuddyTwiceIsNotANewLink() throws Exception {
        TestUser ann = signUp("Ann");
        ParseEndPointConfig.setParseSessionToken(ann.token);
        String mac = "A0:E6:F8:" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();

        assertTrue(((LinkBuddyResponse) await(new LinkBuddyToUserTask(cloud, subscribeOn, observeOn, mac, ann.id))).getResult().getJustCreated());
        assertFalse(((LinkBuddyResponse) await(new LinkBuddyToUserTask(cloud, subscribeOn, observeOn, mac, ann.id))).getResult().getJustCreated());
    }

    @Test
    public void rejectedSessionTokenAsksForLogOut() throws Exception {
        ParseEndPointConfig.setParseSessionToken("r:" + UUID.randomUUID().toString().replace("-", ""));
        Outcome<User> outcome = run(new FetchCurrentUserTask(cloud, subscribeOn, observeOn));

        assertNotNull(outcome.error);
        assertTrue(CloudImpl.mustLogOut);
    }

    // The app's steps the jobs above start from

    /** As CreateCircleFragment builds the circle and CreateCirclePresenter sends it. */
    private String createCircle(TestUser creator, String name) throws Exception {
        ParseEndPointConfig.setParseSessionToken(creator.token);
        User user = new User();
        user.setObjectId(creator.id);
        user.setType("Pointer");
        LinkedHashMap<String, ACL> acls = new LinkedHashMap<>();
        acls.put(user.getObjectId(), new ACL(true, true));
        acls.put("*", new ACL(true, null));
        Circle circle = new Circle.CircleBuilder().name(name).creator(user).admins(Collections.singletonList(user))
                .maxNumberOfPermits(5).acl(acls).build();
        String id = await(new CreateCircleTask(cloud, subscribeOn, observeOn, circle)).getObjectId();
        assertNotNull(id);
        return id;
    }

    /** As AddMemberFragment invites an e-mail address to the circle being edited. */
    private CirclePermit invite(String circleId, String circleName, String email) throws Exception {
        Circle editingCircle = new Circle();
        editingCircle.setObjectId(circleId);
        editingCircle.setCircleName(circleName);
        return await(new CreateCirclePermitTask(cloud, subscribeOn, observeOn,
                new CirclePermit(editingCircle, email, false, null)));
    }

    // Waiting for answers: the main looper is idled in real time, never advanced to the 20 s limit

    private static class Outcome<T> {
        final List<T> next = new ArrayList<>();
        Throwable error;
    }

    private <T> Outcome<T> run(AbstractCloudTask<T> task) throws InterruptedException {
        final Outcome<T> outcome = new Outcome<>();
        task.executeWithTimeLimit(20000L, new Subscriber<T>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                outcome.error = e;
            }

            @Override public void onNext(T t) {
                outcome.next.add(t);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (outcome.next.isEmpty() && outcome.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    private <T> T await(AbstractCloudTask<T> task) throws InterruptedException {
        Outcome<T> outcome = run(task);
        if (outcome.error != null) {
            throw new AssertionError(outcome.error);
        }
        assertEquals(1, outcome.next.size());
        return outcome.next.get(0);
    }

    // The backend's REST API directly, for what the app does through the Parse SDK

    private static class TestUser {
        String id;
        String token;
        String email;
    }

    private static TestUser signUp(String name) throws IOException {
        TestUser user = new TestUser();
        user.email = name.toLowerCase() + "-" + UUID.randomUUID() + "@example.com";
        JsonObject body = new JsonObject();
        body.addProperty("username", user.email);
        body.addProperty("email", user.email);
        body.addProperty("password", "secret1");
        body.addProperty("name", name);
        JsonObject answer = send("POST", "users", body, false);
        user.id = answer.get("objectId").getAsString();
        user.token = answer.get("sessionToken").getAsString();
        return user;
    }

    /** The phone's installation linked to the user, as SplashActivity saves it after login. */
    private static void installation(TestUser user) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("deviceType", "android");
        body.addProperty("installationId", UUID.randomUUID().toString());
        body.add("user", pointer(user.id));
        send("POST", "installations", body, true);
    }

    private static JsonObject pointer(String userId) {
        JsonObject pointer = new JsonObject();
        pointer.addProperty("__type", "Pointer");
        pointer.addProperty("className", "_User");
        pointer.addProperty("objectId", userId);
        return pointer;
    }

    private static JsonObject master(String method, String path) throws IOException {
        return send(method, path, null, true);
    }

    private static JsonObject send(String method, String path, JsonElement body, boolean master) throws IOException {
        Request request = new Request.Builder()
                .url(ParseEndPointConfig.getServerUrl() + path)
                .header("X-Parse-Application-Id", ParseEndPointConfig.getApplicationId())
                .header(master ? "X-Parse-Master-Key" : "X-Parse-Client-Key", master ? MASTER_KEY : ParseEndPointConfig.getClientKey())
                .method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        try (Response response = HTTP.newCall(request).execute()) {
            String text = response.body().string();
            assertTrue(path + ": " + text, response.isSuccessful());
            return GSON.fromJson(text, JsonObject.class);
        }
    }
}
